// Stands in for the maker's shared view-coordinate helper: moves points and rectangles between the
// coordinate systems of two views of one window.
package com.ss.android.util;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class CoordinatorUtil {

    /** Rewrites the point, given in from's coordinates, into to's coordinates. */
    public static void convertPoint(View from, View to, Point point) {
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];
        from.getLocationInWindow(fromLocation);
        to.getLocationInWindow(toLocation);
        point.x += fromLocation[0] - toLocation[0];
        point.y += fromLocation[1] - toLocation[1];
    }

    /** The view's bounds in ancestor's (or any other view's) coordinates. */
    public static Rect getRelativeRect(View view, View ancestor) {
        int[] viewLocation = new int[2];
        int[] ancestorLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        ancestor.getLocationInWindow(ancestorLocation);
        int left = viewLocation[0] - ancestorLocation[0];
        int top = viewLocation[1] - ancestorLocation[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
