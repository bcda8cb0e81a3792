/*
 * Bridges a page's log calls into the app log under one tag, choosing the level from the model the
 * bridge fills.
 */
package com.ss.lark.signinsdk.web.handlers.signin;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.BaseJSModel;
import com.ss.lark.signinsdk.base.Log;

/**
 * Writes what the sign-in page logs (biz.account.log) into the app's log.
 */
public class LogHandler extends AbstractJSApiHandler<LogHandler.LogModel> {
    private static final String TAG = "SigninWeb";

    /**
     * The callback function is never invoked, so the page receives no reply; a null model is
     * dropped.
     */
    @Override
    public void handle(LogModel data, CallBackFunction function) {
        if (data == null) {
            return;
        }
        // Only the exact lowercase string "error" is logged as an error; "ERROR", "warn" or a null
        // level all go to info.
        if ("error".equals(data.getLevel())) {
            Log.e(TAG, data.getMessage());
        } else {
            Log.i(TAG, data.getMessage());
        }
    }

    /**
     * A line of the page's log and its level ("info", "error").
     */
    public static class LogModel implements BaseJSModel {
        private String level;
        private String message;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
