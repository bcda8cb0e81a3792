/*
 * Vibrates the device for the duration a web page requests and replies with a JSON code: 0 when
 * the helper reports success and 1 otherwise. The Vibrator helper is created from the application
 * context on the first call and reused for every call after that.
 */
package com.ss.android.lark.larkweb.handlers.notification;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.larkweb.handlers.notification.helper.Vibrator;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.BaseJSModel;
import com.ss.android.lark.setting.CommonConstants;

public class VibrateHandler extends AbstractJSApiHandler<VibrateHandler.Params> {
    public static final String TAG = "VibrateHandler";
    Vibrator vibrator;

    @Override
    public void handle(Params model, CallBackFunction callBackFunction) {
        vibrate(model, callBackFunction);
    }

    /**
     * Web页面操作手机震动
     */
    public void vibrate(Params model, final CallBackFunction callBackFunction) {
        if (vibrator == null) {
            vibrator = new Vibrator(CommonConstants.getAppContext());
        }
        // ret stays false if vibrate throws. Any Throwable is logged and becomes code 1 instead of
        // reaching the bridge.
        boolean ret = false;
        try {
            ret = vibrator.vibrate(model.duration);
        } catch (Throwable t) {
            Log.e(TAG, t);
        }
        // A null callback is allowed. The reply is built by hand, for example {"code":0} on
        // success.
        if (callBackFunction != null) {
            callBackFunction.onCallBack("{"
                    + "\"code\":" + (ret ? 0 : 1)
                    + "}");
        }
    }

    /**
     * Bridge parameters for this handler; duration is passed unchanged to Vibrator.vibrate.
     */
    static class Params implements BaseJSModel {
        public long duration;
    }
}
