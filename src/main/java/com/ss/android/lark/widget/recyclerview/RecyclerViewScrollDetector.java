package com.ss.android.lark.widget.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Tells a list's screen when a scroll starts and ends (with the completely visible range) and
 * whenever the range of visible items changes. Works with a LinearLayoutManager.
 */
public abstract class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {
    private int lastFirst = RecyclerView.NO_POSITION;
    private int lastLast = RecyclerView.NO_POSITION;
    private boolean scrolling;

    /** The list stopped; the positions of the first and last completely visible items. */
    public void onScrollEnd(int firstCompleteVisiblePosition, int lastCompleteVisiblePosition) {
    }

    /** The list started to move. */
    public void onScrollStart() {
    }

    /** Another range of items is visible now. */
    public void onVisibleRangeChanged(int firstVisibleItemPosition, int lastVisibleItemPosition) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        LinearLayoutManager manager = layoutManager(recyclerView);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (scrolling) {
                scrolling = false;
                if (manager != null) {
                    onScrollEnd(manager.findFirstCompletelyVisibleItemPosition(), manager.findLastCompletelyVisibleItemPosition());
                }
            }
        } else if (!scrolling) {
            scrolling = true;
            onScrollStart();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = layoutManager(recyclerView);
        if (manager == null) {
            return;
        }
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        if (first != lastFirst || last != lastLast) {
            lastFirst = first;
            lastLast = last;
            onVisibleRangeChanged(first, last);
        }
    }

    private static LinearLayoutManager layoutManager(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return manager instanceof LinearLayoutManager ? (LinearLayoutManager) manager : null;
    }
}
