package com.torrevan.joyshowcampus.engine;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Reads and writes JSON with Gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * For generic types, e.g. a list of beans, with the Type of a TypeToken.
     */
    public <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
