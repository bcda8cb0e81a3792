/*
 * Keeps a frame's children at the height the frame had before the soft keyboard appeared, while
 * the frame itself shrinks above the keyboard. While attached it listens to the shared
 * KeyboardHeightProvider. Each measure pass with no keyboard records fullHeight,
 * measureChildWithMargins reuses that height for the children, and onKeyboardHeightChanged resizes
 * the frame's own layout params. The shrink depends on a prior measure without the keyboard, since
 * fullHeight starts at 0.
 */
package com.bytedance.ee.bear.doc.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.ee.bear.facade.common.keyboard.KeyboardHeightObserver;
import com.bytedance.ee.bear.facade.common.keyboard.KeyboardHeightProvider;
import com.bytedance.ee.log.Log;

public class FixWebPopupWindowVisibilityFrameLayout extends FrameLayout implements KeyboardHeightObserver {

    /**
     * Measured height from the last pass with no keyboard showing. It stays 0 until then, and
     * while it is 0 the children get the parent's spec unchanged.
     */
    private int fullHeight;

    public FixWebPopupWindowVisibilityFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FixWebPopupWindowVisibilityFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixWebPopupWindowVisibilityFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FixWebPopupWindowVisibilityFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KeyboardHeightProvider.Companion.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KeyboardHeightProvider.Companion.getInstance().removeObserver(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure has already measured the children by this point, so a newly recorded
        // fullHeight only affects the next pass.
        if (!isKeyboardShowing()) {
            fullHeight = getMeasuredHeight();
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int measureMode = MeasureSpec.getMode(parentHeightMeasureSpec);
        // Measure children with the height recorded while no keyboard was shown
        if (measureMode == MeasureSpec.EXACTLY && fullHeight > 0) {
            // Only EXACTLY specs are replaced; with AT_MOST or UNSPECIFIED the children keep the
            // normal spec.
            parentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(fullHeight, measureMode);
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        Log.d("FixWebPopupWindowFrame", "onKeyboardHeightChanged:" + height);
        // Shrink by the keyboard height while it is shown, otherwise fill the parent
        final int h = height > 0 ? fullHeight - height : ViewGroup.LayoutParams.MATCH_PARENT;
        // Writes the existing params in place and requestLayout applies them, so the view must
        // already have layout params.
        getLayoutParams().height = h;
        requestLayout();
    }

    /**
     * Any positive height from the shared provider counts as showing.
     */
    private boolean isKeyboardShowing() {
        return KeyboardHeightProvider.Companion.getInstance().getKeyboardHeightValue() > 0;
    }
}
