package com.ss.android.lark.calendar.base;

import com.ss.android.eventbus.BaseEvent;

/**
 * Tells the calendar views to load all events again (after an event changed or the time zone did).
 */
public class ReloadAllEvents extends BaseEvent {
}
