/*
 * Sets the offsets around each grid cell from its column: the first column gets leftEdge outside,
 * the last gets rightEdge, and the rest get spacing on both sides. Every cell gets bottomSpacing
 * below. The column count is read from the list's GridLayoutManager on each call.
 */
package com.ss.android.lark.forward.view.selected;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ForwardSendGridDecoration extends RecyclerView.ItemDecoration {

    private int bottomSpacing;
    private int spacing;
    private int leftEdge;
    private int rightEdge;
    /**
     * Refreshed from the GridLayoutManager on every call; with any other layout manager it stays
     * 0, and the modulo below throws ArithmeticException.
     */
    private int spanCount;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildLayoutPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }

        // With spanCount 5, position 10 gives 0 and takes the left-edge case, and position 9 gives
        // 4 and takes the right-edge case. With one column, every item takes this first case.
        if (pos % spanCount == 0) {
            outRect.left = leftEdge;
            outRect.right = spacing;
            outRect.bottom = bottomSpacing;
        } else if (pos % spanCount == spanCount - 1) {
            outRect.left = spacing;
            outRect.right = rightEdge;
            outRect.bottom = bottomSpacing;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = bottomSpacing;
        }
    }
}
