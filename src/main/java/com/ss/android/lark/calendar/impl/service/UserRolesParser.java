/*
 * Decodes a user-roles reply into a map from string keys to Calendar.AccessRole values.
 */
package com.ss.android.lark.calendar.impl.service;

import com.bytedance.lark.pb.GetCalendarUserRolesResponse;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

class UserRolesParser implements SdkSender.IParser {
    @Override
    public Object parse(byte[] bytes) throws IOException {
        return parseResponse(bytes);
    }

    /**
     * The map is built by parseAccessRoles from response.user_id_roles. Decoding errors propagate
     * as IOException to whoever invokes parse.
     */
    public Map<String, Calendar.AccessRole> parseResponse(byte[] bytes) throws IOException {
        GetCalendarUserRolesResponse response = GetCalendarUserRolesResponse.ADAPTER.decode(bytes);
        Map<String, Calendar.AccessRole> calendarMap = ModelParserCalendar.parseAccessRoles(response.user_id_roles);
        JSONObject json = new JSONObject();
        return calendarMap;
    }
}
