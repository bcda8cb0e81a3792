package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

/**
 * A date cell: status 1 is empty, otherwise the time in milliseconds, shown in the field's date
 * format.
 */
public class DateTimeModel extends BaseDataModel {
    private long time;
    private int status = 1;
    private String dateFormat;
    private com.bytedance.ee.bitable.common.services.config.entity.DateRangeEntity dateRange;

    public DateTimeModel() {
        fieldType = 4;
    }

    @Override
    public void initDefault() {
        time = 0;
        status = 1;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
        this.status = 2;
    }

    public int getStatus() {
        return status;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * The dates the editor lets the user pick; null for any.
     */
    public com.bytedance.ee.bitable.common.services.config.entity.DateRangeEntity getDateRange() {
        return dateRange;
    }

    public void setDateRange(com.bytedance.ee.bitable.common.services.config.entity.DateRangeEntity dateRange) {
        this.dateRange = dateRange;
    }
}
