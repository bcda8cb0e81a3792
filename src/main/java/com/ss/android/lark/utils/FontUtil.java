/*
 * Loads a monospace Typeface from a bundled asset font once and hands it, and its asset path, to
 * callers.
 */
package com.ss.android.lark.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * @desc 字体工具类
 */

public class FontUtil {
    private static String DEFAULT_DROID_SANS_MONO = "fonts/DroidSansMono.ttf";
    private static Typeface defaultMonoTypeface;
    private static boolean hasInit;
    /**
     * hasInit makes repeat calls no-ops; until the first call, getDefaultMonoTypeface returns
     * null.
     */
    public static void initFont(Context context) {
        if (hasInit) {
            return;
        }
        defaultMonoTypeface = Typeface.createFromAsset(context.getAssets(), DEFAULT_DROID_SANS_MONO);
        hasInit = true;
    }

    /**
     * 获取等宽字体assets路径
     * 调用方需要确保方法是可用的
     */
    public static String getMonoFontAssetsPath() {
        return DEFAULT_DROID_SANS_MONO;
    }

    /**
     * 获取等宽字体Typeface
     * 调用方需要确保方法是可以用的
     */
    public static Typeface getDefaultMonoTypeface() {
        return defaultMonoTypeface;
    }
}
