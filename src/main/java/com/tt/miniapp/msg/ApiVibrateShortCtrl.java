/*
 * Handles vibrateShort by vibrating the device once for 15 ms through the system Vibrator service
 * and replying ok straight away.
 */
package com.tt.miniapp.msg;

import android.app.Service;
import android.content.Context;
import android.os.Vibrator;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONObject;

public class ApiVibrateShortCtrl extends ApiHandler {

    private static final String API = "vibrateShort";

    public ApiVibrateShortCtrl(String argsStr, int callBackId, ApiHandlerCallback apiCallback) {
        super(argsStr, callBackId, apiCallback);
    }

    @Override
    public void act() {
        Context context = AppbrandContext.getInst().getApplicationContext();
        Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        // vibrate returns without waiting for the 15 ms pulse to end, so the reply follows at
        // once.
        vibrator.vibrate(15);
        mApiHandlerCallback.callback(mCallBackId, makeMsg());
    }

    @Override
    public String getActionName() {
        return API;
    }

    /**
     * The reply never reports failure. If building the JSON throws, an empty string is returned.
     */
    String makeMsg() {
        try {
            JSONObject result = new JSONObject();
            result.put("errMsg", buildErrorMsg(API, "ok"));
            return result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

}
