/*
 * Shared helpers for message notifications: a vibration throttle and the tap intent that opens
 * either the inbox or the chat. The main launcher, account manager and setting service are looked
 * up once, when the class loads. Those modules must therefore be registered before the class is
 * first used.
 */
package com.ss.android.lark.push.rust.common;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.main.IMainLauncher;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;

public class CommonDataPacker {
    /**
     * Time of the last vibrating notification that was let through, shared by all callers.
     */
    private static long lastTime;
    static IMainLauncher mainLauncher = LarkModuleManager.getModule(IMainModule.class).getMainLauncher();
    static IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    static ISettingService settingService = LarkModuleManager.getModule(ISettingModule.class).getSettingService();

    /**
     * 是否能够 弹出通知
     */
    public static boolean throttle(boolean isVibrate) {
        boolean need = true;
        // Only vibrating notifications are limited: with lastTime at 10000, a call at 12000
        // returns false, while one at 13001 returns true and moves lastTime to 13001.
        if (isVibrate) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTime > 3000) {
                lastTime = currentTime;
            } else {
                need = false;
            }
        }
        return need;
    }

    /**
     * 获取点击通知跳转到指定chat时被调用
     */
    public static PendingIntent createContentIntent(Message message, boolean hasAt) {
        Intent intent;
        // The user's vibrate setting decides which screen the tap opens.
        boolean isVibrateOn = settingService.isVibrateOn();

        // With no @ mention, vibrate being off or the message being a ding opens the main launcher
        // on the feed tab; an @ mention always opens the chat.
        if (!hasAt && (!isVibrateOn || message.isDing())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_notification", true);
            bundle.putBoolean("switch_to_inbox", true);
            intent = mainLauncher.getLaunchIntent(CommonConstants.getAppContext(), LarkModuleManager.getModule(IFeedModule.class).getFeedService().getTabKey(), bundle);
        } else {
            // The chat bundle carries the chat id and message position so the chat screen opens at
            // that message.
            Bundle chatBundle = ChatBundle.newBuilder()
                    .chatId(message.getChatId())
                    .position(message.getPosition())
                    .from(Notification.class.getSimpleName())
                    .build()
                    .toBundle(bundle -> {
                        bundle.putBoolean("switch_to_inbox", true);
                        bundle.putInt("open_fragment_id", 4098);
                    });
            intent = EasyRouter.route("/chat")
                    .withBundle(chatBundle)
                    .buildIntent(CommonConstants.getAppContext());
        }
        // A request code taken from the uptime clock gives each notification created in a
        // different millisecond its own PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite
        // an earlier one's extras.
        int requestCode = (int) SystemClock.uptimeMillis();
        return PendingIntent.getActivity(CommonConstants.getAppContext(), requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
