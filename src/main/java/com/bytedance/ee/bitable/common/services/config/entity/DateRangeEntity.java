package com.bytedance.ee.bitable.common.services.config.entity;

/**
 * The dates the page lets the user pick: from the start to the end time stamp (milliseconds).
 */
public class DateRangeEntity {
    private final long startTimestamp;
    private final long endTimestamp;

    public DateRangeEntity(long startTimestamp, long endTimestamp) {
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    /**
     * Whether the time lies in the range; a range without an end (0) has no upper bound.
     */
    public boolean contains(long timestamp) {
        return timestamp >= startTimestamp && (endTimestamp <= 0 || timestamp <= endTimestamp);
    }
}
