/*
 * Adds fast scrolling by the right edge to a recycler list. A touch that goes down in the edge
 * strip while the list has items is intercepted and sets fastScrolling. From then on, each down or
 * move jumps to the matching adapter position, and any other action ends the drag and clears the
 * flag. The listener is told at both ends.
 */
package com.bytedance.ee.bitable.business.bitableview.grid.fastscroll.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A list that can be dragged quickly by its right edge: a drag that starts within the edge strip
 * scrolls the list to the same part of its length as the finger is of the height. The listener
 * hears such a drag start and stop.
 */
public class FastScrollRecyclerView extends RecyclerView {

    public interface OnFastScrollStateChangeListener {
        void onFastScrollStart();

        void onFastScrollStop();
    }

    private OnFastScrollStateChangeListener fastScrollStateChangeListener;
    private boolean fastScrolling;
    private final int edgeWidth;

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The edge strip is 24 dp wide, which is 72 pixels at a density of 3.0.
        edgeWidth = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnFastScrollStateChangeListener(OnFastScrollStateChangeListener listener) {
        this.fastScrollStateChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && e.getX() >= getWidth() - edgeWidth
                && getAdapter() != null && getAdapter().getItemCount() > 0) {
            startFastScroll();
            // Returning true on the down event sends this event and the rest of the gesture to
            // onTouchEvent, so the rows under the finger get no tap.
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!fastScrolling) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The height is taken as at least 1, so the fraction stays finite before layout.
                scrollToFraction(e.getY() / Math.max(1, getHeight()));
                return true;
            // Up, cancel and any other action, such as a second finger going down, end the fast
            // scroll.
            default:
                stopFastScroll();
                return true;
        }
    }

    private void scrollToFraction(float fraction) {
        int count = getAdapter() != null ? getAdapter().getItemCount() : 0;
        if (count == 0) {
            return;
        }
        // The fraction is clamped to 0..1 and scaled to the last index: with 201 items, a finger
        // at 500 of 1000 pixels gives round(0.5 × 200) = 100.
        int position = Math.round(Math.max(0f, Math.min(1f, fraction)) * (count - 1));
        scrollToPosition(position);
    }

    private void startFastScroll() {
        fastScrolling = true;
        if (fastScrollStateChangeListener != null) {
            fastScrollStateChangeListener.onFastScrollStart();
        }
    }

    private void stopFastScroll() {
        fastScrolling = false;
        if (fastScrollStateChangeListener != null) {
            fastScrollStateChangeListener.onFastScrollStop();
        }
    }
}
