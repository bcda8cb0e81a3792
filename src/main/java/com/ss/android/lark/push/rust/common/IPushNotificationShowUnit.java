/*
 * Packs model data into notification data and then displays it.
 */
package com.ss.android.lark.push.rust.common;

public interface IPushNotificationShowUnit<T,R> {
    void show(R notificationData);
    R pack(T modelData);
}
