package com.ss.android.lark.chat.entity.chatter;

import android.text.TextUtils;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A chatter's out-of-office state: a description and the time span it holds for (seconds).
 */
public class WorkStatus implements Serializable {
    public enum Status {
        DEFAULT(0),
        ON_LEAVE(1);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives DEFAULT.
         */
        public static Status forNumber(int value) {
            for (Status item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return DEFAULT;
        }

        public static Status valueOf(int value) {
            return forNumber(value);
        }

        public static Status fromValue(int value) {
            return forNumber(value);
        }
    }

    private final Status status;
    private final String description;
    private final long startTime;
    private final long endTime;

    public WorkStatus(Status status, String description, long startTime, long endTime) {
        this.status = status;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Null, not on leave, or a leave without text count as no work status to show.
     */
    public static boolean isInvalid(WorkStatus workStatus) {
        return workStatus == null || workStatus.status != Status.ON_LEAVE || TextUtils.isEmpty(workStatus.description);
    }

    public Status getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getDisplayTextNoDuration() {
        return description == null ? "" : description;
    }

    /**
     * The description followed by the span as month/day, e.g. "On leave 03/01-03/05".
     */
    public String getDisplayTextWithDuration() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.getDefault());
        return getDisplayTextNoDuration() + " " + format.format(new Date(startTime * 1000))
                + "-" + format.format(new Date(endTime * 1000));
    }
}
