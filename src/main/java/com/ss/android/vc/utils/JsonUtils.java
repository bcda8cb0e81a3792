/*
 * Static helpers that wrap org.json so callers never see JSONException: parsing and the single-key
 * builders return null on failure, while the getters fall back to a default the caller supplies.
 * Failures are only logged under the JsonUtils tag, so a null or default result is the only sign
 * of trouble the caller gets.
 */
package com.ss.android.vc.utils;

import com.ss.android.vc.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Returns null when info is not valid JSON, so callers must null-check it; passing that null
     * straight to getInteger or getFloat is fine, since both return their default for a null
     * object.
     */
    public static JSONObject assembleJsonObject(String info) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(info);
        } catch (JSONException e) {
            Logger.e("JsonUtils", "[assembleJsonObject] exception = " + e);
        }
        return jsonObject;
    }

    public static int getInteger(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }

        int value = defaultValue;
        try {
            // getInt throws when the key is missing or its value can't be read as a number,
            // leaving value at defaultValue; e.g. a missing key with default -1 yields -1.
            value = jsonObject.getInt(key);
        } catch (JSONException e) {
            Logger.e("JsonUtils", "[getInteger] exception = " + e);
        }
        return value;
    }

    public static JSONObject putInteger(String key, int value) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(key, value);
        } catch (JSONException e) {
            Logger.e("JsonUtils", "[putInteger] exception = " + e);
            jsonObject = null;
        }
        return jsonObject;
    }

    public static JSONObject putFloat(String key, float value) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(key, value);
        } catch (JSONException e) {
            Logger.e("JsonUtils", "[putFloat] exception = " + e);
            jsonObject = null;
        }
        return jsonObject;
    }

    public static float getFloat(JSONObject jsonObject, String key, float defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }

        float value = defaultValue;
        try {
            // Read as a double and then narrowed to float, so digits beyond float precision are
            // lost; any error keeps defaultValue.
            value = (float) jsonObject.getDouble(key);
        } catch (JSONException e) {
            Logger.e("JsonUtils", "[getFloat] exception = " + e);
        }
        return value;
    }
}
