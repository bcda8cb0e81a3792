package com.ss.android.lark.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A linear layout manager that survives a layout pass run while the adapter's data and its change
 * notices are out of step (RecyclerView's "inconsistency detected"): the pass is dropped and the next
 * one lays the list out again.
 */
public class StableLinearLayoutManager extends LinearLayoutManager {

    public StableLinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public StableLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            com.ss.android.lark.log.Log.e("StableLinearLayoutManager", "layout dropped: " + e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
