/*
 * Starts activities from any context and reports a missing handler as false instead of throwing;
 * startWebBrowser wraps a URL in an ACTION_VIEW intent and takes the same path.
 */
package com.ss.lark.signinsdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.lark.signinsdk.base.Log;

/**
 * Opens screens and the system browser from the sign-in screens.
 */
public class NavigationUtils {
    private static final String TAG = "NavigationUtils";

    public static boolean startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Android requires NEW_TASK when an activity is started from a non-Activity context;
            // the flag is added to the caller's own intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no activity for " + intent, e);
            return false;
        }
    }

    public static boolean startWebBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return startActivity(context, intent);
    }
}
