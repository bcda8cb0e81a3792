package com.tt.miniapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object by chained puts; a value JSON refuses is left out.
 */
public class JsonBuilder {
    private final JSONObject json = new JSONObject();

    public JsonBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject build() {
        return json;
    }
}
