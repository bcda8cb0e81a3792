package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;

/**
 * How an entity of the base changed: set, added, moved or deleted.
 */
public class ActionWrapper {
    private final DataOuterClass.NotifyType.Action action;

    public ActionWrapper(DataOuterClass.NotifyType.Action action) {
        this.action = action;
    }

    public DataOuterClass.NotifyType.Action.KindCase getKindCase() {
        return action.getKindCase();
    }
}
