package com.bytedance.ee.bitable.common.services.config;

import com.bytedance.ee.bitable.common.services.config.entity.DateRangeEntity;

/**
 * What the filter offers, as the page's settings give it: the dates its date picker spans.
 */
public class FilterConfig {
    private long startTimestamp;
    private long endTimestamp;

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public DateRangeEntity getDateRange() {
        return new DateRangeEntity(startTimestamp, endTimestamp);
    }
}
