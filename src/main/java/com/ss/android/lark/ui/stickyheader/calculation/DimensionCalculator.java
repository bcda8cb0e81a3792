package com.ss.android.lark.ui.stickyheader.calculation;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * The margins of a view, taken from its layout parameters (none unless they are margin parameters).
 */
public class DimensionCalculator {
    public void initMargins(Rect margins, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            margins.set(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin);
        } else {
            margins.set(0, 0, 0, 0);
        }
    }
}
