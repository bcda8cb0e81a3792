/*
 * Reports whether wifi is switched on, using the application context's wifi service, and answers 1
 * or 0.
 */
package com.ss.android.lark.larkweb.handlers.device.base;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.setting.CommonConstants;

/**
 * The "device.base.getWifiStatus" api: {"status":1} when the device's wifi is on, 0 when it is off.
 */
public class WifiStatusHandler extends AbstractJSApiHandler<Object> {

    @Override
    public void handle(Object object, CallBackFunction function) {
        WifiManager wifiManager = (WifiManager) CommonConstants.getAppContext().getSystemService(Context.WIFI_SERVICE);
        // A missing wifi service counts as off, so a device without wifi answers 0.
        boolean enabled = wifiManager != null && wifiManager.isWifiEnabled();
        function.onCallBack("{\"status\":" + (enabled ? 1 : 0) + "}");
    }
}
