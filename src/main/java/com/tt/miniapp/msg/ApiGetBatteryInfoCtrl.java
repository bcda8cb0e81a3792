/*
 * Reports the device's battery percentage by reading BATTERY_PROPERTY_CAPACITY from the system
 * BatteryManager, which is reached through the current activity. It replies with a "level" value
 * and a success flag, using the handler callback when there is one and the V8 JS bridge otherwise.
 */
package com.tt.miniapp.msg;

import android.app.Activity;
import android.content.Context;
import android.os.BatteryManager;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

import java.util.HashMap;

public class ApiGetBatteryInfoCtrl extends ApiHandler {

    private static final String TAG = "tma_" + ApiGetBatteryInfoCtrl.class.getSimpleName();

    public ApiGetBatteryInfoCtrl(String argsStr, int callBackID, ApiHandlerCallback apiHandlerCallback) {
        super(argsStr, callBackID, apiHandlerCallback);
    }

    @Override
    public void act() {
        boolean success = true;
        // When the lookup fails this default stays in place, so the failure reply still carries
        // level "0" alongside success false.
        int batteryLevel = 0;
        try {
            Activity context = AppbrandContext.getInst().getCurrentActivity();
            if (context == null) {
                // Without an activity there is no context to get the system service from; throwing
                // sends this case down the same failure path.
                throw new IllegalStateException("no current activity");
            }
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Exception e) {
            AppBrandLogger.d(TAG, e.toString());
            success = false;
        }

        HashMap<String, String> dataMap = new HashMap<>();
        // The level is sent as a string, for example "85", not as a number.
        dataMap.put("level", String.valueOf(batteryLevel));

        // Both branches send the same JSON with the same callback id; only the delivery channel
        // differs.
        if (mApiHandlerCallback != null) {
            mApiHandlerCallback.callback(mCallBackId, generateResult("getBatteryInfo", success, dataMap).toString());
        } else {
            AppbrandApplication.getInst().getV8JsBridge().invokeApi(mCallBackId, generateResult("getBatteryInfo", success, dataMap).toString());
        }
    }

    @Override
    public String getActionName() {
        return "getBatteryInfo";
    }
}
