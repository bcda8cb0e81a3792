/*
 * Copies a protobuf Base into plain fields once, when it is built. The base's id becomes the
 * token, and each of its tables is wrapped as a TableMetaWrapper in the order the base lists them.
 */
package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A base (the document): its token, name and its tables in the base's order.
 */
public class BaseWrapper {
    private final String token;
    private final String name;
    private final List<TableMetaWrapper> orderTableMetas = new ArrayList<>();

    public BaseWrapper(Model.Base base) {
        this.token = base.getId();
        this.name = base.getName();
        for (Model.Table table : base.getTablesList()) {
            orderTableMetas.add(new TableMetaWrapper(table));
        }
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the list itself, so a caller's changes show in this wrapper.
     */
    public List<TableMetaWrapper> getOrderTableMetas() {
        return orderTableMetas;
    }

    @Override
    public String toString() {
        return "BaseWrapper{token='" + token + "', name='" + name + "', tables=" + orderTableMetas + '}';
    }
}
