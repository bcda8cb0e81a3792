/*
 * Holds the user's calendar preferences in a mutable, serializable bean: the bindGoogleCalendar
 * flag, default reminders for all-day and timed events, the default event length and three flags
 * for display and reminders. Every field except the duration starts at zero or false.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * The user's calendar settings: default reminders and duration, and what to show and remind of.
 */
public class CalendarSetting implements Serializable {

    private boolean bindGoogleCalendar;

    /**
     * Stored as given, with no unit or range checked here; a fresh object reads 0 until the setter
     * runs, and the same holds for the timed-event reminder below.
     */
    private int defaultAllDayReminder;

    private int defaultNoneAllDayReminder;

    /** Minutes; an hour until the user's settings are loaded. */
    private int defaultEventDuration = 60;

    /**
     * This flag and the two after it start false on a new object and change only through their
     * setters.
     */
    private boolean showRejectSchedule;

    private boolean onlyAcceptReminder;

    private boolean declineInvitationReminder;

    public boolean isBindGoogleCalendar() {
        return bindGoogleCalendar;
    }

    public void setBindGoogleCalendar(boolean bindGoogleCalendar) {
        this.bindGoogleCalendar = bindGoogleCalendar;
    }

    public int getDefaultAllDayReminder() {
        return defaultAllDayReminder;
    }

    public void setDefaultAllDayReminder(int defaultAllDayReminder) {
        this.defaultAllDayReminder = defaultAllDayReminder;
    }

    public int getDefaultNoneAllDayReminder() {
        return defaultNoneAllDayReminder;
    }

    public void setDefaultNoneAllDayReminder(int defaultNoneAllDayReminder) {
        this.defaultNoneAllDayReminder = defaultNoneAllDayReminder;
    }

    public int getDefaultEventDuration() {
        return defaultEventDuration;
    }

    /**
     * Takes any int, zero and negatives included, and replaces the starting value of 60.
     */
    public void setDefaultEventDuration(int defaultEventDuration) {
        this.defaultEventDuration = defaultEventDuration;
    }

    public boolean isShowRejectSchedule() {
        return showRejectSchedule;
    }

    public void setShowRejectSchedule(boolean showRejectSchedule) {
        this.showRejectSchedule = showRejectSchedule;
    }

    public boolean isOnlyAcceptReminder() {
        return onlyAcceptReminder;
    }

    public void setOnlyAcceptReminder(boolean onlyAcceptReminder) {
        this.onlyAcceptReminder = onlyAcceptReminder;
    }

    public boolean isDeclineInvitationReminder() {
        return declineInvitationReminder;
    }

    public void setDeclineInvitationReminder(boolean declineInvitationReminder) {
        this.declineInvitationReminder = declineInvitationReminder;
    }
}
