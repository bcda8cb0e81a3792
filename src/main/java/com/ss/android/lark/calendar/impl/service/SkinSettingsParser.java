/*
 * Turns a skin settings reply into CalendarSkinSettings. The mapping is the same one
 * CalendarService.getSkinSettings uses inline.
 */
package com.ss.android.lark.calendar.impl.service;

import com.bytedance.lark.pb.GetSkinSettingsResponse;
import com.ss.android.lark.calendar.service.entity.CalendarSkinSettings;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;

class SkinSettingsParser implements SdkSender.IParser {
    @Override
    public Object parse(byte[] bytes) throws IOException {
        return parseResponse(bytes);
    }

    /**
     * The whole decoded response, not one field, is passed to parseSkinSettings.
     */
    public CalendarSkinSettings parseResponse(byte[] bytes) throws IOException {
        return ModelParserCalendar.parseSkinSettings(GetSkinSettingsResponse.ADAPTER.decode(bytes));
    }
}
