package com.bytedance.ee.bear.contract.push;

import com.bytedance.ee.log.Log;

import org.json.JSONObject;

/**
 * The docs' message in a push: its type names the listeners it goes to.
 */
public class WsBaseBean {

    private String type;

    public String getType() {
        return type;
    }

    /**
     * Null when the body is not a JSON object.
     */
    public static WsBaseBean parseBean(String body) {
        try {
            JSONObject json = new JSONObject(body);
            WsBaseBean bean = new WsBaseBean();
            bean.type = json.optString("type", null);
            return bean;
        } catch (Exception e) {
            Log.w("WsBaseBean", "not a docs message: " + body, e);
            return null;
        }
    }
}
