package com.torrevan.library.helper;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Application Context, MyApplication 启动时 init 一次
 */
public class AppContext {

    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    /**
     * @return the application Context given to init
     */
    public static Context getContext() {
        return context;
    }
}
