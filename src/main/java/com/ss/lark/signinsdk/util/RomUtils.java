package com.ss.lark.signinsdk.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Status bar helpers of the sign-in screens.
 */
public class RomUtils {

    /**
     * Asks for dark status bar icons on a light bar; false where the system cannot draw them.
     */
    public static boolean trySetStatusBarDarkOnLight(Activity activity, Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
