/*
 * Wraps fastjson parsing and serialization so that failures become null or "{}" instead of
 * exceptions. It also rewrites the values of keys already present in a JSON object string.
 */
package com.ss.android.lark.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.log.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FastJsonUtil {
    private static final String TAG = "FastJsonUtil";

    /**
     * Null text, or any Throwable during parsing, gives null, so a caller cannot tell bad input
     * from null input.
     */
    public static final <T> T parseObject(String text, Class<T> clazz) {
        if (text == null) return null;
        try {
            return JSON.parseObject(text, clazz);
        } catch (Throwable t) {
            return null;
        }
    }

    public static final <T> List<T> parseArray(String text, Class<T> clazz) {
        if (text == null) return null;
        try {
            return JSON.parseArray(text, clazz);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns "{}" for a null object or a failed serialization.
     */
    public static String toJSONString(Object object) {
        if (object == null) return "{}";
        try {
            return JSON.toJSONString(object);
        } catch (Throwable t) {
            return "{}";
        }
    }

    /**
     * 动态替换json中已存在的属性
     */
    public static String replaceJson(String jsonStr, Map<String, Object> replaceMap) {
        // Empty input or an empty or null map returns the input unchanged.
        if (TextUtils.isEmpty(jsonStr)) {
            return jsonStr;
        }
        if (null == replaceMap || replaceMap.isEmpty()) {
            return jsonStr;
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(jsonStr);
            Set<Map.Entry<String, Object>> entries = replaceMap.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                 Map.Entry<String, Object> entry = iterator.next();
                 String key = entry.getKey();
                 // Only top-level keys already in the object are replaced. For {"a":1,"b":2} and
                 // the map {a:5, c:3}, a becomes 5 and c is not added.
                 if (jsonObject.containsKey(key)) {
                     // 已存在的属性进行替换
                     jsonObject.put(key, entry.getValue());
                 }
            }
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            // On a parse failure, the original string is returned.
            Log.e(TAG, e);
        } catch (Exception e) {
            Log.e(TAG, e);
        }
        return jsonStr;
    }
}
