package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

/**
 * The content of one field of one record as the content views edit it. The field type codes are
 * the ones the converters switch on: 1 text, 2 number, 3 single select, 4 date, 5 multi select.
 */
public class BaseDataModel {
    protected String recordId;
    protected String fieldId;
    protected String fieldName;
    protected int fieldType;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * Sets the empty content of a new cell; subclasses clear their value.
     */
    public void initDefault() {
    }
}
