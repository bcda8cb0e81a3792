/*
 * Static logging facade that forwards every call to whatever ISdkLogDependency SdkDependency
 * currently holds. The two throwable variants log only the throwable's message, not its stack,
 * appended directly after the caller's text. For example, "fail" with an exception "boom" logs
 * "failThrowable = boom", and a null throwable logs "failThrowable = null".
 */
package com.ss.android.lark.sdk;

public class Log {
    public static void eWithThrowable(String tag, String message, Throwable throwable) {
        SdkDependency.getLogDependency().e(tag, message + "Throwable = " + (throwable == null ? "null" :  throwable.getMessage()));
    }

    public static void eWithThrowableFlag(String tag, String message, Throwable throwable, boolean flag) {
        SdkDependency.getLogDependency().e(tag, message + "Throwable = " + (throwable == null ? "null" :  throwable.getMessage()));
    }

    public static void e (String TAG, String message) {
        SdkDependency.getLogDependency().e(TAG, message);
    }

    public static void i (String TAG, String message) {
        SdkDependency.getLogDependency().i(TAG, message);
    }

    public static void d (String TAG, String message) {
        SdkDependency.getLogDependency().d(TAG, message);
    }

    public static void w(String TAG, String message) {
        SdkDependency.getLogDependency().w(TAG, message);
    }
}
