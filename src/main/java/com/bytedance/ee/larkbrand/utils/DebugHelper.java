/*
 * Stores on/off debug switches as booleans in one private SharedPreferences file. setSwitch writes
 * a key, and each getter reads one, returning false when it was never set.
 */
package com.bytedance.ee.larkbrand.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The mini app debug switches (set from the debug screen), all off unless turned on.
 */
public class DebugHelper {
    private static final String SP_NAME = "lark_brand_debug";

    /**
     * Uses the application context, so any context passed in, even a short-lived activity, reads
     * and writes the same file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setSwitch(Context context, String key, boolean on) {
        // apply writes to disk in the background, but the in-memory value is updated at once, so a
        // getter called right after sees the new value.
        sp(context).edit().putBoolean(key, on).apply();
    }

    public static boolean isDebugEnabled(Context context) {
        return sp(context).getBoolean("debug_enabled", false);
    }

    public static boolean isDebugMenuEnabled(Context context) {
        return sp(context).getBoolean("debug_menu", false);
    }

    public static boolean isForceUpdateBaseBundle(Context context) {
        return sp(context).getBoolean("force_update_base_bundle", false);
    }

    public static boolean isNeedStableJs(Context context) {
        return sp(context).getBoolean("need_stable_js", false);
    }

    public static boolean isNoCompress(Context context) {
        return sp(context).getBoolean("no_compress", false);
    }

    public static boolean shouldKillProcessBeforeOpen(Context context) {
        return sp(context).getBoolean("kill_process_before_open", false);
    }
}
