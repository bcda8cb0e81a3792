package com.ss.android.lark.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The app's status bar helpers, on the StatusBarUtil library.
 */
public class StatusBarUtil {
    /** Transparent status bar over the screen's image; the given view moves down below the bar. */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        com.jaeger.library.StatusBarUtil.a(activity, needOffsetView);
    }

    /** Status bar over the screen's image, black at the given alpha (0-255); the view moves below the bar. */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        com.jaeger.library.StatusBarUtil.b(activity, statusBarAlpha, needOffsetView);
    }

    /** The height of the status bar, 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        return com.ss.android.lark.ui.util.UiUtils.getStatusBarHeight(context);
    }
}
