/*
 * Decodes a reply containing server-side event instances and returns them as a list. It uses the
 * same parseInstances mapping as getInstances, but reads a different response type.
 */
package com.ss.android.lark.calendar.impl.service;

import com.bytedance.lark.pb.MGetServerInstancesResponse;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

class ServerInstancesParser implements SdkSender.IParser {
    @Override
    public Object parse(byte[] bytes) throws IOException {
        return parseResponse(bytes);
    }

    public List<CalendarEventInstance> parseResponse(byte[] bytes) throws IOException {
        List<CalendarEventInstance> instanceMap;
        // A malformed payload throws IOException here, before parseInstances runs.
        MGetServerInstancesResponse response = MGetServerInstancesResponse.ADAPTER.decode(bytes);
        instanceMap = ModelParserCalendar.parseInstances(response.instances);
        JSONObject json = new JSONObject();
        return instanceMap;
    }
}
