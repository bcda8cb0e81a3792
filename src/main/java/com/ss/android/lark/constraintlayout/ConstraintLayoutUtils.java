package com.ss.android.lark.constraintlayout;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;

/**
 * Helpers for ConstraintLayout.
 */
public class ConstraintLayoutUtils {

    /**
     * Lays the children out again after one of them changed visibility: the layout's own
     * constraints are read back and applied anew, which makes it solve its constraints again.
     */
    public static void refreshLayout(ConstraintLayout layout) {
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        set.applyTo(layout);
    }
}
