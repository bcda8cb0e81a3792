package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;

/**
 * What the page answers when a field was added: the new field's id.
 */
public class AddFieldResultWrapper {
    private final String fieldId;

    public AddFieldResultWrapper(DataOuterClass.AddFieldResult result) {
        this.fieldId = result.getFieldId();
    }

    public String getFieldId() {
        return fieldId;
    }
}
