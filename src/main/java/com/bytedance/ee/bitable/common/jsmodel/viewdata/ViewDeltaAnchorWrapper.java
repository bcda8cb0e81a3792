/*
 * Unpacks a by-anchor view delta once, at construction: the columns become field wrappers, the
 * records are wrapped against those same columns, and both are handed out through
 * IViewDeltaAnchorData, the interface the grid's data also implements.
 */
package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of a view around an anchor record (the record card pages through them), with the
 * view's fields.
 */
public class ViewDeltaAnchorWrapper {
    private final String tableId;
    private final String viewId;
    private final String anchorRecordId;
    private final AnchorData data;

    public ViewDeltaAnchorWrapper(Model.ViewDeltaByAnchor delta) {
        this.tableId = delta.getTableId();
        this.viewId = delta.getViewId();
        this.anchorRecordId = delta.getAnchorRecordId();
        // One column list serves both as each record's view fields and as the data's column list,
        // so a record's cells point at the same wrappers getColList returns.
        List<FieldWrapper> cols = new ArrayList<>();
        for (Model.Field field : delta.getColsList()) {
            cols.add(new FieldWrapper(field));
        }
        this.data = new AnchorData(RecordWrapper.wrap(delta.getRecordsList(), cols), cols);
    }

    public String getTableId() {
        return tableId;
    }

    public String getViewId() {
        return viewId;
    }

    public String getAnchorRecordId() {
        return anchorRecordId;
    }

    /**
     * The data is built once, so each call returns the same object.
     */
    public IViewDeltaAnchorData getViewDeltaAnchorData() {
        return data;
    }

    /**
     * Keeps the lists it is given without copying; each call to a getter returns those same lists.
     */
    static final class AnchorData implements IViewDeltaAnchorData {
        private final List<RecordWrapper> rows;
        private final List<FieldWrapper> cols;

        AnchorData(List<RecordWrapper> rows, List<FieldWrapper> cols) {
            this.rows = rows;
            this.cols = cols;
        }

        @Override
        public List<RecordWrapper> getRowList() {
            return rows;
        }

        @Override
        public List<FieldWrapper> getColList() {
            return cols;
        }
    }
}
