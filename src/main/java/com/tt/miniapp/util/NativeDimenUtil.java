package com.tt.miniapp.util;

import android.content.Context;

/**
 * dp to pixels for the runtime's native views.
 */
public class NativeDimenUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
