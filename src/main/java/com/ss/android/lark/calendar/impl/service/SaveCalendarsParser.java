/*
 * Decodes the reply to a calendar save request and returns its calendars as a list.
 */
package com.ss.android.lark.calendar.impl.service;

import com.bytedance.lark.pb.SaveCalendarsResponse;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;
import java.util.List;

class SaveCalendarsParser implements SdkSender.IParser {
    @Override
    public Object parse(byte[] bytes) throws IOException {
        return parseResponse(bytes);
    }

    /**
     * Decoding failures propagate as IOException; the list comes from parseCalendarList, the same
     * conversion getCalendars uses.
     */
    public List<Calendar> parseResponse(byte[] bytes) throws IOException {
        SaveCalendarsResponse response = SaveCalendarsResponse.ADAPTER.decode(bytes);
        return ModelParserCalendar.parseCalendarList(response.calendars);
    }
}
