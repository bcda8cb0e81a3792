/*
 * Receives a share request from the JS bridge, keeps that request's reply function, and hands the
 * item to onShareItem for subclasses to act on; sendId later answers the same request with an id.
 */
package com.bytedance.ee.bear.doc.share;

import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;

public class ShareCallback implements IBearJSApiHandler<ShareItem> {

    protected CallBackFunction callback;

    public ShareCallback() {
    }

    public void sendId(String id) {
        if (callback == null) {
            return;
        }
        // The id is sent back as a JSON object of the form {"id":"..."}.
        String params = "{\"id\":\"" + id + "\"}";
        callback.onCallBack(params);
    }

    public void onShareItem(ShareItem item) {
    }

    @Override
    public void handle(ShareItem param, CallBackFunction callback) {
        // Stored before onShareItem runs so an override can reply through sendId at once.
        this.callback = callback;
        onShareItem(param);
    }
}
