/*
 * Adapts the sign-in SDK's ILog interface to the app's Log class. Each method passes its tag,
 * message and throwable unchanged to the Log method of the same name and arguments, so SDK output
 * lands in the app log with the SDK's own tags and levels.
 */
package com.ss.android.lark.login;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.openapi.jsapi.ILog;

public class SigninLog implements ILog {
    @Override
    public void v(String s, String s2) {
        Log.v(s, s2);
    }

    @Override
    public void v(String s, String s2, Throwable throwable) {
        Log.v(s, s2, throwable);
    }

    @Override
    public void d(String s, String s2) {
        Log.d(s, s2);
    }

    @Override
    public void d(String s, String s2, Throwable throwable) {
        Log.d(s, s2, throwable);
    }

    @Override
    public void i(String s, String s2) {
        Log.i(s, s2);
    }

    @Override
    public void i(String s, String s2, Throwable throwable) {
        Log.i(s, s2, throwable);
    }

    @Override
    public void w(String s, String s2) {
        Log.w(s, s2);
    }

    @Override
    public void w(String s, String s2, Throwable throwable) {
        Log.w(s, s2, throwable);
    }

    /**
     * This warning overload has no message and maps to the matching tag-and-throwable Log.w.
     */
    @Override
    public void w(String TAG, Throwable tr) {
        Log.w(TAG, tr);
    }

    @Override
    public void e(String TAG, String msg) {
        Log.e(TAG, msg);
    }

    @Override
    public void e(String TAG, String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
