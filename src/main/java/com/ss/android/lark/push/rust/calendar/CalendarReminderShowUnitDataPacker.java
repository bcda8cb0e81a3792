/*
 * Fills CalendarNotificationData for a calendar reminder from the model's Notice, supplying the
 * values that BaseShowUnitDataPacker.fill reads through the overridden getters. init stores the
 * notice and the offline-push flag in fields the getters read. The notice's content becomes the
 * title and its title the content. A tap opens the main screen on the feed tab key. Sound and
 * vibration follow the settings for the meeting channel.
 */
package com.ss.android.lark.push.rust.calendar;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.main.IMainLauncher;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.PushNotifyStrategy;
import com.ss.android.lark.push.rust.common.BaseShowUnitDataPacker;
import com.ss.android.lark.push.rust.entity.modeldata.CalendarModelData;
import com.ss.android.lark.push.rust.entity.packdata.CalendarNotificationData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.util.OsVersionUtils;

public class CalendarReminderShowUnitDataPacker extends BaseShowUnitDataPacker<CalendarModelData, CalendarNotificationData> {
    private IMainLauncher mainLauncher = LarkModuleManager.getModule(IMainModule.class).getMainLauncher();

    // 是否离线推送
    private boolean offlinePush;

    private Notice notice;

    public CalendarReminderShowUnitDataPacker(CalendarModelData modelData) {
        super(modelData);
    }

    @Override
    protected void init() {
        notice = getModel().getNotice();
        offlinePush = getModel().isOfflinePush();
    }

    @Override
    protected String getChannelId() {
        // Before Android O, null is returned; from O on, reminders use the meeting channel, the
        // same name that getSound and shouldAlert check.
        if (!OsVersionUtils.isAtLeastO()) {
            return null;
        }
        return "meeting";
    }

    public CalendarNotificationData buildData() {
        CalendarNotificationData data = fill(new CalendarNotificationData());
        // Assigned after fill, so the notice's subtitle overrides any subtext that fill wrote.
        data.subText = notice.subtitle;
        return data;
    }

    @Override
    public int getNotificationId() {
        // The id is parsed as a long, narrowed to int, reduced mod 10005 and multiplied by 10005.
        // For example, "20012" gives 20012 % 10005 = 2, then 2 * 10005 = 20010. A non-numeric id
        // makes parseLong throw.
        return ((int) Long.parseLong(notice.id) % 10005) * 10005;
    }

    @Override
    protected String getTag() {
        return notice.id;
    }

    @Override
    public PendingIntent getContentIntent() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_notification", true);
        bundle.putBoolean("switch_to_inbox",true);
        String path = LarkModuleManager.getModule(IFeedModule.class).getFeedService().getTabKey();
        Intent intent = mainLauncher.getMainIntent(CommonConstants.getAppContext(), path, bundle);
        // Uptime serves as the request code, so each reminder gets its own PendingIntent rather
        // than FLAG_UPDATE_CURRENT rewriting an earlier one's extras.
        int uniqueNumber = (int)SystemClock.uptimeMillis();
        return PendingIntent.getActivity(CommonConstants.getAppContext(), uniqueNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    @Override
    public String getTitle() {
        return notice.content;
    }

    @Override
    public String getContent() {
        return notice.title;
    }

    @Override
    public int getSmallIcon() {
        return com.ss.android.lark.module.R.drawable.ic_notify;
    }

    @Override
    public Uri getSound() {
        if (PushNotifyStrategy.isChannelVoiceEnabled("meeting", offlinePush)) {
            return Uri.parse("android.resource://" + CommonConstants.getAppContext().getPackageName() + "/" + com.ss.android.lark.module.R.raw.notification);
        } else {
            return null;
        }
    }

    @Override
    public boolean shouldAlert() {
        return PushNotifyStrategy.isChannelVibrateEnabled("meeting", offlinePush);
    }

    @Override
    public String getSubText() {
        return getContent();
    }

    @Override
    protected int getLargeIcon() {
        return com.ss.android.lark.module.R.mipmap.app_launcher;
    }

    @Override
    protected int getPriority(){
        return 0;
    }
}
