// Stand-in for the floating bubble library's measure helper: a(context, dp) gives pixels.
package com.ss.android.floatbubble;

import android.content.Context;

public class FBMeatureUtil {

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
