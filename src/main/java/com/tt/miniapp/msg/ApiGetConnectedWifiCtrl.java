/*
 * Reports the connected Wi-Fi network: act builds a WifiObject from the app context, and msg turns
 * it into a JSON reply with SSID, BSSID, security and signal strength, or into a bare failure
 * errMsg when construction threw.
 */
package com.tt.miniapp.msg;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.net.WifiObject;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONObject;

public class ApiGetConnectedWifiCtrl extends ApiHandler {
    public ApiGetConnectedWifiCtrl(String argsStr, int callBackID, ApiHandlerCallback apiHandlerCallback) {
        super(argsStr, callBackID, apiHandlerCallback);
    }

    @Override
    public void act() {
        AppbrandContext appbrandContext = AppbrandContext.getInst();

        // The value stays null if the constructor throws, and msg treats null as failure.
        WifiObject wifiObject = null;
        try {
            wifiObject = new WifiObject(appbrandContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exactly one reply is sent, whether or not construction succeeded.
        mApiHandlerCallback.callback(mCallBackId, msg(wifiObject));

    }

    /**
     * If putting a field throws, the error is printed and the JSON built so far is returned, so a
     * reply can lack later fields.
     */
    String msg(WifiObject wifiObject) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (wifiObject == null) {
                jsonObject.put("errMsg", buildErrorMsg("getConnectedWifi", "fail"));
            } else {
                jsonObject.put("errMsg", buildErrorMsg("getConnectedWifi", "ok"));
                jsonObject.put("SSID", wifiObject.getmSSID());
                jsonObject.put("BSSID", wifiObject.getmBSSID());
                jsonObject.put("secure", wifiObject.getmSecurity());
                jsonObject.put("signalStrength", wifiObject.getmSignalStrength());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getActionName() {
        return "getConnectedWifi";
    }
}
