package com.ss.android.lark.larkweb.handlers;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Tells whether the device shows an on-screen navigation bar, and how high it is.
 */
public class SystemBarTintManager {
    private final Activity activity;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    /** The real screen is taller than the usable one when a navigation bar takes part of it. */
    public boolean hasNavigationBar() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    public int getNavigationBarHeight() {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
