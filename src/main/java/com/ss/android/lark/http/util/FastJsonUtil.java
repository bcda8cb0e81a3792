/*
 * Parses a JSON string into the given class with fastjson, returning null for null input or on any
 * Throwable during parsing.
 */
package com.ss.android.lark.http.util;

import com.alibaba.fastjson.JSON;

public class FastJsonUtil {
    public static final <T> T parseObjectSafely(String jsonString, Class<T> clazz) {
        if (jsonString == null) return null;

        try {
            return JSON.parseObject(jsonString, clazz);
        } catch (Throwable ex) {
            return null;
        }
    }
}
