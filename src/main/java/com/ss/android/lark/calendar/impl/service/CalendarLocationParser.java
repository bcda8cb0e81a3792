/*
 * Adapts ModelParserCalendar.convertLocation to the ParseUtils.IParser interface, so ParseUtils
 * can turn wire location messages into entity locations, with null passed through as null.
 */
package com.ss.android.lark.calendar.impl.service;

import com.bytedance.lark.pb.CalendarLocation;
import com.ss.android.util.ParseUtils;

final class CalendarLocationParser implements ParseUtils.IParser<CalendarLocation, com.ss.android.lark.calendar.service.entity.CalendarLocation> {
    CalendarLocationParser() {
    }

    @Override
    public com.ss.android.lark.calendar.service.entity.CalendarLocation parse(CalendarLocation calendarLocation) {
        return ModelParserCalendar.convertLocation(calendarLocation);
    }
}
