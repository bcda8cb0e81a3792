/*
 * Turns a downward drag of the first child into a slide-to-close. onInterceptTouchEvent records on
 * ACTION_DOWN whether the touch began in the allowed area, then takes over the gesture once the
 * finger moves down past the touch slop. onTouchEvent then moves the child by the finger's
 * distance and, on release, hands off to settle, which animates the child fully down or back to
 * zero. downY, downInArea and dragging are shared by the two touch handlers, and the velocity
 * tracker lives for a single gesture.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the record card and lets it be pulled down to close: a drag that starts in the touch area
 * (the card's title; anywhere when none is set) moves the card; let go past a third of the height
 * (or flung down, when fling back is on) it slides out and the finish callback runs, else it slides
 * back. The swipe listener hears the position (0 in place, 1 closed, between while moving) and
 * the offset (the part of the height moved).
 */
public class RecordCardSwipeBackLayout extends FrameLayout {

    public interface ISwipeBackFinishCallback {
        void onFinish();
    }

    public interface SwipeBackListener {
        void onSwipeBack(float position, float positionOffset);
    }

    /**
     * Both come from the platform's view configuration, scaled for the screen density, so these
     * thresholds match those of other views.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private ISwipeBackFinishCallback finishedCallback;
    private SwipeBackListener swipeBackListener;
    private boolean enableFlingBack = true;
    private RectF touchArea;
    private float downY;
    private boolean dragging;
    private boolean downInArea;
    private VelocityTracker velocityTracker;

    public RecordCardSwipeBackLayout(Context context) {
        this(context, null);
    }

    public RecordCardSwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setFinishedCallback(ISwipeBackFinishCallback callback) {
        this.finishedCallback = callback;
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        this.swipeBackListener = listener;
    }

    public void setEnableFlingBack(boolean enable) {
        this.enableFlingBack = enable;
    }

    /**
     * Where a drag may start, in this layout's coordinates.
     */
    public void setTouchArea(RectF area) {
        this.touchArea = area;
    }

    /**
     * Only the first child moves; with no child, touches fall through to the frame's default
     * handling.
     */
    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                // A null area makes the whole layout a place where a drag may start.
                downInArea = touchArea == null || touchArea.contains(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move counts; an upward move or one within the slop leaves the
                // touch with the children. downY is reset to where the drag began, so the card
                // starts moving from zero instead of jumping by the slop.
                if (downInArea && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        // A touch that began outside the area is not moved by this layout.
        if (content == null || !downInArea) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped at zero, so the move handler never lifts the card above its place; a
                // finger 40 px above downY leaves it at 0.
                float dy = Math.max(0, ev.getY() - downY);
                content.setTranslationY(dy);
                notifySwipe(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gives the speed in pixels per second, positive downward. The tracker is recycled
                // here because the gesture ends.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                boolean fling = enableFlingBack && velocity > minFlingVelocity;
                // Closes past a third of the height or on a fling. With a height of 900, a card at
                // 320 closes; a card at 250 goes back unless its downward speed tops the minimum
                // fling velocity.
                settle(content, content.getTranslationY() > getHeight() / 3f || fling);
                return true;
            default:
                return true;
        }
    }

    private void notifySwipe(float dy) {
        // Before layout the height is zero and the fraction below would divide by it, so nothing
        // is reported then.
        if (swipeBackListener == null || getHeight() == 0) {
            return;
        }
        // The offset is the fraction of the height moved, capped at 1: 450 of 900 gives 0.5. The
        // position clamps the same value to 0..1, so for non-negative distances it equals the
        // offset.
        float offset = Math.min(1f, dy / getHeight());
        float position = offset <= 0 ? 0 : (offset >= 1 ? 1 : offset);
        swipeBackListener.onSwipeBack(position, offset);
    }

    private void settle(final View content, final boolean close) {
        // Animates from where the finger left the card to the full height (off the bottom) or to
        // zero, reporting each frame to the swipe listener.
        ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationY(), close ? getHeight() : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                content.setTranslationY(value);
                notifySwipe(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end sends an exact 1 or 0 to the listener; only a close runs the finish
                // callback, and it runs after the listener hears 1.
                if (close) {
                    if (swipeBackListener != null) {
                        swipeBackListener.onSwipeBack(1, 1);
                    }
                    if (finishedCallback != null) {
                        finishedCallback.onFinish();
                    }
                } else if (swipeBackListener != null) {
                    swipeBackListener.onSwipeBack(0, 0);
                }
            }
        });
        animator.setDuration(200);
        animator.start();
    }
}
