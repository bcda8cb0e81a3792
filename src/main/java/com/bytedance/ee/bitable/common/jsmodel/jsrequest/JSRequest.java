/*
 * Builds a native-to-JS bridge request whose payload is a protobuf Message, serialized and
 * Base64-encoded. The body of the set Commands becomes the data or operation of the message.
 * getMethod returns an id fixed at construction, and that same id is written into the message as
 * its request id.
 */
package com.bytedance.ee.bitable.common.jsmodel.jsrequest;

import android.util.Base64;

import com.bytedance.ee.bitable.common.jsmodel.commands.Commands;
import com.bytedance.ee.bitable.protobuf.DataOuterClass;
import com.bytedance.ee.bitable.protobuf.MessageOuterClass;
import com.bytedance.ee.bitable.protobuf.OperationOuterClass;
import com.bytedance.ee.bridge.client.AbsJSRequest;
import com.bytedance.ee.log.Log;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class JSRequest extends AbsJSRequest {

    private MessageOuterClass.Message message = MessageOuterClass.Message.newBuilder().build();

    private boolean notify = false;
    /**
     * Generated once per instance, so every call to getMethod or getPayload sees the same id.
     */
    private String requestId2 = generateRequestId();

    private Commands commands;

    public void setCommands(Commands commands) {
        this.commands = commands;
    }

    /**
     * commands must be set before this runs. A body that is neither Data nor Operation leaves both
     * builders empty. Both builders are filled, but only one is attached, chosen by notify. The
     * notify form carries no request id.
     */
    private String encodeMessage() {
        MessageOuterClass.Message.NativeToJsMessage.Builder nativeToJsMessageBuilder = MessageOuterClass.Message.NativeToJsMessage.newBuilder();
        MessageOuterClass.Message.NativeToJsNotify.Builder nativeToJsNotifyBuilder = MessageOuterClass.Message.NativeToJsNotify.newBuilder();
        MessageOuterClass.Message.Builder builder = MessageOuterClass.Message.newBuilder();

        if (commands.getBody() instanceof DataOuterClass.Data) {
            nativeToJsMessageBuilder.setData((DataOuterClass.Data) commands.getBody());
            nativeToJsNotifyBuilder.setData((DataOuterClass.Data) commands.getBody());
        }

        if (commands.getBody() instanceof OperationOuterClass.Operation) {
            nativeToJsMessageBuilder.setOperation((OperationOuterClass.Operation) commands.getBody());
            nativeToJsNotifyBuilder.setOperation((OperationOuterClass.Operation) commands.getBody());
        }

        if (!notify) {
            builder.setRequestId(getMethod());
            builder.setNativeToJsMessage(nativeToJsMessageBuilder);
        } else {
            builder.setNativeToJsNotify((nativeToJsNotifyBuilder));
        }

        // If build or writeTo throws, the error is only logged, and whatever bytes were written
        // are encoded, possibly none.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            message = builder.build();
            message.writeTo(outputStream);
        } catch (Exception e) {
            Log.e("jsmodel->JSRequest", e);
        }

        // Base64.DEFAULT wraps long output into lines and ends it with a newline.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public String getMethod() {
        return requestId2;
    }

    @Override
    public String getPayload() {
        return encodeMessage();
    }

    private String generateRequestId() {
        Random random = new Random();
        // nextDouble lies in [0, 1), so (r * 9 + 1) * 1000 lies in [1000, 10000) and the int cast
        // gives a four-digit suffix. For r = 0.5 the suffix is 5500, giving "<millis>_5500".
        return String.valueOf(System.currentTimeMillis()) + "_"
                + ((int) ((random.nextDouble() * 9 + 1) * 1000));
    }
}
