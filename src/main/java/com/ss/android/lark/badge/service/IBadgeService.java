package com.ss.android.lark.badge.service;

import android.app.Notification;
import android.content.Context;

/**
 * The unread count on the launcher icon and on notifications.
 */
public interface IBadgeService {

    void updateBadge(Context context, int count);

    void updateNotificationBadge(Notification notification, int count);

    /** updateNotificationBadge, as the message notifications call it */
    default void updateBadge(Notification notification, int count) {
        updateNotificationBadge(notification, count);
    }

    int getBadgeCount();

    /** Shows count on the app's icon (as updateBadge). */
    void setAppBadgeCount(Context context, int count);

    int getUnreadCount();

    void setUnreadCount(int count);
}
