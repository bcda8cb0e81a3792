/*
 * Extends a RecyclerView so it can paint a drawable strip along its bottom edge, on top of its
 * items. Both constructors load the drawable and its height once; setShowShadow toggles the strip,
 * and dispatchDraw paints it after the children.
 */
package com.bytedance.ee.bear.share.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bytedance.ee.bear.share.R;

public class ShadowRecycleView extends RecyclerView {
    private Drawable mShadowDrawable;
    private int mShadowHeight;
    private boolean showShadow;

    public ShadowRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShadowRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Both constructors call this, so the drawable and height are always set before any draw.
        mShadowDrawable = context.getResources().getDrawable(R.drawable.share_notify_lark_bg);
        mShadowHeight = (int) context.getResources().getDimension(R.dimen.share_shadow_padding);
    }

    public boolean isShowShadow() {
        return showShadow;
    }

    public void setShowShadow(boolean showShadow) {
        // No invalidate is issued, so a change shows only at the next redraw.
        this.showShadow = showShadow;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showShadow) {
            // The strip covers the bottom mShadowHeight pixels. Example: for a view 400px tall
            // with a 12px shadow, it spans y 388 to 400.
            mShadowDrawable.setBounds(0, getHeight() - mShadowHeight, getWidth(), getHeight());
            mShadowDrawable.draw(canvas);
        }
    }
}
