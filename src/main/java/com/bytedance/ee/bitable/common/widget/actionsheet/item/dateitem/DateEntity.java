/*
 * Holds one date display choice, a label plus date and time format strings, with the entity id
 * derived from the label.
 */
package com.bytedance.ee.bitable.common.widget.actionsheet.item.dateitem;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.BaseEntity;

public class DateEntity extends BaseEntity {
    private String displayName;
    private String dateFormat;
    private String timeFormat;

    public DateEntity(String displayName, String dateFormat, String timeFormat) {
        super();
        this.displayName = displayName;
        this.dateFormat = dateFormat;
        this.timeFormat = timeFormat;
        // displayName must be non-null, since the id is its hashCode; two entries with equal
        // labels therefore get equal ids.
        super.id = displayName.hashCode();
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    @Override
    public String toString() {
        return "DateEntity{" +
                "displayName='" + displayName + '\'' +
                ", dateFormat='" + dateFormat + '\'' +
                ", timeFormat='" + timeFormat + '\'' +
                '}';
    }
}
