/*
 * Base for builders that fill BaseNotificationData from one piece of model data. The constructor
 * stores the model and calls init, and fill copies the result of every abstract getter into the
 * given data object.
 */
package com.ss.android.lark.push.rust.common;

import android.app.PendingIntent;
import android.net.Uri;

import com.ss.android.lark.push.rust.entity.packdata.BaseNotificationData;

public abstract class BaseShowUnitDataPacker<T, R> {
    private T data;

    public BaseShowUnitDataPacker(T data) {
        // The model is stored before init so that subclasses can read getModel inside init.
        this.data = data;
        init();
    }

    protected T getModel() {
        return data;
    }

    protected <B extends BaseNotificationData> B fill(B baseNotificationData) {
        // The getters run in this fixed order, and the same object is returned, so a caller can
        // pass a subclass of BaseNotificationData and keep its type.
        baseNotificationData.notificationId = getNotificationId();
        baseNotificationData.pendingIntent = getContentIntent();
        baseNotificationData.title = getTitle();
        baseNotificationData.content = getContent();
        baseNotificationData.smallIconRes = getSmallIcon();
        baseNotificationData.soundUri = getSound();
        baseNotificationData.vibrate = shouldAlert();
        baseNotificationData.subText = getSubText();
        baseNotificationData.largeIconRes = getLargeIcon();
        baseNotificationData.tag = getTag();
        baseNotificationData.priority = getPriority();
        baseNotificationData.channelId = getChannelId();
        return baseNotificationData;
    }

    /**
     * Called from the constructor, before any subclass field initialisers or constructor body have
     * run.
     */
    protected abstract void init();

    protected abstract int getNotificationId();

    protected abstract String getTag();

    protected abstract PendingIntent getContentIntent();

    protected abstract String getTitle();

    protected abstract String getContent();

    protected abstract int getSmallIcon();

    protected abstract Uri getSound();

    protected abstract boolean shouldAlert();

    protected abstract String getSubText();

    protected abstract int getLargeIcon();

    protected abstract int getPriority();

    protected abstract String getChannelId();
}
