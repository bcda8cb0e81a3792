/*
 * Header view for a pull-to-refresh frame that shows an indeterminate spinner from the moment a
 * refresh is prepared until it completes or the frame resets. PtrFrameLayout drives it through the
 * PtrUIHandler callbacks, and the pull distance plays no part.
 */
package com.ss.android.lark.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The loading row of the pull-to-refresh lists: a small spinner that shows while the frame is
 * pulled or loading and hides again when the frame resets.
 */
public class ChatWindowPtrLoadingHeader extends FrameLayout implements PtrUIHandler {
    private final ProgressBar progressBar;

    public ChatWindowPtrLoadingHeader(Context context) {
        super(context);
        // Padding and spinner size are given in dp and turned into pixels by the screen density;
        // at density 2, 12 dp gives 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        // INVISIBLE rather than GONE, so the header keeps its height while the spinner is hidden.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Left empty: the spinner neither moves nor grows with the pull.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
