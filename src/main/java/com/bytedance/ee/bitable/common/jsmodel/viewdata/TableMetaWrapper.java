package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

/**
 * What the table menu shows of a table: its id and name.
 */
public class TableMetaWrapper {
    private final String id;
    private final String name;

    public TableMetaWrapper(Model.Table table) {
        this.id = table.getId();
        this.name = table.getName();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "TableMetaWrapper{id='" + id + "', name='" + name + "'}";
    }
}
