package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

/**
 * A number field's settings as the field setup edits them: the digits after the point, -1 while
 * the field has none set.
 */
public class NumberFieldPropertyWrapper {
    private int precision = -1;

    public NumberFieldPropertyWrapper() {
    }

    public NumberFieldPropertyWrapper(Model.Field field) {
        if (field.hasNumberProperty()) {
            precision = field.getNumberProperty().getPrecision();
        }
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    @Override
    public String toString() {
        return "NumberFieldPropertyWrapper{precision=" + precision + '}';
    }
}
