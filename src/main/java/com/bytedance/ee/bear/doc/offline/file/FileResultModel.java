/*
 * Builds the JSON string that UploadImageHandler hands to its bridge callback. The constructors
 * set a numeric code (0 for success, 1 for failure), a message, and either a plain data string or
 * a map. toString serializes these with fastjson.
 */
package com.bytedance.ee.bear.doc.offline.file;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

public class FileResultModel implements Serializable {

    private int code;
    private String message = "";
    private String data = "";
    private Map<String, String> map;

    public FileResultModel() {

    }

    public FileResultModel(boolean success, String message, String data) {
        this.code = success ? 0 : 1;
        this.message = message;
        this.data = data;
    }
    public FileResultModel(boolean success, String message, Map<String, String> map) {
        this.code = success ? 0 : 1;
        this.message = message;
        this.map = map;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        json.put("code", code);
        // A non-empty map wins over the string data: a map {"url":"a"} becomes a nested data
        // object. A null or empty map falls back to the data string, which stays "" unless the
        // string constructor set it.
        if (map != null && map.size() > 0) {
            JSONObject data = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
            json.put("data", data);
        } else {
            json.put("data", data);
        }
        if (message != null) {
            json.put("message", message);
        }
        return JSON.toJSONString(json);
    }

}
