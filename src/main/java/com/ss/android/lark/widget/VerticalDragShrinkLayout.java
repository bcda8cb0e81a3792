/*
 * Layout that moves itself down with translationY during a drag and reports each stage to a single
 * listener. onInterceptTouchEvent takes over a gesture once the finger moves more than 16 px.
 * onTouchEvent then tracks the finger and its speed, and on release it animates the sheet off or
 * back.
 */
package com.ss.android.lark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;

/**
 * A bottom sheet that follows the finger down: dragged down past a third of its height (or flung
 * down) it slides away and reports onShrinkComplete; let go earlier it slides back (onRecover).
 * Dragging up past its place reports onExpand.
 */
public class VerticalDragShrinkLayout extends LinearLayout {

    public interface ShrinkLayoutChangeListener {
        void onDragStart();

        void onDragEnd();

        void onExpand();

        void onRecover();

        void onShrinkComplete();

        /** dragRate: how far down, 0 (in place) to 1 (its whole height); velocity in px/s. */
        void onDragging(float dragRate, float velocity);
    }

    /**
     * A release lower than a third of the height (200 px for a 600 px sheet), or a downward fling
     * faster than 1500 px/s, slides the sheet away.
     */
    private static final float SHRINK_RATE = 1f / 3;
    private static final float FLING_VELOCITY = 1500f;
    private static final long ANIM_MS = 200;

    private ShrinkLayoutChangeListener listener;
    private VelocityTracker velocityTracker;
    private float downY;
    private boolean dragging;

    public VerticalDragShrinkLayout(Context context) {
        this(context, null);
    }

    public VerticalDragShrinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(ShrinkLayoutChangeListener listener) {
        this.listener = listener;
    }

    /** Back in place at once. */
    public void reset() {
        // Cancelling first stops a running slide; its end action then does not run, so neither
        // onShrinkComplete nor onRecover follows.
        animate().cancel();
        setTranslationY(0);
        dragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The 16 is raw pixels, not dp. Upward moves count too, so a drag up is also taken
            // over from the children.
            return Math.abs(ev.getRawY() - downY) > 16;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tracker per gesture, made here when first needed and recycled on release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    dragging = true;
                    if (listener != null) {
                        listener.onDragStart();
                    }
                }
                float dy = event.getRawY() - downY;
                // Clamped at 0, so the sheet never rises above its place; each move upward only
                // reports onExpand.
                setTranslationY(Math.max(0, dy));
                velocityTracker.computeCurrentVelocity(1000);
                if (listener != null) {
                    if (dy < 0) {
                        listener.onExpand();
                    }
                    // dragRate example: a 600 px sheet dragged 150 px down gives 0.25. The
                    // velocity is in px/s and positive downward.
                    listener.onDragging(getHeight() > 0 ? Math.max(0, dy) / getHeight() : 0, velocityTracker.getYVelocity());
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                if (listener != null) {
                    listener.onDragEnd();
                }
                // A tap with no move also ends here at translation 0. Unless its speed passes 1500
                // px/s, it reports onDragEnd and then, after the 200 ms slide back, onRecover.
                boolean shrink = getTranslationY() > getHeight() * SHRINK_RATE || velocity > FLING_VELOCITY;
                if (shrink) {
                    // Slides by the full height, so the sheet ends just below its place;
                    // onShrinkComplete is called only when the animation ends.
                    animate().translationY(getHeight()).setDuration(ANIM_MS).withEndAction(() -> {
                        if (listener != null) {
                            listener.onShrinkComplete();
                        }
                    }).start();
                } else {
                    animate().translationY(0).setDuration(ANIM_MS).withEndAction(() -> {
                        if (listener != null) {
                            listener.onRecover();
                        }
                    }).start();
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }
}
