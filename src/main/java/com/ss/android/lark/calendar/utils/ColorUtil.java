package com.ss.android.lark.calendar.utils;

import android.graphics.Color;

/**
 * Colours with an alpha (0..1) put over them.
 */
public class ColorUtil {

    /** The colour with its alpha scaled by the given factor. */
    public static int applyAlpha(int color, double alpha) {
        int a = (int) Math.round(Color.alpha(color) * alpha);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The colour with the given alpha in place of its own. */
    public static int withAlpha(int color, double alpha) {
        int a = (int) Math.round(255 * alpha);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int getColorWithAlpha(int colorRes, double alpha) {
        return withAlpha(ResUtil.getColor(colorRes), alpha);
    }
}
