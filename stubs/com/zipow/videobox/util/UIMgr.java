// Stand-in for the Zoom SDK's UI helper (the SDK is an outside host this build does not carry):
// b(context) tells a large (tablet) screen.
package com.zipow.videobox.util;

import android.content.Context;
import android.content.res.Configuration;

public class UIMgr {
    public static boolean b(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
