/*
 * Turns a message's Content into the calendar's own entities: the body of a calendar card or the
 * body of a shared event card.
 */
package com.ss.android.lark.calendar.service;

import com.bytedance.lark.pb.Content;
import com.ss.android.lark.calendar.service.entity.CalendarContent;
import com.ss.android.lark.calendar.service.entity.ShareCalendarEventContent;

/**
 * Parses the calendar bodies of messages.
 */
public interface ICalendarParser {
    CalendarContent parseCalendarContent(Content pbContent);

    ShareCalendarEventContent parseShareCalendarEventContent(Content pbContent);
}
