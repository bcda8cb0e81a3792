/*
 * Most helpers are static pass-throughs to the host's context and common abilities, taken from
 * VideoChatManager. Each one falls back when these are missing: system resources for sizes, no
 * network, the local clock for time, an empty device id or feature map, and the unchanged uid.
 */
package com.ss.android.vc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.common.IVideoChatCommon;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the video chat component: the host's context and common abilities, screen sizes,
 * network state and time text.
 */
public class CommonUtils {

    public static Context getAppContext() {
        return VideoChatManager.getInstance().getAppContext();
    }

    public static IVideoChatCommon getCommonAbility() {
        return VideoChatManager.getInstance().getCommonAbility();
    }

    /**
     * True while the activity can still show something: not null, not finishing, not destroyed.
     */
    public static boolean checkActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static int dp2px(double dp) {
        Context context = getAppContext();
        float density = context != null ? context.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5, which truncates to 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return displayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return displayMetrics(context).heightPixels;
    }

    public static int getNavigationBarHeight() {
        Context context = getAppContext();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // Looks up the platform's own dimension by name. When that resource does not exist, the id
        // is 0 and the height reported is 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static DisplayMetrics displayMetrics(Context context) {
        if (context == null) {
            context = getAppContext();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics;
        }
        // With no context from either the caller or the host, the system resource metrics are used
        // instead.
        return Resources.getSystem().getDisplayMetrics();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // This is false when no context or connectivity service is available, as well as when no
        // network is active.
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetWork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a connected mobile network counts; Wi-Fi or no network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            context = getAppContext();
        }
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public static String transferTime(long seconds) {
        // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, so "01:02:05", while
        // 125 gives "02:05". Locale.US keeps the digits ASCII.
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        // Under an hour the hours field is dropped, and minutes never exceed 59 here.
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static String getDeviceId() {
        IVideoChatCommon common = getCommonAbility();
        return common == null ? "" : common.getDeviceId();
    }

    public static long getNtpServerTime() {
        IVideoChatCommon common = getCommonAbility();
        // Without the host's ability the device clock stands in, and it may differ from the server
        // time the duration events subtract from.
        return common == null ? System.currentTimeMillis() : common.getNtpServerTime();
    }

    public static Map<String, Boolean> getFeatureGatingMap() {
        IVideoChatCommon common = getCommonAbility();
        Map<String, Boolean> map = common == null ? null : common.getFeatureGatingMap();
        // Never returns null, so callers can iterate over the result without a check.
        return map == null ? Collections.<String, Boolean>emptyMap() : map;
    }

    public static boolean isAppRealForeground() {
        IVideoChatCommon common = getCommonAbility();
        return common != null && common.isAppRealForeground();
    }

    public static String uidEncryptor(String uid) {
        IVideoChatCommon common = getCommonAbility();
        // Without the host, the uid is returned as given.
        return common == null ? uid : common.uidEncryptor(uid);
    }
}
