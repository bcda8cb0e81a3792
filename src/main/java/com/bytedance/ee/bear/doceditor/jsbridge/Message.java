/*
 * Carries messages between native code and the page's bridge as JSON. toArrayList turns the queue
 * text the page hands over into a list of messages, and toJson turns a single message back into
 * one JSON object for the page. Which fields are set tells a call from an answer.
 */
package com.bytedance.ee.bear.doceditor.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of the editor page's bridge: a call (handler name, data, callback id) or the answer
 * to a call (response id, response data).
 */
public class Message {

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * The message as the page's bridge reads it; unset fields are left out.
     */
    public String toJson() {
        // In org.json, putting a null value removes the key, which is how unset fields drop out of
        // the result.
        JSONObject object = new JSONObject();
        try {
            object.put("callbackId", callbackId);
            object.put("data", data);
            object.put("handlerName", handlerName);
            object.put("responseData", responseData);
            object.put("responseId", responseId);
        } catch (JSONException e) {
            // Falls back to an empty object so the caller always gets valid JSON text.
            return "{}";
        }
        return object.toString();
    }

    /**
     * The page's message queue (a JSON array of messages).
     */
    public static List<Message> toArrayList(String json) throws JSONException {
        List<Message> list = new ArrayList<>();
        // Throws JSONException when the text is not a JSON array, or later when an element is not
        // an object; no partial list is returned in either case.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Message m = new Message();
            // Each key missing from an element becomes a null field instead of an exception, so a
            // call and an answer parse with the same code.
            m.setHandlerName(object.has("handlerName") ? object.getString("handlerName") : null);
            m.setCallbackId(object.has("callbackId") ? object.getString("callbackId") : null);
            m.setResponseData(object.has("responseData") ? object.getString("responseData") : null);
            m.setResponseId(object.has("responseId") ? object.getString("responseId") : null);
            m.setData(object.has("data") ? object.getString("data") : null);
            list.add(m);
        }
        return list;
    }
}
