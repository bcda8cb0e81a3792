package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

/**
 * A date field's settings as the field setup edits them: how the date and the time show, and
 * whether a new record gets the time it was made.
 */
public class DateTimeFieldPropertyWrapper {
    private String dateFormat = "";
    private String timeFormat = "";
    private boolean autoFill;

    public DateTimeFieldPropertyWrapper() {
    }

    public DateTimeFieldPropertyWrapper(Model.Field field) {
        if (field.hasDateTimeProperty()) {
            Model.Field.DateTimeProperty property = field.getDateTimeProperty();
            dateFormat = property.getDateFormat();
            timeFormat = property.getTimeFormat();
            autoFill = property.getAutoFill();
        }
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public boolean getAutoFill() {
        return autoFill;
    }

    public void setAutoFill(boolean autoFill) {
        this.autoFill = autoFill;
    }

    @Override
    public String toString() {
        return "DateTimeFieldPropertyWrapper{dateFormat='" + dateFormat + "', timeFormat='" + timeFormat
                + "', autoFill=" + autoFill + '}';
    }
}
