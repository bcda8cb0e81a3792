package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

/**
 * A number cell: value type 1 is empty, 2 holds a number. The format is the field's number
 * pattern.
 */
public class NumberModel extends BaseDataModel {
    private double number;
    private int valueType = 1;
    private String format;

    public NumberModel() {
        fieldType = 2;
    }

    @Override
    public void initDefault() {
        setEmpty();
    }

    public void setEmpty() {
        number = 0;
        valueType = 1;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public double getValue() {
        return number;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    /**
     * The cells read the value type as the cell's status (1: empty).
     */
    public int getStatus() {
        return valueType;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
