/*
 * Sets up the app's notification channels and the stored settings for each channel. initChannels
 * builds five channel descriptions with localized names, descriptions and raw sound resources,
 * then passes each one through registerChannelWithSettings. That method creates the matching
 * Android channel on API 26 and later when none exists yet, and records the channel in a static
 * map keyed by id. initChannels then seeds a stored settings item for the four message channels
 * from the global notification, sound and vibrate switches.
 */
package com.ss.android.lark.mine.setting;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.ss.android.lark.mine.setting.notificationitem.LKNotificationChannel;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.setting.service.NotificationSettingItem;
import com.ss.android.lark.utils.notification.NotificationUtil;
import com.ss.android.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class NotificationInitor {
    /**
     * Filled by every registration, whatever the SDK level; a later registration with the same id
     * replaces the earlier entry.
     */
    private static Map<String, LKNotificationChannel> channels = new HashMap();

    public static void initChannels(Context context) {
        // The normal and meeting channels share one raw sound, while at and ding each use their
        // own.
        registerChannel(context, new LKNotificationChannel("normal", UIUtils.getString(context, R.string.Lark_Notification_MessageNormal), UIUtils.getString(context, R.string.Lark_Notification_MessageNormalDescription), getRawResourceUri(context, R.raw.notification), true));
        registerChannel(context, new LKNotificationChannel("at", UIUtils.getString(context, R.string.Lark_Notification_MessageAt), UIUtils.getString(context, R.string.Lark_Notification_MessageAtDescription), getRawResourceUri(context, R.raw.notification_at), true));
        registerChannel(context, new LKNotificationChannel("ding", UIUtils.getString(context, R.string.Lark_Notification_MessageDing), UIUtils.getString(context, R.string.Lark_Notification_MessageDingDescription), getRawResourceUri(context, R.raw.notification_ding), true));
        registerChannel(context, new LKNotificationChannel("meeting", UIUtils.getString(context, R.string.Lark_Notification_MessageMeeting), UIUtils.getString(context, R.string.Lark_Notification_MessageMeetingDescription), getRawResourceUri(context, R.raw.notification), true));
        // The progress channel has no sound, starts with vibration off and skips the user-settings
        // step, so it is created without vibration.
        registerChannelWithSettings(context, new LKNotificationChannel("progress", UIUtils.getString(context, R.string.Lark_Notification_MessageProgress), UIUtils.getString(context, R.string.Lark_Notification_MessageProgressDescription), null, false), false);
        // Progress gets no stored settings item; only the four message channels are seeded.
        initNotificationSetting("normal");
        initNotificationSetting("at");
        initNotificationSetting("ding");
        initNotificationSetting("meeting");
    }

    /**
     * Does nothing when the service already holds an item for this id, so repeated calls keep the
     * stored per-channel values. Otherwise it copies the three global switches into a new item:
     * for example, notifications on, sound off and vibrate on give an item with exactly those
     * values.
     */
    public static void initNotificationSetting(String channelId) {
        ISettingService settingService = LarkModuleManager.getModule(ISettingModule.class).getSettingService();
        if (settingService.getNotificationSetting(channelId) == null) {
            NotificationSettingItem notificationSettingItem = new NotificationSettingItem();
            boolean isNotificationOn = settingService.isNotificationOn();
            boolean isSoundOn = settingService.isSoundOn();
            boolean isVibrateOn = settingService.isVibrateOn();
            notificationSettingItem.setNotificationOn(isNotificationOn);
            notificationSettingItem.setSoundOn(isSoundOn);
            notificationSettingItem.setVibrateOn(isVibrateOn);
            settingService.setNotificationSetting(channelId, notificationSettingItem);
        }
    }

    private static LKNotificationChannel registerChannel(Context context, LKNotificationChannel channel) {
        return registerChannelWithSettings(context, channel, true);
    }

    private static LKNotificationChannel registerChannelWithSettings(Context context, LKNotificationChannel channel, boolean applyUserSettings) {
        // Android fixes a channel's sound and vibration once the channel exists, so an existing
        // channel is left as it is and these values apply only when it is first created. Below API
        // 26 no system channel is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && NotificationUtil.inst(context).getNotificationChannel(channel.getId()) == null) {
            boolean enableVibration = channel.isEnableVibration();
            // Vibration follows the user's notification and vibrate settings
            if (applyUserSettings && channel.getId() != "progress") {
                // Starting from false means vibration is enabled only when both switches are on;
                // with notifications on but vibrate off, the channel is created without vibration.
                enableVibration = false;
                ISettingService settingService = LarkModuleManager.getModule(ISettingModule.class).getSettingService();
                if (settingService.isNotificationOn() && settingService.isVibrateOn()) {
                    enableVibration = true;
                }
            }
            NotificationUtil.inst(context).createNotificationChannel(channel.getId(), channel.getName(), channel.getDescription(), channel.getSound(), enableVibration);
        }
        // The channel is recorded here even when no system channel was created.
        channels.put(channel.getId(), channel);
        return channel;
    }

    private static Uri getRawResourceUri(Context context, int rawResId) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + rawResId);
    }
}
