package com.ss.android.lark.openapi.jsapi.entity;

/**
 * A date a page asks the user to pick (biz.util.datePicker): its pattern and the starting value in it.
 */
public class DatePickSettingItem implements BaseJSModel {
    private String format;
    private String value;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
