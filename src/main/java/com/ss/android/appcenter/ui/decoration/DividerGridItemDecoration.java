package com.ss.android.appcenter.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines between the cells of a grid of apps, drawn with the given drawable (its intrinsic size is
 * the line's width): below every row but the last, and, unless onlyRows, right of every column but
 * the last.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final boolean onlyRows;

    public DividerGridItemDecoration(Context context, int drawableRes) {
        this(context, drawableRes, false);
    }

    public DividerGridItemDecoration(Context context, int drawableRes, boolean onlyRows) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.onlyRows = onlyRows;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLastRow(int position, int count, int spans) {
        int rows = (count + spans - 1) / spans;
        return position / spans == rows - 1;
    }

    private boolean isLastColumn(int position, int spans) {
        return position % spans == spans - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position < 0) {
            return;
        }
        int spans = spanCount(parent);
        int bottom = isLastRow(position, count, spans) ? 0 : Math.max(divider.getIntrinsicHeight(), 0);
        int right = onlyRows || isLastColumn(position, spans) ? 0 : Math.max(divider.getIntrinsicWidth(), 0);
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int spans = spanCount(parent);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (!isLastRow(position, count, spans)) {
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(child.getLeft(), top, child.getRight(), top + Math.max(divider.getIntrinsicHeight(), 0));
                divider.draw(c);
            }
            if (!onlyRows && !isLastColumn(position, spans)) {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, child.getTop(), left + Math.max(divider.getIntrinsicWidth(), 0), child.getBottom());
                divider.draw(c);
            }
        }
    }
}
