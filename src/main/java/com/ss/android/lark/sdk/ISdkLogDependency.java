package com.ss.android.lark.sdk;

/**
 * Where the SDK's log lines go (see SdkDependency).
 */
public interface ISdkLogDependency {

    void e(String TAG, String message);

    void i(String TAG, String message);

    void d(String TAG, String message);

    void w(String TAG, String message);
}
