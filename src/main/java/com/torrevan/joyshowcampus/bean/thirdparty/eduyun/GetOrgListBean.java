package com.torrevan.joyshowcampus.bean.thirdparty.eduyun;

/**
 * Reply of the gateway's organisation list (ApiUrls.orgListUrl). Like GetAccessTokenBean it
 * stands alone rather than extending BaseBean; the app only keeps one entry of the list, as the
 * current role's organisation (CurRoleInfoBean.eduyunOrgInfo).
 */
public class GetOrgListBean {

    public static class DataBean {

        /**
         * One organisation of the list.
         */
        public static class DataListBean {
        }
    }
}
