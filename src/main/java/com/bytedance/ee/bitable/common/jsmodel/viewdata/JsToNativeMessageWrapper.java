/*
 * Reads a message from the JS core by its kind case: either a notification or the answer to a
 * request. Callers check isJsToNativeMessage, isError or isJsToNativeNotify first and then call
 * the matching getter. No getter checks the kind, and each one wraps the protobuf member anew on
 * every call. On a mismatch, a getter wraps protobuf's default instance rather than failing.
 */
package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.MessageOuterClass;

/**
 * A message of the page's JS core to the app: either the answer to a request (its request id,
 * and a result or an error) or a notification. The getters read the answer's result by kind.
 */
public class JsToNativeMessageWrapper {
    private final MessageOuterClass.Message message;

    public JsToNativeMessageWrapper(MessageOuterClass.Message message) {
        this.message = message;
    }

    public MessageOuterClass.Message getMessage() {
        return message;
    }

    public String getResponseId() {
        return message.getResponseId();
    }

    public boolean isJsToNativeNotify() {
        return message.getKindCase() == MessageOuterClass.Message.KindCase.JSTONATIVENOTIFY;
    }

    public boolean isJsToNativeMessage() {
        return message.getKindCase() == MessageOuterClass.Message.KindCase.JSTONATIVEMESSAGE;
    }

    public MessageOuterClass.Message.JsToNativeMessage getJsToNativeMessage() {
        return message.getJsToNativeMessage();
    }

    public JsToNativeNotifyWrapper getJsToNativeNotify() {
        return new JsToNativeNotifyWrapper(message.getJsToNativeNotify());
    }

    /**
     * Checks the outer kind first, so a notification never counts as an error.
     */
    public boolean isError() {
        return isJsToNativeMessage()
                && getJsToNativeMessage().getKindCase() == MessageOuterClass.Message.JsToNativeMessage.KindCase.ERROR;
    }

    public ErrorTypeWrapper getError() {
        // Call only after isError. Otherwise this reads the default error, whose code and message
        // are empty.
        return new ErrorTypeWrapper(getJsToNativeMessage().getError());
    }

    public String getErrorCode() {
        return getJsToNativeMessage().getError().getCode();
    }

    public String getErrorMessage() {
        return getJsToNativeMessage().getError().getMessage();
    }

    public BaseWrapper getBase() {
        return new BaseWrapper(getJsToNativeMessage().getBase());
    }

    public TableWrapper getTable() {
        return new TableWrapper(getJsToNativeMessage().getTable());
    }

    public CreateJSCoreResultWrapper getCreateJSCoreResult() {
        return new CreateJSCoreResultWrapper(getJsToNativeMessage().getCreateJSCoreResult());
    }

    public ViewDeltaWrapper getViewDelta() {
        return new ViewDeltaWrapper(getJsToNativeMessage().getViewDelta());
    }

    public ViewDeltaAnchorWrapper getViewDeltaAnchorWrapper() {
        return new ViewDeltaAnchorWrapper(getJsToNativeMessage().getViewDeltaByAnchor());
    }

    public AddViewResultWrapper getAddViewResultWrapper() {
        return new AddViewResultWrapper(getJsToNativeMessage().getAddViewResult());
    }

    public AddRecordResultWrapper getAddRecordResultWrapper() {
        return new AddRecordResultWrapper(getJsToNativeMessage().getAddRecordResult());
    }

    public AddFieldResultWrapper getAddFieldResultWrapper() {
        return new AddFieldResultWrapper(getJsToNativeMessage().getAddFieldResult());
    }

    /**
     * When the result is not a success member, getSuccess returns the default message, whose flag
     * is false, so this gives false for any other result and for notifications.
     */
    public boolean isSuccess() {
        return isJsToNativeMessage() && getJsToNativeMessage().getSuccess().getSuccess();
    }

    @Override
    public String toString() {
        // The result kind is added only for answers, since a notification has none.
        return "JsToNativeMessageWrapper{kind=" + message.getKindCase()
                + (isJsToNativeMessage() ? ", result=" + getJsToNativeMessage().getKindCase() : "") + '}';
    }
}
