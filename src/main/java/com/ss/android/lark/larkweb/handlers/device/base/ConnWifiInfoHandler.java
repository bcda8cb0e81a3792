/*
 * Answers a bridge call with the current wifi connection, which it reads from the system wifi
 * service on the app context. The call's argument is ignored, and the result goes back through the
 * callback as a JSON object.
 */
package com.ss.android.lark.larkweb.handlers.device.base;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.setting.CommonConstants;

/**
 * The "device.base.getInterface" api: the wifi the device is connected to: its ssid (without the
 * system's quotes), its bssid and signal level; {} when wifi is off.
 */
public class ConnWifiInfoHandler extends AbstractJSApiHandler<Object> {

    @Override
    public void handle(Object object, CallBackFunction function) {
        WifiManager wifiManager = (WifiManager) CommonConstants.getAppContext().getSystemService(Context.WIFI_SERVICE);
        JSONObject result = new JSONObject();
        // With no wifi service, or with wifi disabled, info stays null and the answer is the empty
        // object {}.
        WifiInfo info = wifiManager == null || !wifiManager.isWifiEnabled() ? null : wifiManager.getConnectionInfo();
        if (info != null) {
            String ssid = info.getSSID();
            // Strips the quotes the system puts around the name, so "Office" becomes Office; a
            // lone quote character or an unquoted ssid is kept as it is.
            if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            result.put("ssid", ssid);
            result.put("macIp", info.getBSSID());
            result.put("rssi", info.getRssi());
        }
        function.onCallBack(result.toJSONString());
    }
}
