package com.bytedance.ee.bitable.business.mainpage.loadmore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The grid's list layout: a vertical linear layout that tells a listener each vertical scroll
 * (how far was asked and how far it went), so the grid can load more rows as the user nears the
 * end.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    /**
     * Hears a vertical scroll: dy asked for, consumed the distance the list moved.
     */
    public interface OnScrollVerticallyByListener {
        void onScrollVerticallyBy(int dy, int consumed);
    }

    private OnScrollVerticallyByListener onScrollVerticallyByListener;

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    public void setOnScrollVerticallyByListener(OnScrollVerticallyByListener listener) {
        this.onScrollVerticallyByListener = listener;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = super.scrollVerticallyBy(dy, recycler, state);
        if (onScrollVerticallyByListener != null) {
            onScrollVerticallyByListener.onScrollVerticallyBy(dy, consumed);
        }
        return consumed;
    }
}
