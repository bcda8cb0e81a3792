/*
 * Wraps a base-change notice. Call hasEntity and hasAction before the getters: each getter builds
 * a new wrapper on every call, and when its part was not sent it wraps protobuf's default
 * instance.
 */
package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;

/**
 * A change of the base: what changed (the entity) and how (the action).
 */
public class NotifyTypeWrapper {
    private final DataOuterClass.NotifyType notifyType;

    public NotifyTypeWrapper(DataOuterClass.NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public boolean hasEntity() {
        return notifyType.hasEntity();
    }

    public boolean hasAction() {
        return notifyType.hasAction();
    }

    public EntityWrapper getEntity() {
        return new EntityWrapper(notifyType.getEntity());
    }

    public ActionWrapper getAction() {
        return new ActionWrapper(notifyType.getAction());
    }
}
