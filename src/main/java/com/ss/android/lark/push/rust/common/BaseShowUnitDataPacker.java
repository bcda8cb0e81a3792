package com.ss.android.lark.push.rust.common;

import android.app.PendingIntent;
import android.net.Uri;

import com.ss.android.lark.push.rust.entity.packdata.BaseNotificationData;

public abstract class BaseShowUnitDataPacker<T, R> {
    private T data;

    /**
     * init() runs here, before subclass constructor bodies and field initializers. Overrides may
     * rely only on getModel().
     */
    public BaseShowUnitDataPacker(T data) {
        this.data = data;
        init();
    }

    protected T getModel() {
        return data;
    }

    /**
     * Each getter is called once, in this order, starting with getNotificationId. The same object
     * passed in is returned.
     */
    protected <B extends BaseNotificationData> B fill(B baseNotificationData) {
        baseNotificationData.id = getNotificationId();
        baseNotificationData.contentIntent = getContentIntent();
        baseNotificationData.title = getTitle();
        baseNotificationData.content = getContent();
        baseNotificationData.smallIcon = getSmallIcon();
        baseNotificationData.sound = getSound();
        baseNotificationData.alert = shouldAlert();
        baseNotificationData.subText = getSubText();
        baseNotificationData.largeIcon = getLargeIcon();
        baseNotificationData.tag = getTag();
        baseNotificationData.priority = getPriority();
        baseNotificationData.channelId = getChannelId();
        return baseNotificationData;
    }

    public abstract void init();

    public abstract int getNotificationId();

    public abstract String getTag();

    public abstract PendingIntent getContentIntent();

    public abstract String getTitle();

    public abstract String getContent();

    public abstract int getSmallIcon();

    public abstract Uri getSound();

    public abstract boolean shouldAlert();

    public abstract String getSubText();

    public abstract int getLargeIcon();

    public abstract int getPriority();

    public abstract String getChannelId();
}
