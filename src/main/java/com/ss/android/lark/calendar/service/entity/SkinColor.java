/*
 * Holds, for one event colour in a skin, a base set of colours plus a background and title colour
 * for each reply state. getBackgroundColor(status) and getTitleColor(status) choose among these by
 * the user's reply, and getBaseColor gives the chip's own colour.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * Colours of one event colour in a skin, for each reply state.
 */
public class SkinColor implements Serializable {

    /**
     * Returned only by the status-less getBackgroundColor(); the overload that takes a status
     * never returns this field.
     */
    private int backgroundColor;

    private int eventCardColor;

    private int foregroundColor;

    private int acceptBgColor;

    private int acceptTitleColor;

    private int declineBgColor;

    private int declineTitleColor;

    private int needActionBgColor;

    private int needActionTitleColor;

    private int tentativeBgColor;

    private int tentativeTitleColor;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getEventCardColor() {
        return eventCardColor;
    }

    public void setEventCardColor(int eventCardColor) {
        this.eventCardColor = eventCardColor;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public int getAcceptBgColor() {
        return acceptBgColor;
    }

    public void setAcceptBgColor(int acceptBgColor) {
        this.acceptBgColor = acceptBgColor;
    }

    public int getAcceptTitleColor() {
        return acceptTitleColor;
    }

    public void setAcceptTitleColor(int acceptTitleColor) {
        this.acceptTitleColor = acceptTitleColor;
    }

    public int getDeclineBgColor() {
        return declineBgColor;
    }

    public void setDeclineBgColor(int declineBgColor) {
        this.declineBgColor = declineBgColor;
    }

    public int getDeclineTitleColor() {
        return declineTitleColor;
    }

    public void setDeclineTitleColor(int declineTitleColor) {
        this.declineTitleColor = declineTitleColor;
    }

    public int getNeedActionBgColor() {
        return needActionBgColor;
    }

    public void setNeedActionBgColor(int needActionBgColor) {
        this.needActionBgColor = needActionBgColor;
    }

    public int getNeedActionTitleColor() {
        return needActionTitleColor;
    }

    public void setNeedActionTitleColor(int needActionTitleColor) {
        this.needActionTitleColor = needActionTitleColor;
    }

    public int getTentativeBgColor() {
        return tentativeBgColor;
    }

    public void setTentativeBgColor(int tentativeBgColor) {
        this.tentativeBgColor = tentativeBgColor;
    }

    public int getTentativeTitleColor() {
        return tentativeTitleColor;
    }

    public void setTentativeTitleColor(int tentativeTitleColor) {
        this.tentativeTitleColor = tentativeTitleColor;
    }

    /** The colour of the event itself (its chip). */
    public int getBaseColor() {
        // The same value getEventCardColor returns.
        return eventCardColor;
    }

    /** The title colour of a chip for the user's reply to the event. */
    public int getTitleColor(CalendarEventAttendee.Status status) {
        // No reply gives the plain foreground colour, whereas the background overload falls back
        // to the accept background for null.
        if (status == null) {
            return foregroundColor;
        }
        switch (status) {
            case ACCEPT:
                return acceptTitleColor;
            case DECLINE:
                return declineTitleColor;
            case TENTATIVE:
                return tentativeTitleColor;
            case NEEDS_ACTION:
                return needActionTitleColor;
            // Any other status value, e.g. one added to the enum later, also gets foregroundColor.
            default:
                return foregroundColor;
        }
    }

    /** The background of an event chip for the user's reply to it. */
    public int getBackgroundColor(CalendarEventAttendee.Status status) {
        // No reply draws like an accepted event, e.g. null gives acceptBgColor, the same as
        // ACCEPT.
        if (status == null) {
            return acceptBgColor;
        }
        switch (status) {
            case DECLINE:
                return declineBgColor;
            case NEEDS_ACTION:
                return needActionBgColor;
            case TENTATIVE:
                return tentativeBgColor;
            // ACCEPT lands here, along with any status not listed above.
            default:
                return acceptBgColor;
        }
    }
}
