/*
 * Removes notifications described by model data; it is optional in BaseNotification.
 */
package com.ss.android.lark.push.rust.common;

public interface IPushNotificationCancelUnit<T> {
    void cancel(T modelData);
}
