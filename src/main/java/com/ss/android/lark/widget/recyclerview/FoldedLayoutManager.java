package com.ss.android.lark.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out as a folded stack of cards: the first item on top, centred, and up to
 * maxVisibleCount - 1 items below it, each one a step lower and a little smaller. Items are taken
 * off the top by swiping (see DefaultItemTouchHelperCallback), not by scrolling.
 */
public class FoldedLayoutManager extends RecyclerView.LayoutManager {

    private static final int DEFAULT_MAX_VISIBLE = 3;
    private static final float SCALE_STEP = 0.05f;

    private final int maxVisibleCount;
    private final int translationStep;

    public FoldedLayoutManager() {
        this(DEFAULT_MAX_VISIBLE, 24);
    }

    /**
     * @param translationStep how far down, in pixels, each folded card sits below the one above it
     */
    public FoldedLayoutManager(int maxVisibleCount, int translationStep) {
        this.maxVisibleCount = Math.max(1, maxVisibleCount);
        this.translationStep = translationStep;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), maxVisibleCount);
        // The bottom card is added first so that the top card is drawn last, over the others.
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            float scale = 1f - SCALE_STEP * position;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(translationStep * position);
        }
    }

    public int getMaxVisibleCount() {
        return maxVisibleCount;
    }
}
