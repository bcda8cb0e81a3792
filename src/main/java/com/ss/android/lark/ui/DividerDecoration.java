/*
 * Draws a solid bar of fixed height under every visible item of a RecyclerView and reserves the
 * same space below each item so the bar never covers content. The Builder reads height, side
 * insets and color, from raw pixels or resources, then build passes them to the private
 * constructor. getItemOffsets opens the gap and onDrawOver fills it.
 */
package com.ss.android.lark.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Carries only the divider color; the Paint's default fill style is used for drawRect.
     */
    private Paint paint;
    /**
     * Pixel height, used both as the space reserved below each item and as the bar's thickness.
     */
    private int height;
    private int leftInset;
    private int rightInset;

    private DividerDecoration(int height, int leftInset, int rightInset, int color) {
        this.height = height;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        paint = new Paint();
        paint.setColor(color);
    }

    /**
     * Runs after the items draw, so the bar sits on top. For each visible child it fills the gap
     * getItemOffsets reserved, narrowed by the insets. Example: child left 0, right 1080, bottom
     * 200, insets 16, height 2 gives the rect 16,200 to 1064,202.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            final int bottom = child.getBottom();
            // Despite its name, top holds the lower edge (bottom plus height); drawRect gets
            // bottom as its top argument and this as its bottom.
            final int top = bottom + height;
            final int left = child.getLeft() + leftInset;
            final int right = child.getRight() - rightInset;

            c.save();
            c.drawRect(left, bottom, right, top, paint);
            c.restore();
        }
    }

    /**
     * Every item, the last included, gets height pixels below it and nothing on other sides.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0,0,0,height);
    }

    public static class Builder {
        private Resources resources;
        private int height;
        private int leftInset;
        private int rightInset;
        private int color;

        /**
         * Defaults are a 1 pixel black bar with no insets.
         */
        public Builder(Context context) {
            resources = context.getResources();
            // COMPLEX_UNIT_PX returns its value unchanged, so this is exactly 1 pixel, not scaled
            // by density.
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1f, context.getResources().getDisplayMetrics());
            leftInset = 0;
            rightInset = 0;
            color = Color.BLACK;
        }

        /**
         * Takes raw pixels; the int cast drops the fraction, so 1.7f gives 1. An int argument
         * picks the resource overload below instead.
         */
        public Builder setHeight(float height) {
            this.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, height, resources.getDisplayMetrics());
            return this;
        }

        /**
         * getDimensionPixelSize converts the resource to whole pixels for the current density.
         */
        public Builder setHeight(@DimenRes int heightRes) {
            this.height = resources.getDimensionPixelSize(heightRes);
            return this;
        }

        /**
         * Both sides get the same dimension resource.
         */
        public Builder setHorizontalInset(@DimenRes int insetRes) {
            setLeftInset(insetRes);
            setRightInset(insetRes);
            return this;
        }

        public Builder setLeftInset(@DimenRes int insetRes) {
            this.leftInset = resources.getDimensionPixelSize(insetRes);
            return this;
        }

        public Builder setRightInset(@DimenRes int insetRes) {
            this.rightInset = resources.getDimensionPixelSize(insetRes);
            return this;
        }

        /**
         * The resource is resolved to an ARGB value here, before it is stored.
         */
        public Builder setColorRes(@ColorRes int colorRes) {
            setColor(resources.getColor(colorRes));
            return this;
        }

        public Builder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        /**
         * The values are copied into the decoration, so later builder calls do not change it.
         */
        public DividerDecoration build() {
            return new DividerDecoration(height, leftInset, rightInset, color);
        }
    }
}
