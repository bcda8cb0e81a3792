package com.bytedance.ee.larkbrand.nativeMoudule.rich.util;

import android.content.Context;

/**
 * dp to pixels for the rich text panel.
 */
public class LayoutUtil {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
