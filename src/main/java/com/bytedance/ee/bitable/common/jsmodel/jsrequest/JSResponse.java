package com.bytedance.ee.bitable.common.jsmodel.jsrequest;

import android.util.Base64;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.protobuf.MessageOuterClass;
import com.bytedance.ee.bridge.client.AbsJSResponse;
import com.bytedance.ee.log.Log;

/**
 * A message of the bitable page's JS core: a Base64-encoded protobuf Message, as JSRequest sends
 * them the other way. A message that does not parse is an empty message (no answer, no
 * notification).
 */
public class JSResponse extends AbsJSResponse {
    private static final String TAG = "jsmodel->JSResponse";

    private MessageOuterClass.Message message = MessageOuterClass.Message.getDefaultInstance();
    private JsToNativeMessageWrapper messageWrapper = new JsToNativeMessageWrapper(message);

    @Override
    public void parse(String payload) {
        try {
            message = MessageOuterClass.Message.parseFrom(Base64.decode(payload, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, e);
            message = MessageOuterClass.Message.getDefaultInstance();
        }
        messageWrapper = new JsToNativeMessageWrapper(message);
    }

    /**
     * The id of the request this message answers (the request's method); empty for a
     * notification.
     */
    @Override
    public String getResponseId() {
        return message.getResponseId();
    }

    public JsToNativeMessageWrapper getMessageWrapper() {
        return messageWrapper;
    }
}
