package com.ss.lark.signinsdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/**
 * Resource and size helpers of the sign-in screens.
 */
public class UIUtils {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * A dimension resource in sp.
     */
    public static float getDimensInSp(Context context, int resId) {
        return context.getResources().getDimension(resId) / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Puts values into the {{name}} slots of a string resource; args are name, value pairs.
     */
    public static String mustacheFormat(Context context, int resId, String... args) {
        String text = context.getString(resId);
        for (int i = 0; i + 1 < args.length; i += 2) {
            text = text.replace("{{" + args[i] + "}}", args[i + 1] == null ? "" : args[i + 1]);
        }
        return text;
    }

    /**
     * Whether the window's screen keeps a navigation bar below the app: the real height of the
     * display is greater than what the app gets.
     */
    public static boolean checkNavigationBarShow(Context context, Window window) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return realSize.y > metrics.heightPixels;
    }
}
