/*
 * Reserves room for a divider drawable below rows of a vertical RecyclerView and draws it there.
 * getItemOffsets adds the drawable's intrinsic height as a bottom offset, and onDraw paints the
 * drawable into that band. Both ask hasDivider, so reserved space and painted dividers always
 * match. With a null drawable neither happens.
 */
package com.ss.android.lark.pin.impl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider (a drawable, its intrinsic height) under each row of a vertical list; under the last
 * row too when asked.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final boolean showLastDivider;

    public VerticalDividerItemDecoration(Context context, int dividerRes, boolean showLastDivider) {
        this.divider = ContextCompat.getDrawable(context, dividerRes);
        this.showLastDivider = showLastDivider;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        // A missing adapter counts as zero items, so then only showLastDivider can give a row a
        // divider.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // A row being removed has NO_POSITION and gets none. Example: with 5 items and
        // showLastDivider false, positions 0 to 3 get dividers and position 4 does not.
        return position != RecyclerView.NO_POSITION && (showLastDivider || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider != null && hasDivider(view, parent)) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            // Rows without a divider get no offset, so the last row sits flush when
            // showLastDivider is false.
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // The divider spans the list's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, so the divider fills the band getItemOffsets
            // added rather than overlapping the margin.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
