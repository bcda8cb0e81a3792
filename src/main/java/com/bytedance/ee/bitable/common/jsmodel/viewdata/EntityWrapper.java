package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;
import com.bytedance.ee.bitable.protobuf.Model;

/**
 * What a change of the base is about: the base, a table, a view, a record or a field, with the
 * ids of what changed and of the table it is in.
 */
public class EntityWrapper {
    private final DataOuterClass.NotifyType.Entity entity;

    public EntityWrapper(DataOuterClass.NotifyType.Entity entity) {
        this.entity = entity;
    }

    public DataOuterClass.NotifyType.Entity.KindCase getKindCase() {
        return entity.getKindCase();
    }

    /**
     * The table's id; for a changed table, its own id when the change names none.
     */
    public String getTableId() {
        if (entity.getTableId().isEmpty() && entity.getKindCase() == DataOuterClass.NotifyType.Entity.KindCase.TABLE) {
            return entity.getTable().getId();
        }
        return entity.getTableId();
    }

    public String getViewId() {
        return entity.getViewId();
    }

    public String getRecordId() {
        if (entity.getRecordId().isEmpty() && entity.getKindCase() == DataOuterClass.NotifyType.Entity.KindCase.RECORD) {
            return entity.getRecord().getId();
        }
        return entity.getRecordId();
    }

    public String getFieldId() {
        if (entity.getFieldId().isEmpty() && entity.getKindCase() == DataOuterClass.NotifyType.Entity.KindCase.FIELD) {
            return entity.getField().getId();
        }
        return entity.getFieldId();
    }

    public Model.Table getTable() {
        return entity.getTable();
    }

    /**
     * What of the view changed; null when the change is not about a view.
     */
    public EntityViewWrapper getView() {
        if (entity.getKindCase() != DataOuterClass.NotifyType.Entity.KindCase.VIEW) {
            return null;
        }
        return new EntityViewWrapper(entity.getView());
    }
}
