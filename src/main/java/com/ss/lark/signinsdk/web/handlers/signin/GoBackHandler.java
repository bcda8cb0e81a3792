/*
 * Bridge handler that passes the page's back-enabled flag to a back-state listener. With null data
 * or no listener it does nothing, and the bridge callback is never invoked in any case.
 */
package com.ss.lark.signinsdk.web.handlers.signin;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.BackModel;
import com.ss.lark.signinsdk.web.IBackStateListener;

public class GoBackHandler extends AbstractJSApiHandler<BackModel> {
    private IBackStateListener mListener;

    public GoBackHandler(IBackStateListener listener) {
        mListener = listener;
    }

    @Override
    public void handle(BackModel data, CallBackFunction function) {
        if (data == null || mListener == null) {
            return;
        }
        mListener.backStateChanged(data.isEnable());
    }
}
