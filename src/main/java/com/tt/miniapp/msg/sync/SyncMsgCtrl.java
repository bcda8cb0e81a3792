package com.tt.miniapp.msg.sync;

import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sync api call of the JS core: run on the calling thread, its JSON answer returned at once
 * ({"errMsg":"name:ok", ...} or {"errMsg":"name:fail reason"}).
 */
public abstract class SyncMsgCtrl {
    protected String mParams;

    public SyncMsgCtrl(String params) {
        mParams = params;
    }

    public abstract String act();

    public abstract String getName();

    protected String makeOkMsg(JSONObject data) {
        try {
            JSONObject result = data != null ? data : new JSONObject();
            result.put("errMsg", getName() + ":ok");
            return result.toString();
        } catch (JSONException e) {
            return makeFailMsg(e.getMessage());
        }
    }

    protected String makeFailMsg(String reason) {
        AppBrandLogger.w("tma_SyncMsgCtrl", getName(), reason);
        JSONObject result = new JSONObject();
        try {
            result.put("errMsg", getName() + ":fail" + (reason != null ? " " + reason : ""));
        } catch (JSONException ignored) {
        }
        return result.toString();
    }
}
