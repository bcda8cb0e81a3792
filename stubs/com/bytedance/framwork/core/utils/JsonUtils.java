// Stands in for the maker's performance monitor SDK's JSON helpers.
package com.bytedance.framwork.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /** A copy of json (null for null). */
    public static JSONObject copy(JSONObject json) throws JSONException {
        return json == null ? null : new JSONObject(json.toString());
    }

    public static boolean isEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }
}
