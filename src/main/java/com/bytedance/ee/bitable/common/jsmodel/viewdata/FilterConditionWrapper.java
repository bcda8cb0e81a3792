/*
 * Holds one filter condition in editable form and builds it back into the protobuf message. The
 * field type is passed in separately because the condition message carries only the field id. The
 * type is kept for the editors, but toFilterCondition does not write it. The constructor and
 * setValues copy values into an ArrayList, so neither the source message nor the caller's list is
 * shared.
 */
package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * One condition of a view's filter: the field it tests, the field's type, the operator code and
 * the values it compares with (text, number, option id or date).
 */
public class FilterConditionWrapper {
    private String fieldId = "";
    private Model.Field.FieldType fieldType = Model.Field.FieldType.Invalid;
    private int filterOperator;
    private List<Model.View.FilterInfo.FilterCondition.FilterConditionValue> values = new ArrayList<>();

    public FilterConditionWrapper() {
    }

    public FilterConditionWrapper(Model.View.FilterInfo.FilterCondition condition, Model.Field.FieldType fieldType) {
        this.fieldId = condition.getFieldId();
        // A null type, as from a field id missing in the table's type map, falls back to Invalid.
        this.fieldType = fieldType != null ? fieldType : Model.Field.FieldType.Invalid;
        this.filterOperator = condition.getOperator();
        this.values = new ArrayList<>(condition.getValuesList());
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        // Null becomes "" so that toFilterCondition never hands null to the protobuf builder,
        // which rejects it.
        this.fieldId = fieldId != null ? fieldId : "";
    }

    public Model.Field.FieldType getFieldType() {
        return fieldType;
    }

    public void setFieldType(Model.Field.FieldType fieldType) {
        this.fieldType = fieldType;
    }

    public int getFilterOperator() {
        return filterOperator;
    }

    public void setFilterOperator(int filterOperator) {
        this.filterOperator = filterOperator;
    }

    public List<Model.View.FilterInfo.FilterCondition.FilterConditionValue> getValues() {
        return values;
    }

    public void setValues(List<Model.View.FilterInfo.FilterCondition.FilterConditionValue> values) {
        this.values = values != null ? new ArrayList<>(values) : new ArrayList<Model.View.FilterInfo.FilterCondition.FilterConditionValue>();
    }

    /**
     * Writes only the field id, the operator and the values; fieldType stays on the wrapper.
     */
    public Model.View.FilterInfo.FilterCondition toFilterCondition() {
        return Model.View.FilterInfo.FilterCondition.newBuilder()
                .setFieldId(fieldId)
                .setOperator(filterOperator)
                .addAllValues(values)
                .build();
    }

    @Override
    public String toString() {
        return "FilterConditionWrapper{fieldId='" + fieldId + "', fieldType=" + fieldType
                + ", operator=" + filterOperator + ", values=" + values.size() + '}';
    }
}
