package com.bytedance.ee.bitable.business.filter;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;

/**
 * The number a filter condition compares a field with: mode 1 has no value, mode 2 holds the
 * typed value. The operator is the condition's operator code.
 */
public class FilterNumberModel extends BaseDataModel {
    private int operator;
    private String value;
    private int mode = 1;

    public FilterNumberModel() {
        fieldType = 2;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void clearValue() {
        value = null;
        mode = 1;
    }
}
