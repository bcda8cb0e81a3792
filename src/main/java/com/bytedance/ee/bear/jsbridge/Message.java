/*
 * Holds one bridge message and converts it to and from JSON. parseMessages builds a Message from
 * each object in a JSON array by calling the setters. setResponseData also reads an "id" out of
 * the response data and stores it as messageId. toJson writes five string fields back out;
 * messageId and type are not written.
 */
package com.bytedance.ee.bear.jsbridge;

import com.bytedance.ee.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message {

    /**
     * Retained only in source and declares no elements; nothing in this class applies it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MESSAGE_CHANNEL {}

    private String responseId;
    private String responseData;
    private String callbackId;
    private String data;
    private String handlerName;
    /**
     * Taken from the "id" field of the response data.
     */
    private String messageId;
    /**
     * Starts at 2 until setType is called; neither toJson nor parseMessages touches it.
     */
    private int type = 2;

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
        // A null or non-JSON value leaves messageId as it was, because setMessageId runs only
        // after a successful parse; a JSON object without "id" resets it to null.
        if (responseData != null) {
            try {
                JSONObject object = new JSONObject(responseData);
                String messageId = object.has("id") ? object.getString("id") : null;
                setMessageId(messageId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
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
     * org.json's put with a null value stores no key, so unset fields are absent from the output
     * rather than written as null; null is returned only if a put throws.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callbackId", getCallbackId());
            jsonObject.put("data", getData());
            jsonObject.put("handlerName", getHandlerName());
            jsonObject.put("responseData", getResponseData());
            jsonObject.put("responseId", getResponseId());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<Message> parseMessages(String json) {
        List<Message> parsedMessages = new ArrayList<>();
        try {
            // Parsing stops at the first JSONException, such as malformed text or a non-object
            // element, but the messages already built are still returned; the result is never
            // null.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Message m = new Message();
                JSONObject o = array.getJSONObject(i);
                String handlerName = o.has("handlerName") ? o.getString("handlerName") : null;
                m.setHandlerName(handlerName);
                String callbackId = o.has("callbackId") ? o.getString("callbackId") : null;
                m.setCallbackId(callbackId);
                // Going through setResponseData also fills messageId from the response's "id".
                String responseData = o.has("responseData") ? o.getString("responseData") : null;
                m.setResponseData(responseData);
                String responseId = o.has("responseId") ? o.getString("responseId") : null;
                m.setResponseId(responseId);
                String d = o.has("data") ? o.getString("data") : null;
                m.setData(d);
                Log.d("jsbridge.Message", m.getHandlerName());
                parsedMessages.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parsedMessages;
    }
}
