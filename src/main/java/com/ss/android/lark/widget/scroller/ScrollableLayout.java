/*
 * Moves its content vertically through scrollTo, always kept between 0 and maxScrollY, and turns
 * vertical drags into that scroll. onInterceptTouchEvent decides when a move belongs to the layout
 * rather than to a child. onTouchEvent then follows the finger and, on release, asks the
 * CloseUpAlgorithm for a resting point that settleTo animates to. When that animation ends without
 * being interrupted, the algorithm's idle target can add one more short settle. Every change of
 * scroll, from the finger or from an animation frame, passes through scrollTo, so every scroll
 * listener hears it.
 */
package com.ss.android.lark.widget.scroller;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that scrolls its content up over the screen (0: all down, maxScrollY: all up), dragged by
 * its draggable view or by the content once the content cannot scroll further itself. A release or
 * fling comes to rest where the close-up algorithm says; what is left of a fling past the top goes
 * to the fling-over listener.
 */
public class ScrollableLayout extends FrameLayout {

    public interface CanScrollVerticallyDelegate {
        boolean canScrollVertically(int direction);
    }

    public interface OnFlingOverListener {
        void onFlingOver(int velocityY, long duration);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int currentY, int oldY, int maxY);
    }

    /**
     * Length of each settle animation, and also the duration handed to the fling-over listener
     * together with the leftover speed.
     */
    private static final long SETTLE_MS = 250;

    /**
     * Distance in pixels a finger must move before a drag is told apart from a tap; read once from
     * the platform's ViewConfiguration.
     */
    private final int touchSlop;
    private final List<OnScrollChangedListener> scrollChangedListeners = new ArrayList<>();
    private int maxScrollY;
    private CloseUpAlgorithm closeUpAlgorithm = new DefaultCloseUpAlgorithm();
    private View draggableView;
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OnFlingOverListener onFlingOverListener;
    private VelocityTracker velocityTracker;
    /**
     * downY and downScrollY hold the finger's position and the scroll at the start of the gesture;
     * every move is measured from them.
     */
    private float downY;
    private int downScrollY;
    private boolean dragging;
    /**
     * The running settle, kept so that a new touch or a new settle can cancel it.
     */
    private ValueAnimator settleAnimator;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaxScrollY(int maxScrollY) {
        // Negative values are raised to 0, so the range 0..maxScrollY is never reversed.
        this.maxScrollY = Math.max(0, maxScrollY);
    }

    public int getMaxScrollY() {
        return maxScrollY;
    }

    public void setCloseUpAlgorithm(CloseUpAlgorithm closeUpAlgorithm) {
        this.closeUpAlgorithm = closeUpAlgorithm;
    }

    public void setDraggableView(View draggableView) {
        this.draggableView = draggableView;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.canScrollVerticallyDelegate = delegate;
    }

    public void setOnFlingOverListener(OnFlingOverListener listener) {
        this.onFlingOverListener = listener;
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollChangedListeners.add(listener);
    }

    @Override
    public void scrollTo(int x, int y) {
        int oldY = getScrollY();
        // Clamps every request, whether from a drag or an animation frame, into 0..maxScrollY;
        // with maxScrollY 600, a request of 750 scrolls to 600.
        int newY = Math.max(0, Math.min(maxScrollY, y));
        super.scrollTo(x, newY);
        // Listeners hear only real changes; a request clamped to the current position is silent.
        if (newY != oldY) {
            // Iterates over a copy, so a listener may add listeners during the callback without a
            // ConcurrentModificationException.
            for (OnScrollChangedListener listener : new ArrayList<>(scrollChangedListeners)) {
                listener.onScrollChanged(newY, oldY, maxScrollY);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers where the gesture starts and stops any running settle so the content
                // stays under the finger; returning false leaves the down with the children, so
                // taps still reach them.
                downY = ev.getY();
                downScrollY = getScrollY();
                dragging = false;
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                // Within the slop the move may still be a tap, so the children keep the events.
                if (Math.abs(dy) < touchSlop) {
                    return false;
                }
                boolean onHandle = isOnDraggableView(ev);
                // Moving up scrolls the layout up until it is all up; moving down brings it down
                // once the content is at its own top.
                int direction = dy < 0 ? 1 : -1;
                // Used only for downward moves; with no delegate the content counts as unable to
                // scroll, so a downward drag is always taken.
                boolean contentScrolls = canScrollVerticallyDelegate != null && canScrollVerticallyDelegate.canScrollVertically(direction);
                // Once this returns true, the platform sends the rest of the gesture to
                // onTouchEvent; moving up at scroll 600 of a max of 600, away from the handle,
                // leaves the move with the child.
                dragging = onHandle || (dy < 0 ? getScrollY() < maxScrollY : !contentScrolls);
                return dragging;
            }
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker lives for one gesture: it is obtained on the gesture's first event here and
        // recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down; returning true keeps the rest of the
                // gesture coming here.
                downY = event.getY();
                downScrollY = getScrollY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Scroll follows the finger one to one from the gesture's start, including the
                // slop travelled before interception: with downScrollY 100 and the finger 30 px
                // higher, the target is 130, then clamped by scrollTo.
                scrollTo(0, (int) (downScrollY - (event.getY() - downY)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Velocity is in pixels per second and is positive when the finger moves down,
                // which lowers the scroll.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                boolean fling = Math.abs(velocityY) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
                // Projects a quarter second of travel: at scroll 200, a 2000 px/s upward fling
                // (velocityY -2000) suggests 700.
                int suggested = getScrollY() - velocityY / 4;
                int target = closeUpAlgorithm.getFlingTargetY(this, fling, getScrollY(), suggested, maxScrollY);
                // With maxScrollY 600, that 700 lies past the top, so the listener gets the speed
                // with its sign flipped (positive means upward), while the layout settles where
                // the algorithm says (600 with the default algorithm).
                if (fling && suggested > maxScrollY && onFlingOverListener != null) {
                    onFlingOverListener.onFlingOver(-velocityY, SETTLE_MS);
                }
                // Passing thenIdle as true lets the idle target correct the resting point once
                // this settle ends.
                settleTo(target, true);
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean isOnDraggableView(MotionEvent ev) {
        if (draggableView == null) {
            return false;
        }
        Rect rect = new Rect();
        draggableView.getHitRect(rect);
        int[] own = new int[2];
        int[] handle = new int[2];
        getLocationOnScreen(own);
        draggableView.getLocationOnScreen(handle);
        int x = (int) ev.getX() + own[0];
        int y = (int) ev.getY() + own[1];
        // Compares both in screen coordinates, shifting the event's view-relative point by this
        // layout's screen position; left and top edges count as inside, right and bottom edges do
        // not.
        return x >= handle[0] && x < handle[0] + draggableView.getWidth()
                && y >= handle[1] && y < handle[1] + draggableView.getHeight();
    }

    private void settleTo(final int target, final boolean thenIdle) {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        // Starts from the current scroll, so a settle begun mid-motion carries on from there.
        settleAnimator = ValueAnimator.ofInt(getScrollY(), target);
        settleAnimator.setDuration(SETTLE_MS);
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        // Each frame goes through scrollTo, so clamping and listeners apply to animated motion
        // too.
        settleAnimator.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        settleAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                // cancel() is followed by onAnimationEnd, so this flag keeps an interrupted settle
                // from chaining an idle snap.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (cancelled || !thenIdle) {
                    return;
                }
                // The idle settle passes thenIdle as false, so at most two settles follow one
                // release; with the default algorithm and maxScrollY 600, a rest at 40 lies inside
                // the 60 px snap band and goes to 0.
                int idle = closeUpAlgorithm.getIdleTargetY(ScrollableLayout.this, getScrollY(), maxScrollY);
                if (idle != getScrollY()) {
                    settleTo(idle, false);
                }
            }
        });
        settleAnimator.start();
    }
}
