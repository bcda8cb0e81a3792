package com.ss.android.lark.push;

import android.text.TextUtils;

import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.setting.service.NotificationSettingItem;

/**
 * Whether and how a push is shown, from the user's notification settings: notifications on at all,
 * sound and vibration, and a chat's own setting (muted chats are not notified). The channel
 * ("normal", "at", "ding", "meeting") and whether the push came offline do not change the answer:
 * the settings have no per-channel switches.
 */
public class PushNotifyStrategy {

    private static ISettingService settings() {
        return LarkModuleManager.getModule(ISettingModule.class).getSettingService();
    }

    public static boolean isNotifyEnabled() {
        return settings().isNotificationOn();
    }

    public static boolean isReactionNotifyOn() {
        return isNotifyEnabled();
    }

    public static boolean isUrgentNotifyOn() {
        return isNotifyEnabled();
    }

    /**
     * Messages of one chat are gathered in one notification (by chat) rather than one each; the
     * settings keep no such choice, so each message is its own notification.
     */
    public static boolean isAggregationMode() {
        return false;
    }

    public static boolean isVibrateOn(boolean offlinePush) {
        return settings().isVibrateOn();
    }

    public static boolean isVoiceOn(boolean offlinePush) {
        return settings().isSoundOn();
    }

    public static boolean isVibrateEnabled(boolean offlinePush) {
        return isNotifyEnabled() && isVibrateOn(offlinePush);
    }

    public static boolean isVoiceEnabled(boolean offlinePush) {
        return isNotifyEnabled() && isVoiceOn(offlinePush);
    }

    public static boolean isSoundEnabled(boolean offlinePush) {
        return isVoiceEnabled(offlinePush);
    }

    public static boolean isSoundEnabled(String channel, boolean silent) {
        return !silent && isChannelSoundEnabled(channel, false);
    }

    public static boolean isVibrateEnabled(String channel, boolean silent) {
        return !silent && isChannelVibrateEnabled(channel, false);
    }

    public static boolean isChannelSoundEnabled(String channel, boolean offlinePush) {
        return isVoiceEnabled(offlinePush);
    }

    public static boolean isChannelVoiceEnabled(String channel, boolean offlinePush) {
        return isVoiceEnabled(offlinePush);
    }

    public static boolean isChannelVibrateEnabled(String channel, boolean offlinePush) {
        return isVibrateEnabled(offlinePush);
    }

    /** The notification alerts (sound or vibration). */
    public static boolean isChannelAlertEnabled(String channel, boolean offlinePush) {
        return isChannelSoundEnabled(channel, offlinePush) || isChannelVibrateEnabled(channel, offlinePush);
    }

    public static boolean shouldAlert(String channel, boolean offlinePush) {
        return isChannelAlertEnabled(channel, offlinePush);
    }

    public static boolean shouldPlaySound(String channel, boolean offlinePush) {
        return isChannelSoundEnabled(channel, offlinePush);
    }

    public static boolean shouldVibrate(String channel, boolean offlinePush) {
        return isChannelVibrateEnabled(channel, offlinePush);
    }

    /**
     * A message of a chat is notified while notifications are on and the chat is not muted.
     */
    public static boolean shouldNotify(String messageId, String chatId, boolean offlinePush) {
        if (!isNotifyEnabled()) {
            return false;
        }
        if (TextUtils.isEmpty(chatId)) {
            return true;
        }
        NotificationSettingItem item = settings().getNotificationSetting(chatId);
        return item == null || item.isNotificationOn();
    }

    /** A document's notice is notified while notifications are on. */
    public static boolean shouldNotify(String docId) {
        return isNotifyEnabled();
    }
}
