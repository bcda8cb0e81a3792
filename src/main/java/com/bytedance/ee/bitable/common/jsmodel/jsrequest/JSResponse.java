package com.bytedance.ee.bitable.common.jsmodel.jsrequest;

import android.util.Base64;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.protobuf.MessageOuterClass;
import com.bytedance.ee.bridge.client.AbsJSResponse;
import com.bytedance.ee.log.Log;

/**
 * A message from the page's JS: a Base64-encoded protobuf Message, as JSRequest sends them. A
 * message that does not decode is kept as an empty Message (no kind, no response id).
 */
public class JSResponse extends AbsJSResponse {

    private JsToNativeMessageWrapper messageWrapper =
            new JsToNativeMessageWrapper(MessageOuterClass.Message.getDefaultInstance());

    @Override
    public void parse(String message) {
        try {
            byte[] bytes = Base64.decode(message, Base64.DEFAULT);
            messageWrapper = new JsToNativeMessageWrapper(MessageOuterClass.Message.parseFrom(bytes));
        } catch (Exception e) {
            Log.e("jsmodel->JSResponse", e);
        }
    }

    @Override
    public String getResponseId() {
        return messageWrapper.getResponseId();
    }

    public JsToNativeMessageWrapper getMessageWrapper() {
        return messageWrapper;
    }
}
