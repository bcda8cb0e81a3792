package com.bytedance.ee.bear.contract.push;

import com.bytedance.ee.log.Log;

import org.json.JSONObject;

/**
 * A push as the push channel delivers it: a JSON envelope whose body is the docs' own message.
 */
public class WsResponseBean {

    private String body;

    public String getBody() {
        return body;
    }

    /**
     * Null when the payload is not a JSON object.
     */
    public static WsResponseBean parseBean(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            WsResponseBean bean = new WsResponseBean();
            bean.body = json.optString("body", null);
            return bean;
        } catch (Exception e) {
            Log.w("WsResponseBean", "not a push envelope: " + payload, e);
            return null;
        }
    }
}
