package com.ss.android.lark.pin.impl.entity;

import com.ss.android.diff.Diffable;

/**
 * A message's pin: its id, who pinned it (id and name as shown) and when. hasRead marks a pin the
 * user has already seen highlighted in the pin list.
 */
public class Pin implements Diffable<Pin> {
    private final String id;
    private final String operatorId;
    private final String operatorName;
    private final long timeStamp;
    private boolean hasRead;

    public Pin(String id, String operatorId, String operatorName, long timeStamp) {
        this.id = id;
        this.operatorId = operatorId;
        this.operatorName = operatorName;
        this.timeStamp = timeStamp;
    }

    public String getId() {
        return id;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    /**
     * The same pin: equal ids. A null other is never the same.
     */
    @Override
    public boolean isItemSame(Pin other) {
        return other != null && (id == null ? other.id == null : id.equals(other.id));
    }

    /**
     * Same content: the same pin, by the same operator (name as shown) at the same time.
     */
    @Override
    public boolean isContentSame(Pin other) {
        if (!isItemSame(other)) {
            return false;
        }
        return timeStamp == other.timeStamp
                && (operatorId == null ? other.operatorId == null : operatorId.equals(other.operatorId))
                && (operatorName == null ? other.operatorName == null : operatorName.equals(other.operatorName));
    }

    @Override
    public String toString() {
        return "Pin{id=" + id + ", operatorId=" + operatorId + ", timeStamp=" + timeStamp + "}";
    }
}
