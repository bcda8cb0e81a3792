package com.ss.android.lark.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ss.android.lark.log.Log;

/**
 * A LinearLayoutManager that survives the "inconsistency detected" error RecyclerView throws when
 * the adapter's data changed without a notify before the layout: the layout is skipped and logged.
 */
public class SafeLayoutChildrenLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "SafeLayoutChildrenLinearLayoutManager";

    public SafeLayoutChildrenLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
