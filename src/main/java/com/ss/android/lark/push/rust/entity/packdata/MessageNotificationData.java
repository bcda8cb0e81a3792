/*
 * Message payload that adds badge count, timestamp, type, summary text, bitmap icon and silent and
 * ongoing flags to the base fields; MessageNotificationDisplay reads the badge count, bitmap icon
 * and summary text.
 */
package com.ss.android.lark.push.rust.entity.packdata;

import android.graphics.Bitmap;

public class MessageNotificationData extends BaseNotificationData {
    /**
     * 消息总未读数
     */
    public int badgeCount;
    /**
     * 消息 Id 时间戳
     */
    public long timestamp;
    /**
     * 消息类型
     */
    public int messageType;
    /**
     * 消息摘要文本
     */
    public String summaryText;
    /**
     * 大图标
     */
    public Bitmap largeIcon;
    /**
     * 是否静默
     */
    public boolean silent;
    /**
     * 是否是常驻通知
     */
    public boolean ongoing;
}
