package com.ss.android.lark.larkweb.handlers.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.larkweb.BrowserFragment;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.qrcode.IQRCodeModule;

/**
 * The "biz.util.scan" api: opens the app's QR code scanner; the code scanned goes back to the page as
 * {"text": ...} and is not handled further by the app.
 */
public class ScanQcodeHandler extends AbstractJSApiHandler<Object> {
    private BrowserFragment fragment;

    public ScanQcodeHandler(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object object, final CallBackFunction function) {
        if (fragment == null || !fragment.isActive()) {
            return;
        }
        LarkModuleManager.getModule(IQRCodeModule.class).startScanning(fragment.getActivity(),
                new IQRCodeModule.IQRCodeScanResultHandler() {
                    @Override
                    public boolean handleResult(String qrCode, Context context) {
                        JSONObject result = new JSONObject();
                        result.put("text", qrCode);
                        function.onCallBack(result.toJSONString());
                        return true;
                    }
                });
    }
}
