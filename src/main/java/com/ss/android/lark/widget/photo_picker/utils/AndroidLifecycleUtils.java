/*
 * Decides whether a context or fragment can still take an image load by walking the context down
 * to the activity behind it and checking that activity's finishing and destroyed flags. A context
 * with no activity behind it counts as alive.
 */
package com.ss.android.lark.widget.photo_picker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class AndroidLifecycleUtils {

    /**
     * An image may be loaded for a view unless its activity is finishing or destroyed.
     */
    public static boolean canLoadImage(Context context) {
        return isContextAlive(context);
    }

    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = findActivity(context);
        // No activity was found in the wrapper chain, as with the application context, so nothing
        // here can finish and the context is treated as alive.
        if (activity == null) {
            return true;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * True while the fragment is added to a living activity.
     */
    public static boolean isNotDestroyed(Fragment fragment) {
        if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
            return false;
        }
        FragmentActivity activity = fragment.getActivity();
        return activity != null && isContextAlive(activity);
    }

    private static Activity findActivity(Context context) {
        // Unwraps each ContextWrapper through getBaseContext until it reaches an Activity. A
        // context that is not a wrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
