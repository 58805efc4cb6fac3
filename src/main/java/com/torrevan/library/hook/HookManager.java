package com.torrevan.library.hook;

import com.torrevan.library.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * Collects interceptors ("hookers") and, on start, puts them into the client that every
 * dispatcher call goes through.
 */
public class HookManager {
    private static HookManager instance;

    private final List<Interceptor> hookers = new ArrayList<>();

    public static synchronized HookManager getInstance() {
        if (instance == null) {
            instance = new HookManager();
        }
        return instance;
    }

    public void addHooker(Interceptor hooker) {
        hookers.add(hooker);
    }

    /**
     * Adds the hookers added since the last start to HttpManager's client.
     */
    public void start() {
        HttpManager.getInstance().addInterceptors(hookers);
        hookers.clear();
    }
}
