package com.ss.android.lark.parser.internal;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.chat.service.dto.card.CardActionUrl;

/**
 * Reads what a card action answers.
 */
public class ModelParserCard {

    /**
     * The open url of a card action is JSON {"url": ..., "android_url": ...}; a plain url is taken as
     * the common url. Empty input gives null.
     */
    public static CardActionUrl parseOpenUrl(String openUrl) {
        if (TextUtils.isEmpty(openUrl)) {
            return null;
        }
        CardActionUrl url = new CardActionUrl();
        String trimmed = openUrl.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONObject json = JSONObject.parseObject(trimmed);
                url.setUrl(json.getString("url"));
                url.setAndroid_url(json.getString("android_url"));
                return url;
            } catch (Exception e) {
                // not JSON after all: taken as a url below
            }
        }
        url.setUrl(trimmed);
        return url;
    }
}
