/*
 * Persists each chat's NotificationSettingItem as a JSON string in UserSP, with the chat id as
 * key.
 */
package com.ss.android.lark.setting.service.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ss.android.lark.setting.service.NotificationSettingItem;
import com.ss.android.lark.util.share_preference.UserSP;

public class NotificationSettingNonGP {
    public static NotificationSettingItem loadNotificationSetting(String chatId) {
        String jsonStr = UserSP.getInstance().getString(chatId, "");

        // No stored value, or an empty one, gives null, so callers must handle a missing setting.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        return JSON.parseObject(jsonStr, NotificationSettingItem.class);
    }

    public static void saveNotificationSetting(String chatId, NotificationSettingItem setting) {
        // A null id or item writes nothing, leaving any earlier stored value in place.
        if (chatId == null || setting == null) {
            return;
        }

        UserSP.getInstance().putString(chatId, JSON.toJSONString(setting));
    }

}
