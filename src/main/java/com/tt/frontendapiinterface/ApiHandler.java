package com.tt.frontendapiinterface;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One call of a mini app api: the JSON arguments, the id its answer goes back with and the
 * callback that carries the answer to the page.
 */
public abstract class ApiHandler {
    protected String mArgs;
    protected int mCallBackId;
    protected ApiHandlerCallback mApiHandlerCallback;

    public ApiHandler(String args, int callBackId, ApiHandlerCallback apiHandlerCallback) {
        mArgs = args;
        mCallBackId = callBackId;
        mApiHandlerCallback = apiHandlerCallback;
    }

    public abstract void act();

    public abstract String getActionName();

    /** "api:state", the errMsg form every api answers with, e.g. "vibrateShort:ok". */
    public String buildErrorMsg(String api, String state) {
        return api + ":" + state;
    }

    /** {"errMsg":"api:ok"|"api:fail", ...data} */
    public JSONObject generateResult(String api, boolean success, HashMap<String, String> data) {
        JSONObject result = new JSONObject();
        try {
            if (data != null) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
            result.put("errMsg", buildErrorMsg(api, success ? "ok" : "fail"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getCallbackId() {
        return mCallBackId;
    }

    /** Whether the call waits for an activity result (an api that opens a screen). */
    public boolean shouldHandleActivityResult() {
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
