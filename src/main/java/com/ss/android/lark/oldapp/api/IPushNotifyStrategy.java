/*
 * Declares one check that decides whether a push is notified, given a log tag.
 */
package com.ss.android.lark.oldapp.api;

public interface IPushNotifyStrategy {
    boolean shouldNotifyPush(String logTag);
}
