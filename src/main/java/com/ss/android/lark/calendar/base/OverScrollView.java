/*
 * Lets the content be pulled past its top and bottom by configurable distances and keeps negative
 * scroll offsets. overScrollBy builds clamped X and Y limits from those distances. scrollTo sends
 * negative targets through reflection into View's private fields and drops calls made while
 * onLayout runs. An OverScroller injected into ScrollView's mScroller at construction is polled in
 * computeScroll to report finished scrolls to the listener.
 */
package com.ss.android.lark.calendar.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.ss.android.lark.calendar.utils.ViewUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.util.Reflect;

public class OverScrollView extends MutableScrollView {

    private OverScroller scroller;
    /**
     * Reflection handle on this view, used to write View's private fields.
     */
    private Reflect viewReflect;

    private int topOverScrollDistance;
    private int bottomOverScrollDistance;

    private boolean overScrolledTop;
    private boolean overScrollDisabled;
    private boolean layingOut;

    public OverScrollView(Context context) {
        super(context);
        initScroller(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public void disableOverScroll(){
        overScrollDisabled = true;
    }
    public void enableOverScroll() {
        overScrollDisabled = false;
    }

    public int getTopOverScrollDistance() {
        return topOverScrollDistance;
    }

    public void setTopOverScrollDistance(int topOverScrollDistance) {
        this.topOverScrollDistance = topOverScrollDistance;
    }

    public void setBottomOverScrollDistance(int bottomOverScrollDistance) {
        this.bottomOverScrollDistance = bottomOverScrollDistance;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Any scrollTo reached during super.onLayout is dropped, so layout cannot reset an
        // over-scrolled offset.
        layingOut = true;
        super.onLayout(changed, l, t, r, b);
        layingOut = false;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int rangeX, int rangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // When a non-touch scroll such as a fling is already above the top and over-scroll is
        // enabled, vertical movement is frozen by zeroing deltaY.
        deltaY = shouldOverScrollTop(scrollY, isTouchEvent) ? 0 : deltaY;
        scrollX += deltaX;
        maxOverScrollX = gateOverScroll(maxOverScrollX, isHorizontalOverScrollAllowed());
        int maxScrollX = rangeX + maxOverScrollX;
        int minScrollX = -maxOverScrollX;
        // If vertical over-scroll is not allowed, both distance fields are overwritten with zero
        // and stay zero until the setters run again.
        resetOverScroll(isVerticalOverScrollAllowed());
        // Example: rangeY 1000, bottom 50 and top 80 give Y limits of -80 to 1050; scrollY -60
        // with deltaY -40 becomes -100, clamps to -80 and reports clamping.
        int maxScrollY = bottomOverScrollDistance + rangeY;
        int minScrollY = -topOverScrollDistance;
        // Each array holds value, max and min in that order, and clampToRange rewrites the value
        // in place.
        int[] clampedX = new int[]{scrollX, maxScrollX, minScrollX};
        boolean clampXNeeded = clampToRange(clampedX);
        scrollY += deltaY;
        int[] clampedY = new int[]{scrollY, maxScrollY, minScrollY};
        boolean clampYNeeded = clampToRange(clampedY);
        onOverScrolled(clampedX[0], clampedY[0], clampXNeeded, clampYNeeded);
        overScrolledTop = clampedY[0] <= minScrollY;
        return clampXNeeded || clampYNeeded;
    }

    private boolean clampToRange(int[] clamped) {
        if (clamped[0] > clamped[1]) {
            clamped[0] = clamped[1];
        } else if (clamped[0] < clamped[2]) {
            clamped[0] = clamped[2];
        } else {
            return false;
        }
        return true;
    }

    private void resetOverScroll(boolean verticalAllowed) {
        if (!verticalAllowed) {
            topOverScrollDistance = bottomOverScrollDistance = 0;
        }
    }

    /**
     * OVER_SCROLL_IF_CONTENT_SCROLLS, set in initScroller, allows vertical over-scroll only while
     * the scroll range exceeds the visible extent.
     */
    private boolean isVerticalOverScrollAllowed() {
        int mode = getOverScrollMode();
        return mode == OVER_SCROLL_ALWAYS
                || (mode == OVER_SCROLL_IF_CONTENT_SCROLLS
                && computeVerticalScrollRange() > computeVerticalScrollExtent());
    }

    private boolean isHorizontalOverScrollAllowed() {
        int mode = getOverScrollMode();
        return mode == OVER_SCROLL_ALWAYS
                || (mode == OVER_SCROLL_IF_CONTENT_SCROLLS
                && computeHorizontalScrollRange() > computeHorizontalScrollExtent());
    }

    private boolean shouldOverScrollTop(int y, boolean isTouchEvent) {
        return !isTouchEvent && !overScrollDisabled && y < 0;
    }

    @Override
    public void scrollToOffset(int x, int y) {
        // Example: with a top distance of 80, a request for y -120 becomes -80; values above that
        // pass through unchanged here.
        y = y < -topOverScrollDistance ? -topOverScrollDistance : y;
        scrollTo(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Scroll requests made during layout are ignored.
        if (layingOut) {
            return;
        }
        scrollSafely(x, y);
    }

    private void scrollSafely(int x, int y) {
        // Only negative targets take the reflective path; if it throws, the exception is logged
        // and super.scrollTo handles the call instead.
        if (x < 0 || y < 0) {
            try {
                scrollByReflection(x, y);
            } catch (Exception ex) {
                Log.d(ex.toString());
                super.scrollTo(x, y);
            }
        } else {
            super.scrollTo(x, y);
        }
    }

    /**
     * Writes the scroll offsets into {@link View}'s fields directly so that negative values are kept.
     */
    private void scrollByReflection(int x, int y) {
        int oldX = getScrollX();
        int oldY = getScrollY();
        // Nothing happens unless the offset changes. After the fields are written, the parent is
        // marked dirty and the listener is notified, and an invalidate is posted only when no
        // scroll bars were awakened.
        if (oldX != x || oldY != y) {
            viewReflect.set("mScrollY", y);
            viewReflect.set("mScrollX", x);
            markParentDirty();
            onScrollChanged(x, y, oldX, oldY);
            if (!awakenScrollBars()) {
                postInvalidateOnAnimation();
            }
        }
    }

    protected void markParentDirty() {
        // Reads this view's parent by reflection and ORs a fixed bit into the parent's private
        // flags; a parent that is not a View is left alone.
        ViewParent view = (ViewParent) Reflect.on(this).field("mParent", ViewParent.class).get();
        if (view instanceof View) {
            int flag = (int) Reflect.on(view).field("mPrivateFlags", int.class).get();
            flag |= 0x80000000;
            Reflect.on(view).set("mPrivateFlags", flag);
        }
    }

    private void initScroller(Context context) {
        scroller = new OverScroller(context);
        try {
            viewReflect = Reflect.on(this);
            // Swapping ScrollView's own scroller for this OverScroller lets checkScrollFinished
            // poll the scroller that drives flings; reflection failures are swallowed.
            viewReflect.set("mScroller", scroller);
        } catch (Exception e) {
        }
        ViewUtil.disableScrollViewEdgeGlow(this);
        setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        checkScrollFinished();
    }

    /**
     * Fires on every computeScroll pass where the scroller is finished, so the listener can
     * receive onScrollFinished more than once.
     */
    private void checkScrollFinished() {
        if (scroller.isFinished() && scrollListener != null) {
            scrollListener.onScrollFinished();
        }
    }

    private int gateOverScroll(int max, boolean shouldUseOverScroll) {
        return shouldUseOverScroll ? max : 0;
    }
}
