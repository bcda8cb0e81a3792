package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;

/**
 * The app came back to the foreground, with the activity that brought it there.
 */
public class BackToFrontEvent extends BaseEvent {
    public final Class<?> targetClass;

    public BackToFrontEvent(Class<?> targetClass) {
        this.targetClass = targetClass;
    }
}
