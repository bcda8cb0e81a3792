package com.ss.android.lark.push.rust.manager.display;

import com.ss.android.lark.push.rust.entity.packdata.BaseNotificationData;

/**
 * Shows one kind of notification data as a system notification.
 */
public interface INotificationDisplay<T extends BaseNotificationData> {
    void render(T data);

    /** render, as the show units call it */
    default void show(T data) {
        render(data);
    }

    /** render, as the urgent-ack show unit calls it */
    default void display(T data) {
        render(data);
    }
}
