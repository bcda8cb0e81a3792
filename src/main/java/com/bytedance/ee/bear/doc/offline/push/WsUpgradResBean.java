/*
 * Holds the new version string from a resource-upgrade push payload.
 */
package com.bytedance.ee.bear.doc.offline.push;

import org.json.JSONException;
import org.json.JSONObject;

public class WsUpgradResBean {

    private String newVersion;

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    /**
     * Never returns null: on malformed JSON the bean comes back with a null version, and a missing
     * new_version key gives an empty string through optString.
     */
    public static WsUpgradResBean fromJson(String json) {

        WsUpgradResBean bean = new WsUpgradResBean();
        try {
            JSONObject json2 = new JSONObject(json);
            bean.setNewVersion(json2.optString("new_version"));
        } catch (JSONException e) {
            return bean;
        }
        return bean;
    }
}
