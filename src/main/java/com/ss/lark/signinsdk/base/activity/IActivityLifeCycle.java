package com.ss.lark.signinsdk.base.activity;

import android.content.Context;

/**
 * Tells the host of the lifecycle of the sign-in screens.
 */
public interface IActivityLifeCycle {
    void onCreate(Context context);

    void onDestroy(Context context);

    void onStart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);
}
