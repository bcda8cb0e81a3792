/*
 * A LinearLayoutManager whose horizontal scrolling can be switched off, and whose smooth scrolls
 * run at a fixed speed instead of one based on the display density.
 */
package com.ss.android.appcenter.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class TTQLayoutManager extends LinearLayoutManager {

    /**
     * Defaults to true, so scrolling behaves as in a plain LinearLayoutManager until it is
     * disabled.
     */
    private boolean scrollEnabled = true;

    public TTQLayoutManager(Context context) {
        super(context);
    }

    public TTQLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, so a 1000 px scroll takes about 300 ms whatever the
                // screen density.
                return 0.3f;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * Only horizontal scrolling is gated; vertical scrolling keeps the base class behaviour.
     */
    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled;
    }
}
