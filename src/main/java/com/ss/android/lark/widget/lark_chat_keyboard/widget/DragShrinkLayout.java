/*
 * Moves the frame down as the finger drags it, and on release animates it either shut or back into
 * place. Interception takes a downward move past the touch slop away from the children. From then
 * on onTouchEvent offsets the frame by the distance from the down point and reports each step to
 * the listener. A release past a third of the height animates to the full height and then snaps
 * the offset back to zero; any other release animates to zero. The dragging flag and downY are
 * shared by both touch paths.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * The post input's frame, which the user can drag down to shut: past a third of its height on
 * release it slides shut (finished), otherwise it slides back (restored). The listener follows the
 * drag.
 */
public class DragShrinkLayout extends LinearLayout {

    public interface ShrinkLayoutChangeListener {
        void onShrinkStart();

        /** @param span the distance to shut, offsetY how far it is dragged */
        void onShrinkProgress(float span, float offsetY);

        void onShrinkRestored();

        void onShrinkFinished();

        void onShrinkCancel();

        void onShrinkReset();
    }

    /**
     * Milliseconds each settle animation runs, whether shutting or springing back.
     */
    private static final long SETTLE_DURATION = 200;

    /**
     * Pixels a downward move must exceed before it counts as a drag, so taps and small jitters
     * still reach the children.
     */
    private final int touchSlop;
    private ShrinkLayoutChangeListener listener;
    /**
     * Raw screen Y of the last down event, set by whichever touch path saw it; every drag offset
     * is measured from it.
     */
    private float downY;
    /**
     * Set from the slop crossing until settle or reset; moves shift the frame only while it is
     * set.
     */
    private boolean dragging;

    public DragShrinkLayout(Context context) {
        this(context, null);
    }

    public DragShrinkLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragShrinkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(ShrinkLayoutChangeListener listener) {
        this.listener = listener;
    }

    /** Puts the frame back in place at once. */
    public void reset() {
        setTranslationY(0);
        // Clearing it stops the frame from following the finger until a move crosses the slop
        // again.
        dragging = false;
        if (listener != null) {
            listener.onShrinkReset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts, since raw Y grows downward, so upward swipes stay
                // with the children. Returning true hands the rest of the gesture to onTouchEvent
                // with dragging already set.
                if (ev.getRawY() - downY > touchSlop) {
                    startDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                // Consuming the down lets the later moves and the release arrive here when no
                // child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Covers gestures that reached here without interception, where the slop has not
                // yet been checked.
                if (!dragging && event.getRawY() - downY > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    // Clamped at zero, so dragging back above the start point leaves the frame at
                    // rest instead of lifting it.
                    float offset = Math.max(0, event.getRawY() - downY);
                    setTranslationY(offset);
                    if (listener != null) {
                        listener.onShrinkProgress(span(), offset);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Example: with a height of 600 the threshold is 200, so releasing at 250
                    // shuts the frame and releasing at 150 springs it back.
                    settle(getTranslationY() > span() / 3f);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled gesture always springs back; the listener hears onShrinkCancel
                    // now and onShrinkRestored when the animation ends.
                    settle(false);
                    if (listener != null) {
                        listener.onShrinkCancel();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startDrag() {
        dragging = true;
        if (listener != null) {
            listener.onShrinkStart();
        }
    }

    private float span() {
        // At least 1, so a frame not yet laid out still gives a positive distance for the
        // threshold and for listeners.
        return Math.max(1, getHeight());
    }

    private void settle(final boolean shut) {
        // Cleared first, so later moves cannot shift the frame until a new drag starts.
        dragging = false;
        // Captured once, so every progress report of this animation uses the height at release.
        final float span = span();
        ValueAnimator animator = ValueAnimator.ofFloat(getTranslationY(), shut ? span : 0);
        animator.setDuration(SETTLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setTranslationY(value);
                if (listener != null) {
                    listener.onShrinkProgress(span, value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (shut) {
                    // After shutting, the translation returns to zero before the listener is told,
                    // so the frame is unshifted the next time it is shown.
                    setTranslationY(0);
                    if (listener != null) {
                        listener.onShrinkFinished();
                    }
                } else if (listener != null) {
                    listener.onShrinkRestored();
                }
            }
        });
        animator.start();
    }
}
