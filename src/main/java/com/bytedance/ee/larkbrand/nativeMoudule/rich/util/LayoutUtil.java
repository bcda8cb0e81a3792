package com.bytedance.ee.larkbrand.nativeMoudule.rich.util;

import android.content.Context;

import com.tt.miniapp.util.NativeDimenUtil;

/**
 * dp to pixels for the rich text panel.
 */
public class LayoutUtil {
    public static int dpToPx(Context context, float dp) {
        return NativeDimenUtil.dip2px(context, dp);
    }
}
