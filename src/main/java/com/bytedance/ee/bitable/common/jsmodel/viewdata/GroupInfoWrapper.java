package com.bytedance.ee.bitable.common.jsmodel.viewdata;

/**
 * How a kanban view groups its records: by the field with this id.
 */
public class GroupInfoWrapper {
    private String fieldId = "";

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public String toString() {
        return "GroupInfoWrapper{fieldId='" + fieldId + "'}";
    }
}
