/*
 * Decodes an unsubscribe reply and reports only that it was read.
 */
package com.ss.android.lark.calendar.impl.service;

import com.bytedance.lark.pb.UnsubscribeCalendarResponse;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;

import org.json.JSONObject;

class UnsubscribeCalendarParser implements SdkSender.IParser {
    @Override
    public Object parse(byte[] bytes) throws IOException {
        // The decode still runs, so malformed bytes raise IOException; otherwise a new empty
        // JSONObject is returned.
        UnsubscribeCalendarResponse response = UnsubscribeCalendarResponse.ADAPTER.decode(bytes);
        return new JSONObject();
    }

}
