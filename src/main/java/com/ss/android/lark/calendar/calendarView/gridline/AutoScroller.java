package com.ss.android.lark.calendar.calendarView.gridline;

import android.view.View;

/**
 * Scrolls a days page while an event is dragged near its top or bottom edge, a little more the
 * closer the finger is, until the finger leaves the edge or the drag stops.
 */
public class AutoScroller {

    private static final int EDGE_DP = 48;
    private static final int MAX_STEP_DP = 12;
    private static final long FRAME_MS = 16;

    private final View scrollView;
    private final int edge;
    private final int maxStep;
    private int touchY = -1;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            int dy = scrollDelta(touchY);
            if (!running || dy == 0) {
                running = false;
                return;
            }
            scrollView.scrollBy(0, dy);
            scrollView.postDelayed(this, FRAME_MS);
        }
    };

    public AutoScroller(View scrollView) {
        this.scrollView = scrollView;
        float density = scrollView.getResources().getDisplayMetrics().density;
        this.edge = Math.round(EDGE_DP * density);
        this.maxStep = Math.round(MAX_STEP_DP * density);
    }

    /** The finger's y on the screen. */
    public void updateTouchY(int rawY) {
        this.touchY = rawY;
    }

    /** Starts scrolling when the finger is at an edge of the scroll view. */
    public void scrollIfNeeded(int rawY) {
        updateTouchY(rawY);
        if (!running && scrollDelta(rawY) != 0) {
            running = true;
            scrollView.post(step);
        }
    }

    public void stop() {
        running = false;
        scrollView.removeCallbacks(step);
    }

    private int scrollDelta(int rawY) {
        if (rawY < 0) {
            return 0;
        }
        int[] location = new int[2];
        scrollView.getLocationOnScreen(location);
        int top = location[1];
        int bottom = top + scrollView.getHeight();
        if (rawY < top + edge) {
            float depth = Math.min(1f, (top + edge - rawY) / (float) edge);
            return -Math.max(1, Math.round(maxStep * depth));
        }
        if (rawY > bottom - edge) {
            float depth = Math.min(1f, (rawY - (bottom - edge)) / (float) edge);
            return Math.max(1, Math.round(maxStep * depth));
        }
        return 0;
    }
}
