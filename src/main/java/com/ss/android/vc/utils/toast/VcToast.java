/*
 * Checks a toast request and hands it to the showToast of CommonUtils.getCommonAbility(), logging
 * each attempt. The overloads fill in defaultImageResId and defaultDuration or resolve a string
 * resource, and all of them end in the (int, String, long) method.
 */
package com.ss.android.vc.utils.toast;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.utils.CommonUtils;

/**
 * 供 vc 使用的 toast
 */
public class VcToast {

    /**
     * Passed as the image id whenever the caller gives none; the value is forwarded unchanged.
     */
    private static final int defaultImageResId = -1;
    private static final int defaultDuration = 2000;
    private static final String Tag = "VcToast";

    public static void showToast(@DrawableRes int resId, String text, long duration){
        // Empty or null text, or a missing context or ability, logs an error and shows nothing.
        if (TextUtils.isEmpty(text) || CommonUtils.getAppContext() == null || CommonUtils.getCommonAbility() == null) {
            Logger.e(Tag, "show toast error");
            return;
        }
        Logger.i(Tag, "show toast: " + text);
        CommonUtils.getCommonAbility().showToast(resId, text, duration);
    }

    public static void showToast(@DrawableRes int resId, @StringRes int resString, long duration){
        // The string resource is resolved through the application context before the text checks
        // run.
        String text = CommonUtils.getAppContext().getString(resString);
        showToast(resId, text, duration);
    }


    public static void showToast(String text){
        showToast(defaultImageResId, text, defaultDuration);
    }

    public static void showToast(String text, long duration){
        showToast(defaultImageResId, text, duration);
    }

    public static void showToast(@StringRes int resString){
        // The int defaultDuration widens to long, so this call resolves to the (int, int, long)
        // overload.
        showToast(defaultImageResId, resString, defaultDuration);
    }

    public static void showToast(@StringRes int resString, long duration){
        showToast(defaultImageResId, resString, duration);
    }
}
