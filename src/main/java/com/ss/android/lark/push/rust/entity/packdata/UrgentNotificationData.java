package com.ss.android.lark.push.rust.entity.packdata;

/**
 * 加急（及加急确认）通知的展示数据：只用基础字段，由 UrgentNotificationDisplay 展示。
 */
public class UrgentNotificationData extends BaseNotificationData {
}
