package com.bytedance.ee.bitable.common.widget.actionsheet.item;

/**
 * An entry of an action sheet; the id tells the entries apart (a field type's number, a date
 * format's name, a precision's value).
 */
public class BaseEntity {
    protected int id;

    public int getId() {
        return id;
    }
}
