/*
 * A ViewPager with two optional behaviours. With auto-advance on, a self-reposting runnable moves
 * one page forward every three seconds and wraps to the first page. With boundary wrap on,
 * arrowScroll jumps from the last page to the first when moving right, or from the first to the
 * last when moving left.
 */
package com.ss.android.appcenter.widget.swiper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager that can wrap around: with boundary looping on, paging past the last page goes to the
 * first and before the first to the last; looping pictures turn the pages by themselves.
 */
public class LoopViewPager extends ViewPager {

    private static final long LOOP_INTERVAL = 3000L;

    private boolean boundaryLooping;
    private boolean looperPic;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // If looping is off or fewer than two pages remain, the runnable returns without
            // reposting, which ends the chain.
            if (looperPic && getAdapter() != null && getAdapter().getCount() > 1) {
                // With four pages, item 3 goes to (3 + 1) % 4 = 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
                postDelayed(this, LOOP_INTERVAL);
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLooperPic(boolean looperPic) {
        this.looperPic = looperPic;
        // Removing first keeps at most one pending chain, however often this is called.
        removeCallbacks(nextPage);
        if (looperPic) {
            postDelayed(nextPage, LOOP_INTERVAL);
        }
    }

    public void setBoundaryLooping(boolean boundaryLooping) {
        this.boundaryLooping = boundaryLooping;
    }

    @Override
    public boolean arrowScroll(int direction) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (boundaryLooping && count > 1) {
            if (direction == FOCUS_RIGHT && getCurrentItem() == count - 1) {
                // Only paging that goes through arrowScroll wraps, and the jump is not animated.
                setCurrentItem(0, false);
                return true;
            }
            if (direction == FOCUS_LEFT && getCurrentItem() == 0) {
                setCurrentItem(count - 1, false);
                return true;
            }
        }
        return super.arrowScroll(direction);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending advances are dropped on detach, and only a later setLooperPic(true) starts them
        // again.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
