/*
 * Calendar payload with no extra fields; the factory routes it to CalendarNotificationDisplay.
 */
package com.ss.android.lark.push.rust.entity.packdata;

public class CalendarNotificationData extends BaseNotificationData {
}
