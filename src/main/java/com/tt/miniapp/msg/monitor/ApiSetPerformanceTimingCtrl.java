/*
 * Handles the setTiming call. Every key of the JSON argument is stored as a timing value in the
 * shared AppPerformanceInfo, which ApiGetPerformanceCtrl later reads back under "timing". The
 * caller then gets an errMsg of ok or fail.
 */
package com.tt.miniapp.msg.monitor;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.util.StringUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口 setTiming
 * 设置 Timing
 */
public class ApiSetPerformanceTimingCtrl extends ApiHandler {
    public ApiSetPerformanceTimingCtrl(String args, int callbackId, ApiHandlerCallback cb) {
        super(args, callbackId, cb);
    }

    @Override
    public void act() {
        try {
            JSONObject jsonObject = new JSONObject(mArgs);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optLong turns a value that is not a number into 0, so {"a":"x"} stores a=0
                // instead of failing.
                AppPerformanceInfo.INSTANCE.setTiming(key, jsonObject.optLong(key));
            }
            mApiHandlerCallback.callback(mCallBackId, makeMsg(true));
        } catch (JSONException e) {
            // A parse failure of the argument string lands here and answers fail, with no timing
            // stored.
            mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
            e.printStackTrace();
        }
    }

    String makeMsg(boolean success) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errMsg", buildErrorMsg(getActionName(), success ? "ok" : "fail"));
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return StringUtil.empty();
    }

    @Override
    public String getActionName() {
        return "setTiming";
    }
}
