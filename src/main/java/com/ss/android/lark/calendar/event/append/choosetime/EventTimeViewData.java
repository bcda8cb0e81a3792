/*
 * Serializable carrier for an event's times: start and end in seconds, the all-day flag, which of
 * start or end is being edited, and two time zone strings.
 */
package com.ss.android.lark.calendar.event.append.choosetime;

import com.ss.android.lark.calendar.event.append.BaseViewData;

public class EventTimeViewData extends BaseViewData {

    private static final long serialVersionUID = 1L;
    /**
     * Picks the tab and wheel side ChooseTimeView selects on bind; false, as the two-argument
     * constructor leaves it, selects the end.
     */
    private boolean mIsStartTime;
    /**
     * Seconds, read and written through CalendarDate.getTimeInSeconds in ChooseTimeView.
     */
    private long mStartTime;
    private long mEndTime;
    private String mStartTimeZone;
    private String mEndTimeZone;
    private boolean mIsAllDay;

    public EventTimeViewData(long startTime, long endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public EventTimeViewData(boolean isStartTime, long startTime, long endTime) {
        this.mIsStartTime = isStartTime;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public boolean getIsStartTime() {
        return mIsStartTime;
    }

    public void setIsStartTime(boolean isStartTime) {
        mIsStartTime = isStartTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public boolean getIsAllDay() {
        return mIsAllDay;
    }

    public void setIsAllDay(boolean isAllDay) {
        mIsAllDay = isAllDay;
    }

    public String getStartTimeZone() {
        return mStartTimeZone;
    }

    public void setStartTimeZone(String startTimeZone) {
        mStartTimeZone = startTimeZone;
    }

    public String getEndTimeZone() {
        return mEndTimeZone;
    }

    public void setEndTimeZone(String endTimeZone) {
        mEndTimeZone = endTimeZone;
    }

}
