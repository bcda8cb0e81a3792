package com.ss.android.lark.larkweb.handlers.device.base;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.larkweb.BrowserFragment;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;

/**
 * The "device.base.getWifiList" api: the wifi networks the device's last scan found (ssid, bssid,
 * level), as {"list": [...]}; an empty list when wifi is off or the page's screen is gone.
 */
public class GetWifiListHandler extends AbstractJSApiHandler<Object> {
    private BrowserFragment fragment;

    public GetWifiListHandler(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object object, CallBackFunction function) {
        JSONArray list = new JSONArray();
        if (fragment != null && fragment.isActive()) {
            WifiManager wifiManager = (WifiManager) fragment.getActivity().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                try {
                    for (ScanResult scan : wifiManager.getScanResults()) {
                        JSONObject item = new JSONObject();
                        item.put("ssid", scan.SSID);
                        item.put("macIp", scan.BSSID);
                        item.put("level", scan.level);
                        list.add(item);
                    }
                } catch (SecurityException e) {
                    // no location permission: no scan results
                }
            }
        }
        JSONObject result = new JSONObject();
        result.put("list", list);
        function.onCallBack(result.toJSONString());
    }
}
