package com.torrevan.joyshowcampus.bean.thirdparty.eduyun;

/**
 * Reply of the gateway's organisation list (orgListUrl). A role keeps one entry of its list,
 * DataBean.DataListBean, as its organisation info.
 */
public class GetOrgListBean {

    public static class DataBean {

        public static class DataListBean {
        }
    }
}
