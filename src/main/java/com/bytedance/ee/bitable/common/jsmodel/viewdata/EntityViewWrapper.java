package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;

/**
 * What of a view changed: its name, filter, row height, column width, grouping or sort.
 */
public class EntityViewWrapper {
    private final DataOuterClass.NotifyType.Entity.ViewChange viewChange;

    public EntityViewWrapper(DataOuterClass.NotifyType.Entity.ViewChange viewChange) {
        this.viewChange = viewChange;
    }

    public DataOuterClass.NotifyType.Entity.ViewChange.KindCase getKindCase() {
        return viewChange.getKindCase();
    }
}
