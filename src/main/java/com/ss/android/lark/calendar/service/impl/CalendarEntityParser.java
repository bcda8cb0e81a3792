/*
 * Implements ICalendarParser by passing each protobuf message body straight to the matching static
 * converter in ModelParserCalendar, with no state and no handling of its own.
 */
package com.ss.android.lark.calendar.service.impl;

import com.bytedance.lark.pb.Content;
import com.ss.android.lark.calendar.impl.service.ModelParserCalendar;
import com.ss.android.lark.calendar.service.ICalendarParser;
import com.ss.android.lark.calendar.service.entity.CalendarContent;
import com.ss.android.lark.calendar.service.entity.ShareCalendarEventContent;

/**
 * The calendar module's parser of calendar message bodies, over ModelParserCalendar.
 */
public class CalendarEntityParser implements ICalendarParser {

    @Override
    public CalendarContent parseCalendarContent(Content pbContent) {
        // Returns whatever ModelParserCalendar.convertCalendarContent produces for the body.
        return ModelParserCalendar.convertCalendarContent(pbContent);
    }

    @Override
    public ShareCalendarEventContent parseShareCalendarEventContent(Content pbContent) {
        // Returns whatever ModelParserCalendar.convertShareEventContent produces for the body.
        return ModelParserCalendar.convertShareEventContent(pbContent);
    }
}
