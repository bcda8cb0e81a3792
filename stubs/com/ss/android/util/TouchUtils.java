// Stands in for the maker's util library (com.ss.android.util): widens the area a view answers taps in.
package com.ss.android.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class TouchUtils {

    /** Lets the view take taps up to padding px around it (through its parent, once it is laid out). */
    public static void expandTouchArea(final View view, final int padding) {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!(view.getParent() instanceof View)) {
                    return;
                }
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.inset(-padding, -padding);
                ((View) view.getParent()).setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
