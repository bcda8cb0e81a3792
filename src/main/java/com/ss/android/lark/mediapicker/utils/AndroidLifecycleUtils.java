/*
 * Decides whether an image load for a context may go ahead, by finding the activity behind the
 * context and checking its lifecycle.
 */
package com.ss.android.lark.mediapicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public class AndroidLifecycleUtils {

    /**
     * An image may be loaded for a view unless its activity is finishing or destroyed.
     */
    public static boolean canLoadImage(Context context) {
        // With no context or no activity to check, loading is allowed.
        if (context == null) {
            return true;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on the finishing check alone.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    /**
     * Unwraps ContextWrapper layers until an Activity turns up; a chain that ends without one
     * gives null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
