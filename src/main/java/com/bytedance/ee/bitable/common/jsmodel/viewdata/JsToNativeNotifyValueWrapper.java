package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.MessageOuterClass;

/**
 * One value of a notification: a change of the base, an error, a log line, a permission change,
 * an analytics event or the user's location; the kind case tells which.
 */
public class JsToNativeNotifyValueWrapper {
    private final MessageOuterClass.Message.JsToNativeNotify.Value value;

    public JsToNativeNotifyValueWrapper(MessageOuterClass.Message.JsToNativeNotify.Value value) {
        this.value = value;
    }

    public MessageOuterClass.Message.JsToNativeNotify.Value.KindCase getKindCase() {
        return value.getKindCase();
    }

    public NotifyTypeWrapper getNotifyType() {
        return new NotifyTypeWrapper(value.getNotifyType());
    }

    public ErrorTypeWrapper getError() {
        return new ErrorTypeWrapper(value.getError());
    }

    public LoggerWrapper getLoggerWrapper() {
        return new LoggerWrapper(value.getLogger());
    }

    public PermissionTypeWrapper getPermissionType() {
        return new PermissionTypeWrapper(value.getPermissionType());
    }

    public TrackEventExtWrapper getTrackEventExtWrapper() {
        return new TrackEventExtWrapper(value.getTrackEventExt());
    }

    public CurrentLocationWrapper getCurrentLocationWrapper() {
        return new CurrentLocationWrapper(value.getCurrentLocation());
    }
}
