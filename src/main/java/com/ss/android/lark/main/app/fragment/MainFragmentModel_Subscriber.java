/*
 * Registers a MainFragmentModel's three event handlers with the EventBus by event class. Each
 * handler goes through a listener that casts the target and the event and then calls the matching
 * method. The thread mode given for each handler matches its @Subscribe annotation, and POSTING is
 * used for the handler that names none.
 */
package com.ss.android.lark.main.app.fragment;

import com.ss.android.eventbus.BaseEventListener;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.event.BackToFrontEvent;
import com.ss.android.lark.event.FirstPageShowedEvent;
import com.ss.android.lark.widget.floatwindow.DingDialogDisplayEvent;

public final class MainFragmentModel_Subscriber {
    /**
     * target must be a MainFragmentModel. Any other object makes the cast in a listener fail with
     * a ClassCastException when that listener's event is delivered.
     */
    public static void register(Object target) {
        com.ss.android.eventbus.EventBus.getDefault().register(target, FirstPageShowedEvent.class, new BaseEventListener() {
            @Override
            public void onEvent(com.ss.android.eventbus.BaseEvent baseEvent) {
                ((MainFragmentModel) target).onFirstPageFeedLoadCompleted((FirstPageShowedEvent) baseEvent);
            }
        }, ThreadMode.BACKGROUDN);
        com.ss.android.eventbus.EventBus.getDefault().register(target, BackToFrontEvent.class, new BaseEventListener() {
            @Override
            public void onEvent(com.ss.android.eventbus.BaseEvent baseEvent) {
                ((MainFragmentModel) target).onBackToFrontEvent((BackToFrontEvent) baseEvent);
            }
        }, ThreadMode.POSTING);
        com.ss.android.eventbus.EventBus.getDefault().register(target, DingDialogDisplayEvent.class, new BaseEventListener() {
            @Override
            public void onEvent(com.ss.android.eventbus.BaseEvent baseEvent) {
                ((MainFragmentModel) target).onDingDialogDisplayEvent((DingDialogDisplayEvent) baseEvent);
            }
        }, ThreadMode.MAIN);
    }
}
