/*
 * Draws divider lines around RecyclerView children and reserves room for them, with a subclass
 * choosing the Y_Divider for each layout position. getItemOffsets pads each enabled side of an
 * item by that side's thickness. onDraw later paints each enabled line into that padding, just
 * outside the child's margins. Thickness and offsets are given in dp and converted to pixels
 * through UIUtils.dp2px on every pass. A null divider means no padding and no drawing for that
 * item.
 */
package com.ss.android.lark.widget.recylerview_divider_decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.util.UIUtils;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    /**
     * Shared by all draw calls. Each draw sets its color just before drawing, so no color carries
     * over from one line to the next.
     */
    private Paint paint;

    public Y_DividerItemDecoration(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Uses the layout position, the same key getItemOffsets uses, so the drawn lines and
            // the reserved space come from the same divider.
            int position = params.getViewLayoutPosition();
            Y_Divider divider = getDivider(position);

            // 为空，就不显示分割线
            if (divider == null) continue;

            // 左侧的分割线
            if (divider.getLeftSideLine().isEnabled()) {
                int thickness = UIUtils.dp2px(context, divider.getLeftSideLine().getThickness());
                int startOffset = UIUtils.dp2px(context, divider.getLeftSideLine().getStartOffset());
                int endOffset = UIUtils.dp2px(context, divider.getLeftSideLine().getEndOffset());
                drawLeftDivider(child, c, parent, divider.getLeftSideLine().getColor(), thickness, startOffset, endOffset);
            }

            // 上侧分割线
            if (divider.getTopSideLine().isEnabled()) {
                int thickness = UIUtils.dp2px(context, divider.getTopSideLine().getThickness());
                int startOffset = UIUtils.dp2px(context, divider.getTopSideLine().getStartOffset());
                int endOffset = UIUtils.dp2px(context, divider.getTopSideLine().getEndOffset());
                drawTopDivider(child, c, parent, divider.topSideLine.getColor(), thickness, startOffset, endOffset);
            }

            // 右侧的分割线
            if (divider.getRightSideLine().isEnabled()) {
                int thickness = UIUtils.dp2px(context, divider.getRightSideLine().getThickness());
                int startOffset = UIUtils.dp2px(context, divider.getRightSideLine().getStartOffset());
                int endOffset = UIUtils.dp2px(context, divider.getRightSideLine().getEndOffset());
                drawRightDivider(child, c, parent, divider.getRightSideLine().getColor(), thickness, startOffset, endOffset);
            }

            // 底部分割线
            if (divider.getBottomSideLine().isEnabled()) {
                int thickness = UIUtils.dp2px(context, divider.getBottomSideLine().getThickness());
                int startOffset = UIUtils.dp2px(context, divider.getBottomSideLine().getStartOffset());
                int endOffset = UIUtils.dp2px(context, divider.getBottomSideLine().getEndOffset());
                drawBottomDivider(child, c, parent, divider.getBottomSideLine().getColor(), thickness, startOffset, endOffset);
            }
        }
    }

    // 要确保startOffset是往左偏移，endOffset是往右偏移
    private void drawBottomDivider(View child, Canvas c, RecyclerView parent, @ColorInt int color, int thickness, int startOffset, int endOffset) {

        // An offset of 0 or less makes the line stick out by thickness at that end, while a
        // positive offset pulls that end inward. Example with a thickness of 2 px: startOffset 0
        // puts left 2 px beyond the left margin, startOffset 10 starts it 10 px inside, and
        // endOffset 5 stops right 5 px short of the right margin. The overhang reaches over the
        // strips where left and right lines of the same thickness are drawn.
        startOffset = startOffset > 0 ? startOffset : -thickness;
        endOffset = endOffset > 0 ? -endOffset : thickness;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getLeft() - params.leftMargin + startOffset;
        int right = child.getRight() + params.rightMargin + endOffset;
        // Fills the strip directly below the child's bottom margin, which is the space
        // getItemOffsets reserved for the bottom side.
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + thickness;

        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }


    // 要确保startOffset是往左偏移，endOffset是往右偏移
    private void drawTopDivider(View child, Canvas c, RecyclerView parent, @ColorInt int color, int thickness, int startOffset, int endOffset) {

        startOffset = startOffset > 0 ? startOffset : -thickness;
        endOffset = endOffset > 0 ? -endOffset : thickness;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getLeft() - params.leftMargin + startOffset;
        int right = child.getRight() + params.rightMargin + endOffset;
        // Mirrors the bottom case: the strip ends at the top margin and extends upward by
        // thickness.
        int bottom = child.getTop() - params.topMargin;
        int top = bottom - thickness;

        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }


    // 要确保startOffset是往上偏移，endOffset是往下偏移
    private void drawLeftDivider(View child, Canvas c, RecyclerView parent, @ColorInt int color, int thickness, int startOffset, int endOffset) {

        // Uses the same offset rule as the horizontal lines, applied on the vertical axis: start
        // moves the top edge and end moves the bottom edge.
        startOffset = startOffset > 0 ? startOffset : -thickness;
        endOffset = endOffset > 0 ? -endOffset : thickness;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getTop() - params.topMargin + startOffset;
        int bottom = child.getBottom() + params.bottomMargin + endOffset;
        // Drawn in the strip left of the left margin; drawRightDivider mirrors this on the right
        // side.
        int right = child.getLeft() - params.leftMargin;
        int left = right - thickness;

        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    // 要确保startOffset是往上偏移，endOffset是往下偏移
    private void drawRightDivider(View child, Canvas c, RecyclerView parent, @ColorInt int color, int thickness, int startOffset, int endOffset) {

        startOffset = startOffset > 0 ? startOffset : -thickness;
        endOffset = endOffset > 0 ? -endOffset : thickness;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getTop() - params.topMargin + startOffset;
        int bottom = child.getBottom() + params.bottomMargin + endOffset;
        int left = child.getRight() + params.rightMargin;
        int right = left + thickness;

        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();

        Y_Divider divider = getDivider(position);
        if (divider == null) {
            // A divider from a bare builder has every side disabled, so a null divider yields four
            // offsets of 0.
            divider = new Y_DividerBuilder().build();
        }

        int left = divider.getLeftSideLine().isEnabled() ? UIUtils.dp2px(context, divider.getLeftSideLine().getThickness()) : 0;
        int top = divider.getTopSideLine().isEnabled() ? UIUtils.dp2px(context, divider.getTopSideLine().getThickness()) : 0;
        int right = divider.getRightSideLine().isEnabled() ? UIUtils.dp2px(context, divider.getRightSideLine().getThickness()) : 0;
        int bottom = divider.getBottomSideLine().isEnabled() ? UIUtils.dp2px(context, divider.getBottomSideLine().getThickness()) : 0;

        // Offsets for disabled sides stay 0, whatever thickness those sides hold.
        outRect.set(left, top, right, bottom);
    }

    @Nullable
    public abstract Y_Divider getDivider(int position);
}
