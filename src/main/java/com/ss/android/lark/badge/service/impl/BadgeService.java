/*
 * Keeps a badge count and an unread count, and pushes the badge number either to the launcher icon
 * through ShortcutBadger or, on MIUI, into the notification by reflection. When notifications are
 * off in settings, 0 is shown instead of the count. Both counts are volatile, and the setting and
 * chat services are looked up when the object is built.
 */
package com.ss.android.lark.badge.service.impl;

import android.app.Notification;
import android.content.Context;

import com.ss.android.lark.badge.service.IBadgeService;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.util.RomUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeService implements IBadgeService {
    private volatile int unreadCount;
    private volatile int badgeCount;

    ISettingService settingService = LarkModuleManager.getModule(ISettingModule.class).getSettingService();
    IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();

    @Override
    public void updateBadge(Context context, int count) {
        if (count < 0) {
            count = 0;
        }

        if (settingService.isNotificationOn()) {
            applyShortcutBadge(context, count);
        } else {
            applyShortcutBadge(context, 0);
        }

        // This stores the requested count, not the shown one: with notifications off and count 5,
        // the icon shows 0 but getBadgeCount returns 5.
        badgeCount = count;
    }

    @Override
    public void updateNotificationBadge(Notification notification, int count) {
        // Negative counts are not floored here; clampBadgeCount turns them into 0.
        if (settingService.isNotificationOn()) {
            applyNotificationBadge(notification, count);
        } else {
            applyNotificationBadge(notification, 0);
        }
    }

    @Override
    public void setAppBadgeCount(Context context, int count) {
        updateBadge(context, count);
    }

    @Override
    public int getBadgeCount() {
        return badgeCount;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public void setUnreadCount(int count) {
        unreadCount = count;
    }

    private void applyShortcutBadge(Context context, int count) {
        // 小米通过通知栏设置角标
        if (RomUtils.isMiui()){
            return;
        }
        ShortcutBadger.applyCount(context, clampBadgeCount(count));
    }

    /**
     * 应用通知栏上的未读数，适用于小米
     *
     * @param notification 通知
     * @param count 未读数
     */
    private void applyNotificationBadge(Notification notification, int count) {
        if (!RomUtils.isMiui()){
            return;
        }

        try {
            // Reads the notification's extraNotification field and calls its setMessageCount; any
            // failure, such as the field not existing, is caught and printed, and the notification
            // is left unchanged.
            Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(miuiNotification, clampBadgeCount(count));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将Badge数量限制在0到999之间
    private int clampBadgeCount(int count) {
        // For example, -3 becomes 0, 42 stays 42 and 1500 becomes 999.
        if (count <= 0) {
            count = 0;
        } else {
            count = Math.max(0, Math.min(count, 999));
        }
        return count;
    }
}
