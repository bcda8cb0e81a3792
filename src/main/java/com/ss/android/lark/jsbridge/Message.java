/*
 * Turns one bridge message into a JSON object and parses a JSON array back into messages. toJson
 * writes only the fields that are set, because putOpt skips null values. toArrayList reads a field
 * only when its key is present and leaves it null otherwise.
 */
package com.ss.android.lark.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message on the bridge: a call (handler name, data, callback id) or an answer (response id,
 * response data).
 */
public class Message {
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    String callbackId;
    String responseId;
    String responseData;
    String data;
    String handlerName;

    /**
     * A JSONException is only printed, and the object built so far is still returned, so a failure
     * yields partial JSON rather than an exception.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(CALLBACK_ID, callbackId);
            json.putOpt(RESPONSE_ID, responseId);
            json.putOpt(RESPONSE_DATA, responseData);
            json.putOpt(DATA, data);
            json.putOpt(HANDLER_NAME, handlerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** The messages of a JSON array; an unreadable array gives none. */
    public static List<Message> toArrayList(String jsonStr) {
        List<Message> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Message m = new Message();
                m.handlerName = json.has(HANDLER_NAME) ? json.getString(HANDLER_NAME) : null;
                m.callbackId = json.has(CALLBACK_ID) ? json.getString(CALLBACK_ID) : null;
                // responseData and data may hold nested objects or arrays; String.valueOf keeps
                // their JSON text, so {"a":1} becomes the string {"a":1}.
                m.responseData = json.has(RESPONSE_DATA) ? String.valueOf(json.get(RESPONSE_DATA)) : null;
                m.responseId = json.has(RESPONSE_ID) ? json.getString(RESPONSE_ID) : null;
                m.data = json.has(DATA) ? String.valueOf(json.get(DATA)) : null;
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
