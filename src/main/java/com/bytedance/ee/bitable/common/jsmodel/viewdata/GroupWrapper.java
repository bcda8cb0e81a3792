package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

import java.util.List;

/**
 * A group of a kanban view: the option it groups by and its records.
 */
public class GroupWrapper {
    private final String id;
    private final String name;
    private final List<RecordWrapper> records;

    public GroupWrapper(Model.ViewDelta.Group group, List<FieldWrapper> cols) {
        this.id = group.getId();
        this.name = group.getName();
        this.records = RecordWrapper.wrap(group.getRecordsList(), cols);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<RecordWrapper> getRecordsList() {
        return records;
    }
}
