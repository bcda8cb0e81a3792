// Stands in for com.jaeger.library.StatusBarUtil (the StatusBarUtil library, not served by Maven
// Central), with the members the app calls, under the short names its code uses: a(Activity)
// makes the status bar transparent, a(Activity, int) colours it, a(Activity, View) and
// b(Activity, int, View) make it see-through over an image and push the given view below it.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /** Transparent status bar, content drawn below it. */
    public static void a(Activity activity) {
        b(activity, 0, null);
    }

    /** The status bar in the given colour. */
    public static void a(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /** Transparent status bar over an image; needOffsetView moves down by the bar's height. */
    public static void a(Activity activity, View needOffsetView) {
        b(activity, 0, needOffsetView);
    }

    /** Status bar over an image, black at the given alpha (0-255). */
    public static void b(Activity activity, int statusBarAlpha, View needOffsetView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        if (needOffsetView != null && !Boolean.TRUE.equals(needOffsetView.getTag(TAG_OFFSET))) {
            ViewGroup.LayoutParams lp = needOffsetView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin += statusBarHeight(activity);
                needOffsetView.setLayoutParams(lp);
            }
            needOffsetView.setTag(TAG_OFFSET, Boolean.TRUE);
        }
    }

    private static final int TAG_OFFSET = -123;

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
