package com.bytedance.ee.bitable.common.jsmodel.service.entity;

/**
 * Asks for the records of a view around an anchor record: limit records from offset on, where
 * offset counts from the anchor (-10 starts ten records before it, 0 at it). from is the screen
 * that asks (Constants.ViewType), groupKey the kanban group the records are in ("" for a grid).
 */
public class FetchViewDeltaByRecordParams {
    private final int from;
    private final String tableId;
    private final String viewId;
    private final String recordId;
    private final String groupKey;
    private final int offset;
    private final int limit;

    public FetchViewDeltaByRecordParams(int from, String tableId, String viewId, String recordId, String groupKey,
                                        int offset, int limit) {
        this.from = from;
        this.tableId = tableId;
        this.viewId = viewId;
        this.recordId = recordId;
        this.groupKey = groupKey;
        this.offset = offset;
        this.limit = limit;
    }

    public String getTableId() {
        return tableId;
    }

    public String getViewId() {
        return viewId;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }
}
