/*
 * Contract for clearing the app's notifications through one cancel call.
 */
package com.ss.android.lark.push.rust;

public interface INotification {
    void cancel();
}
