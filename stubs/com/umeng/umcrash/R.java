package com.umeng.umcrash;

/**
 * Stand-in for the resource ids of the analytics SDK's crash library (Umeng umcrash R). A
 * library's R shares the app's merged resources, so each id is the app's id of the same name.
 */
public final class R {

    public static final class id {
        public static final int image = com.torrevan.joyshowcampus.R.id.image;
    }
}
