package com.ss.android.lark.push.rust.entity.packdata;

import android.app.PendingIntent;
import android.net.Uri;

/**
 * 通知展示所需的基础数据
 */
public class BaseNotificationData {
    /**
     * 通知的标题文本
     */
    public String title;
    /**
     * 通知的显示文本
     */
    public String content;
    /**
     * 通知的 ticker 文本
     */
    public String ticker;
    /**
     * 通知的 PendingIntent
     */
    public PendingIntent pendingIntent;
    /**
     * 设置通知中小图标的 id
     */
    public int smallIconRes;
    /**
     * 设置通知中大图标的 id
     */
    public int largeIconRes;
    /**
     * 是否需要震动
     */
    public boolean vibrate = true;
    /**
     * 通知的声音
     */
    public Uri soundUri;
    /**
     * 通知的模式
     */
    public int notifyMode;
    /**
     * 用于设置 notification 的 tag
     */
    public String tag = null;
    /**
     * 通知Id
     */
    public int notificationId;
    /**
     * channelId
     */
    public String channelId = "normal";
    /**
     * 通知内容副标题
     */
    public String subText;
    /**
     * 消息的优先级
     */
    public int priority;
}
