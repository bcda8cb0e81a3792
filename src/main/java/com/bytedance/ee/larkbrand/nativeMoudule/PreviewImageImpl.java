package com.bytedance.ee.larkbrand.nativeMoudule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the arguments of the previewImage api.
 */
public class PreviewImageImpl {
    /** The strings of the array under key; empty when there is none. */
    public static List<String> getStringList(JSONObject json, String key) {
        List<String> list = new ArrayList<>();
        JSONArray array = json != null ? json.optJSONArray(key) : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
