/*
 * Reads openChatId from the JSON arguments. When it is non-empty and the host has a global
 * callback, that callback is asked to open the chat window, with the whole argument string passed
 * along. The callback's boolean becomes an ok or fail errMsg.
 */
package com.bytedance.ee.larkbrand.extensionapi.user;

import android.text.TextUtils;

import com.ss.android.lark.littleapp.HostDependPlugin;
import com.ss.android.lark.littleapp.ILittleAppGlobalCallback;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;

import org.json.JSONObject;

/**
 * The "enterChat" api: opens the host's chat with the given id ("openChatId").
 */
public class LarkApiEnterChatCtrl extends ApiHandler {

    public LarkApiEnterChatCtrl(String args, int callBackId, ApiHandlerCallback callback) {
        super(args, callBackId, callback);
    }

    @Override
    public void act() {
        boolean opened = false;
        try {
            // Bad JSON throws into the catch below and answers fail, as does an exception from the
            // host call.
            String chatId = new JSONObject(mArgs).optString("openChatId");
            ILittleAppGlobalCallback callback = new HostDependPlugin().getGlobalCallback();
            if (!TextUtils.isEmpty(chatId) && callback != null) {
                opened = callback.startChatWindowActivityByChatId(chatId, mArgs);
            }
        } catch (Exception e) {
            opened = false;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("errMsg", buildErrorMsg(getActionName(), opened ? "ok" : "fail"));
        } catch (Exception ignored) {
        }
        mApiHandlerCallback.callback(mCallBackId, result.toString());
    }

    @Override
    public String getActionName() {
        return "enterChat";
    }
}
