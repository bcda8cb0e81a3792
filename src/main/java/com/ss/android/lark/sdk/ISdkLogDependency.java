package com.ss.android.lark.sdk;

/**
 * Where the SDK's log lines go (see SdkDependency). The SDK's log calls e/i/d/w; the app's start
 * implements the same four as logError/logInfo/logDebug/logWarn. An implementation gives one of the two
 * forms; each form passes to the other.
 */
public interface ISdkLogDependency {

    default void e(String TAG, String message) {
        logError(TAG, message);
    }

    default void i(String TAG, String message) {
        logInfo(TAG, message);
    }

    default void d(String TAG, String message) {
        logDebug(TAG, message);
    }

    default void w(String TAG, String message) {
        logWarn(TAG, message);
    }

    default void logError(String tag, String msg) {
        e(tag, msg);
    }

    default void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    default void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    default void logWarn(String tag, String msg) {
        w(tag, msg);
    }
}
