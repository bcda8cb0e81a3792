package com.bytedance.ee.bitable.business.fieldsetup;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;

/**
 * The field the field setup edits: the field and its place among the view's fields.
 */
public class FieldInfo {
    private FieldWrapper fieldWrapper;
    private int index = -1;
    /**
     * Which field types may be chosen: 0 only text, number and date; otherwise all that are
     * supported (the default).
     */
    private int mode = 1;

    public FieldWrapper getFieldWrapper() {
        return fieldWrapper;
    }

    public void setFieldWrapper(FieldWrapper fieldWrapper) {
        this.fieldWrapper = fieldWrapper;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
