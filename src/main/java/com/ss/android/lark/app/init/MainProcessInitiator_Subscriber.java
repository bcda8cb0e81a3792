/*
 * Registers a subscriber's two login handlers with the default event bus. LoginStatusChangedEvent
 * goes to onLoginStatusChangedEvent on the posting thread, and NotLoginEvent goes to
 * onNotLoginEvent on the main thread.
 */
package com.ss.android.lark.app.init;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.eventbus.BaseEventListener;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.base.fragment.NotLoginEvent;
import com.ss.android.lark.event.LoginStatusChangedEvent;

public final class MainProcessInitiator_Subscriber {

    /**
     * The subscriber must be a MainProcessInitiator. Any other object registers without error but
     * throws ClassCastException when an event is delivered.
     */
    public static void register(final Object subscriber) {
        // 注册 LoginStatusChangedEvent
        EventBus.getDefault().register(subscriber, LoginStatusChangedEvent.class, new BaseEventListener() {
            @Override
            public void onEvent(BaseEvent event) {
                ((MainProcessInitiator) subscriber).onLoginStatusChangedEvent(((LoginStatusChangedEvent) event));
            }
        }, ThreadMode.POSTING);

        // 注册 NotLoginEvent
        EventBus.getDefault().register(subscriber, NotLoginEvent.class, new BaseEventListener() {
            @Override
            public void onEvent(BaseEvent event) {
                ((MainProcessInitiator) subscriber).onNotLoginEvent(((NotLoginEvent) event));
            }
        }, ThreadMode.MAIN);

    }
}
