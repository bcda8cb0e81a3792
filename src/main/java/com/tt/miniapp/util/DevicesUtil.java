package com.tt.miniapp.util;

import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.tt.miniapp.chooser.utils.ScreenUtils;

import java.util.Locale;

/**
 * What the runtime tells about the device: system, brand, host version, language, screen.
 */
public class DevicesUtil {
    public static String getSystem() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    /** The host app's version name, "" when unknown. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static boolean hasNotchInScreen(Context context) {
        return false;
    }

    /** Lets the window draw under a display cutout (Android 9 and later). */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
    }
}
