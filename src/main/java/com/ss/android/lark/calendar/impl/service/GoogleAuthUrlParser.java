/*
 * Decodes a Google auth URL reply and maps it with parseGoogleAuthUrl; parse delegates to the
 * typed parseResponse.
 */
package com.ss.android.lark.calendar.impl.service;

import com.bytedance.lark.pb.GetGoogleAuthURLResponse;
import com.ss.android.lark.calendar.service.entity.GoogleAuthURL;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;

import org.json.JSONObject;

class GoogleAuthUrlParser implements SdkSender.IParser {
    @Override
    public Object parse(byte[] bytes) throws IOException {
        return parseResponse(bytes);
    }

    public GoogleAuthURL parseResponse(byte[] bytes) throws IOException {
        GetGoogleAuthURLResponse response = GetGoogleAuthURLResponse.ADAPTER.decode(bytes);
        String authUrl = response.auth_url;
        // booleanValue() unboxes token_exist, so a null field throws NullPointerException before
        // any mapping happens.
        boolean tokenExist = response.token_exist.booleanValue();
        GoogleAuthURL authURL = ModelParserCalendar.parseGoogleAuthUrl(response);
        JSONObject json = new JSONObject();
        return authURL;
    }
}
