/*
 * Decodes a subscribe reply and returns the single Calendar it carries.
 */
package com.ss.android.lark.calendar.impl.service;

import com.bytedance.lark.pb.SubscribeCalendarResponse;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;

class SubscribeCalendarParser implements SdkSender.IParser {
    @Override
    public Object parse(byte[] bytes) throws IOException {
        return parseResponse(bytes);
    }

    /**
     * parseCalendar receives response.calendar, which is one message rather than a list.
     */
    public Calendar parseResponse(byte[] bytes) throws IOException {
        SubscribeCalendarResponse response = SubscribeCalendarResponse.ADAPTER.decode(bytes);
        return ModelParserCalendar.parseCalendar(response.calendar);
    }
}
