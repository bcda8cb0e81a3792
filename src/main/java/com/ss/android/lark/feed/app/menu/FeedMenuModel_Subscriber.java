/*
 * Registers a FeedMenuModel for NotificationReadEvent on the default event bus in background
 * thread mode. Each delivered event is cast and passed to onNotificationReadEvent.
 */
package com.ss.android.lark.feed.app.menu;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.eventbus.BaseEventListener;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.event.NotificationReadEvent;

// Subscriber for Class FeedMenuModel
public final class FeedMenuModel_Subscriber {
    public static void register(final Object target) {
        // The casts happen on delivery rather than at registration, so a target that is not a
        // FeedMenuModel fails only when an event arrives.
        EventBus.getDefault().register(target, NotificationReadEvent.class, new BaseEventListener() {
            @Override
            public void onEvent(BaseEvent event) {
                ((FeedMenuModel) target).onNotificationReadEvent((NotificationReadEvent) event);
            }
        }, ThreadMode.BACKGROUDN);
    }
}
