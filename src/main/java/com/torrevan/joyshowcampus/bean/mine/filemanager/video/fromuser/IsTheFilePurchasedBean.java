/*
 * Binds BaseBean to a DataBean with one int field, isFilePurchased, which reads 0 when never set
 * because int fields default to zero.
 */
package com.torrevan.joyshowcampus.bean.mine.filemanager.video.fromuser;

import com.torrevan.joyshowcampus.bean.BaseBean;

public class IsTheFilePurchasedBean extends BaseBean<IsTheFilePurchasedBean.DataBean> {


    public static class DataBean {

        private int isFilePurchased;

        public int getIsFilePurchased() {
            return isFilePurchased;
        }

        public void setIsFilePurchased(int isFilePurchased) {
            this.isFilePurchased = isFilePurchased;
        }
    }
}
