/*
 * Gives screen sizes in pixels and converts dp through NativeDimenUtil.
 */
package com.tt.miniapp.chooser.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.tt.miniapp.util.NativeDimenUtil;

/**
 * Screen sizes and dp conversion.
 */
public class ScreenUtils {
    public static int dp2px(Context context, float dp) {
        return NativeDimenUtil.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // Width from the resources' display metrics, which may leave out system bars; the
        // WithNavBar variants use the real display size instead.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthWithNavBar(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeightWithNavBar(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        // Any orientation but portrait, landscape included, returns false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
