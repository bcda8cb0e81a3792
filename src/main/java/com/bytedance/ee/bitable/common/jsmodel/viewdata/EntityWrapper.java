package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;

/**
 * What a change of the base is about: the base, a table, a view, a record or a field.
 */
public class EntityWrapper {
    private final DataOuterClass.NotifyType.Entity entity;

    public EntityWrapper(DataOuterClass.NotifyType.Entity entity) {
        this.entity = entity;
    }

    public DataOuterClass.NotifyType.Entity.KindCase getKindCase() {
        return entity.getKindCase();
    }
}
