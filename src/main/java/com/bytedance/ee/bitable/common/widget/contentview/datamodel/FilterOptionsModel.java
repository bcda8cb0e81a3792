package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * One filter condition as the edit dialog picks it: the field it tests and the operation, chosen
 * among the fields of the table and the operations each field allows.
 */
public class FilterOptionsModel extends BaseDataModel {
    private List<FilterCondition> conditions = new ArrayList<>();
    private FieldItem field;
    private FilterOperationEntity condition;

    public FilterOptionsModel() {
        fieldType = 101;
    }

    /** The fields that may be filtered, each with its operations. */
    public List<FilterCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<FilterCondition> conditions) {
        this.conditions = conditions != null ? conditions : new ArrayList<FilterCondition>();
    }

    public FieldItem getField() {
        return field;
    }

    public void setField(FieldItem field) {
        this.field = field;
    }

    public FilterOperationEntity getCondition() {
        return condition;
    }

    public void setCondition(FilterOperationEntity condition) {
        this.condition = condition;
    }

    /** A field together with the operations a condition on it may take. */
    public static class FilterCondition {
        private FieldItem field;
        private List<Object> operations = new ArrayList<>();

        public FilterCondition(FieldItem field, List<?> operations) {
            this.field = field;
            if (operations != null) {
                this.operations.addAll(operations);
            }
        }

        public FieldItem getField() {
            return field;
        }

        public List<Object> getOperations() {
            return operations;
        }
    }
}
