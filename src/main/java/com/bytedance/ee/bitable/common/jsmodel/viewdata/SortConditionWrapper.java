/*
 * Carries one sort condition between the page's message and the sort screen: it is built from a
 * message, edited through its setters, then turned back into a new message by toSortCondition.
 */
package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

/**
 * One condition of a view's sort: the field and whether it sorts descending.
 */
public class SortConditionWrapper {
    private String fieldId = "";
    /**
     * False, the default, means the field does not sort descending.
     */
    private boolean desc;

    public SortConditionWrapper() {
    }

    public SortConditionWrapper(Model.View.SortInfo.SortCondition condition) {
        this.fieldId = condition.getFieldId();
        this.desc = condition.getDesc();
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        // A null id becomes the empty string, so toSortCondition never hands null to the builder's
        // setFieldId.
        this.fieldId = fieldId != null ? fieldId : "";
    }

    public boolean isDesc() {
        return desc;
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }

    public Model.View.SortInfo.SortCondition toSortCondition() {
        return Model.View.SortInfo.SortCondition.newBuilder().setFieldId(fieldId).setDesc(desc).build();
    }

    @Override
    public String toString() {
        return "SortConditionWrapper{fieldId='" + fieldId + "', desc=" + desc + '}';
    }
}
