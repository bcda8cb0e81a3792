/*
 * Registers a main-thread SessionExpiredEvent listener for a target on the default bus, forwarding
 * each event to onSessionExpiredEvent. The target must be a SessionExpiredProcessor, or the cast
 * fails when an event arrives.
 */
package com.ss.android.lark.app.init;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.eventbus.BaseEventListener;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.event.SessionExpiredEvent;

public final class SessionExpiredProcessor_Subscriber {

    public static void register(final Object target) {
        EventBus.getDefault().register(target, SessionExpiredEvent.class, new BaseEventListener() {
            @Override
            public void onEvent(BaseEvent event) {
                ((SessionExpiredProcessor) target).onSessionExpiredEvent((SessionExpiredEvent) event);
            }
        }, ThreadMode.MAIN);
    }

}
