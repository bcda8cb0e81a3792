/*
 * Sets the spacing around each pin item. The first item gets the edge margin before it and the
 * last gets the edge margin after it. Every other item gets the gap margin before it, and all
 * items share fixed top and bottom margins.
 */
package com.bytedance.ee.bear.list.pingview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.ee.bear.list.R;

/**
 * 处理两边标记的PinItemDecoration
 */

public class PinItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent != null && parent.getAdapter() != null) {
            int leftMargin = view.getResources().getDimensionPixelSize(R.dimen.list_pin_view_edge);
            int itemMargin = view.getResources().getDimensionPixelSize(R.dimen.list_pin_view_gap);
            int topMargin = view.getResources().getDimensionPixelSize(R.dimen.list_pin_view_top);
            int bottomMargin = view.getResources().getDimensionPixelSize(R.dimen.list_pin_view_bottom);

            int pos = parent.getChildAdapterPosition(view);
            // With 3 items, the left offsets are edge, gap, gap and the right offsets are 0, 0,
            // edge. A single item gets edge on both sides.
            outRect.set(pos == 0 ? leftMargin : itemMargin,
                    topMargin,
                    pos == (parent.getAdapter().getItemCount() - 1) ? leftMargin : 0,
                    bottomMargin);
        }
    }
}
