/*
 * Starts a game payment from the call arguments and answers the frontend once the pay manager
 * reports a result to the listener. The listener may be invoked during pay() itself or later from
 * an activity result routed through handleActivityResult. The listener is created in act() and
 * stored because handleActivityResult hands it back to the pay manager, so act() must run first.
 * Each result goes to the frontend and is also sent as a monitor event.
 */
package com.tt.miniapp.msg;

import android.content.Intent;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.msg.pay.TmgGamePayManager;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestGamePaymentCtrl extends ApiHandler {
    private static final String TAG = "ApiRequestGamePaymentCtrl";

    /**
     * Shared between act() and handleActivityResult; it stays null until act() runs.
     */
    private TmgGamePayManager.PayListener mPayListener;

    public ApiRequestGamePaymentCtrl(String args, int callbackId, ApiHandlerCallback apiHandlerCallback) {
        super(args, callbackId, apiHandlerCallback);
    }

    @Override
    public void act() {
        mPayListener = new TmgGamePayManager.PayListener() {
            @Override
            public void payResult(int code, String msg) {
                AppBrandLogger.d(TAG, "GAME PAY CODE == " + code + ", msg ==  " + msg);
                // Only code 0 counts as success.
                mApiHandlerCallback.callback(mCallBackId, makeMsg(code == 0, code, msg));
                monitorPayResult(code, msg);
            }
        };

        TmgGamePayManager.inst().pay(this.mArgs, mPayListener);
    }

    private void monitorPayResult(int payCode, String errMsg) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", payCode);
            data.put("errMsg", "request game pay msg == " + errMsg);
            data.put("args", mArgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logged under "mg_game_payment" with the pay code as the status string.
        AcrossProcessBridge.mpMonitor("mg_game_payment", String.valueOf(payCode), data);
    }

    /**
     * On failure, errMsg is buildErrorMsg(..., "fail") plus a space and the message, and errCode
     * is added. For example, code 3 with "cancel" gives an errMsg ending in " cancel" and errCode
     * 3. Any exception yields an empty string.
     */
    String makeMsg(boolean success, int code, String errMsg) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (success) {
                jsonObject.put("errMsg", buildErrorMsg(getActionName(), "ok"));
            } else {
                jsonObject.put("errMsg", buildErrorMsg(getActionName(), "fail") + " " + errMsg);
                jsonObject.put("errCode", code);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return StringUtil.empty();
        }
    }

    /**
     * 处理支付结果
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The pay manager sees the result first, and the base class handles it only when the pay
        // manager declines.
        if (TmgGamePayManager.inst().handleActivityResult(requestCode, resultCode, data, mPayListener)) {
            return true;
        }
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getActionName() {
        return "requestGamePayment";
    }

    @Override
    public boolean shouldHandleActivityResult() {
        // Always true, so activity results are routed to this handler.
        return true;
    }
}
