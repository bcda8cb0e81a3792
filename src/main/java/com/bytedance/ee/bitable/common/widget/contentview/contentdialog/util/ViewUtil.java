/*
 * Returns the view's visible rectangle in root coordinates, ignoring whether any part is visible.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.util;

import android.graphics.Rect;
import android.view.View;

/**
 * 作用：处理View类型相关操作
 */
public class ViewUtil {
    public static Rect getVisibleRect(View view) {
        Rect ret = new Rect();
        view.getGlobalVisibleRect(ret);
        return ret;
    }
}
