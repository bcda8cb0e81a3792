/*
 * Wraps fastjson so failures return fallback values instead of exceptions: null when parsing a
 * null or unparsable string, and the empty-object text "{}" when serializing null or failing to
 * serialize.
 */
package com.ss.android.lark.openapi.util;

import com.alibaba.fastjson.JSON;

public class FastJsonUtil {

    public static final<T> T fromJson(String jsonStr, Class<T> clazz) {
        if (jsonStr == null) {
            return null;
        }
        // Catching Throwable also absorbs errors, not just exceptions, so a malformed string gives
        // null just as a null input does.
        try
        {
            return JSON.parseObject(jsonStr, clazz);
        }
        catch (Throwable e){
            return null;
        }
    }

    public static String toJson(Object object) {
        if (object == null) {
            return "{}";
        }
        try
        {
            return JSON.toJSONString(object);
        }
        catch (Throwable e){
            return "{}";
        }
    }
}
