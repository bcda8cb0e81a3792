package com.ss.android.lark.calendar.base;

import com.ss.android.eventbus.BaseEvent;

/**
 * Tells the calendar views that saving an event failed because the SDK does not know the device's
 * time zone.
 */
public class InvalidTimeZoneEvent extends BaseEvent {
}
