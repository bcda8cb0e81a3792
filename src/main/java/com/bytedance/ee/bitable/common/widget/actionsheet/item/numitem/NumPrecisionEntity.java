/*
 * Pairs a label with an integer precision value, which also serves directly as the entity id.
 */
package com.bytedance.ee.bitable.common.widget.actionsheet.item.numitem;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.BaseEntity;

public class NumPrecisionEntity extends BaseEntity {
    private String displayName;
    private int value;

    public NumPrecisionEntity(String displayName, int value) {
        super();
        this.displayName = displayName;
        this.value = value;
        // Because the id equals the value, two entries with the same value share one id.
        super.id = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "NumPrecisionEntity{" +
                "displayName='" + displayName + '\'' +
                ", value=" + value +
                '}';
    }
}
