/*
 * Connects FileDetailActivity to the event bus so each SaveToNutProgressChangeEvent reaches its
 * onFileStateChangeEvent handler on the main thread.
 */
package com.ss.android.lark.file.detail;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.eventbus.BaseEventListener;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.event.SaveToNutProgressChangeEvent;

public final class FileDetailActivity_Subscriber {

    public static void register(Object o) {
        final Object activity = o;
        // The cast happens per event, so registering an object that is not a FileDetailActivity
        // fails only when the first event arrives.
        EventBus.getDefault().register(o, SaveToNutProgressChangeEvent.class, new BaseEventListener() {
            @Override
            public void onEvent(BaseEvent e) {
                ((FileDetailActivity) activity).onFileStateChangeEvent((com.ss.android.lark.event.SaveToNutProgressChangeEvent) e);
            }
        }, ThreadMode.MAIN);
    }

}
