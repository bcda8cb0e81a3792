// Stand-in for the Zoom SDK's conference helper (the SDK is an outside host this build does not
// carry): b(activity) leaves the meeting, which closes its screen.
package com.zipow.videobox.util;

import android.app.Activity;

public class ConfLocalHelper {
    public static void b(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
