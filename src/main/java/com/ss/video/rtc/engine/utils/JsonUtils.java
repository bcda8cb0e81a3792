/*
 * One shared Gson instance handles JSON for the engine; toJson and toJsonString do the same thing.
 */
package com.ss.video.rtc.engine.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static String toJsonString(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * For generic types, such as a list type built with a Gson TypeToken.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
