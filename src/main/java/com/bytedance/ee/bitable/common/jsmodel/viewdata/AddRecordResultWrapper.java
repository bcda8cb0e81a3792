package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;

/**
 * What the page answers when a record was added: the new record's id.
 */
public class AddRecordResultWrapper {
    private final String recordId;

    public AddRecordResultWrapper(DataOuterClass.AddRecordResult result) {
        this.recordId = result.getRecordId();
    }

    public String getRecordId() {
        return recordId;
    }
}
