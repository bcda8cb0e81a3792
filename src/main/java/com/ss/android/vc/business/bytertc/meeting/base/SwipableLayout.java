/*
 * A LinearLayout that follows a downward finger drag and either reports a close or slides back.
 * onInterceptTouchEvent takes the gesture away from child views once the finger has moved more
 * than MIN_VALUE below the down point. onTouchEvent then moves the view by that offset. On release
 * it calls the listener if the drag was long enough, and otherwise animates back in 200 ms. Both
 * methods share the down-point fields and the swipe flag, and whichever of the two sees
 * ACTION_DOWN records them.
 */
package com.ss.android.vc.business.bytertc.meeting.base;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.ss.android.vc.utils.CommonUtils;

public class SwipableLayout extends LinearLayout {
    private static final String TAG = "SwipableLayout";

    /**
     * Raw screen y at ACTION_DOWN; every offset is measured from this point, not from the previous
     * move.
     */
    private int previousFingerPositionY;
    /**
     * The view's own y at ACTION_DOWN, so the layout moves relative to where it started.
     */
    private int baseLayoutPosition;

    /**
     * Set once a drag passes MIN_VALUE and cleared on up or cancel, so small jitters never move
     * the view.
     */
    private boolean isSwipeState = false;

    private static final int MIN_VALUE = CommonUtils.dp2px(5.0);
    private static final int MAX_VALUE = CommonUtils.dp2px(66.0);

    private OnLayoutCloseListener listener;

    public SwipableLayout(Context context) {
        super(context);
    }

    public SwipableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN this value is computed before the reference point is reset and is not
        // used.
        int dY = (int) ev.getRawY() - previousFingerPositionY;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            previousFingerPositionY = (int) ev.getRawY();
            baseLayoutPosition = (int) getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Upward moves and moves of MIN_VALUE or less stay with the child views; only a clear
            // downward drag is intercepted.
            if (dY > MIN_VALUE) {
                isSwipeState = true;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        int dY = (int) ev.getRawY() - previousFingerPositionY;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            previousFingerPositionY = (int) ev.getRawY();
            baseLayoutPosition = (int) getY();

        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (!isSwipeState && dY > MIN_VALUE) {
                isSwipeState = true;
            }

            // Upward offsets are ignored, so the layout never moves above its starting position.
            if (isSwipeState && dY >= 0) {
                setY(baseLayoutPosition + dY);
                requestLayout();
            }

        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (isSwipeState) {

                isSwipeState = false;

                // The smaller limit decides. For example, with a height of 300 px, a drag of 101
                // px closes even when it is below MAX_VALUE. A cancelled drag always goes back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (dY > getHeight() / 3 || dY > MAX_VALUE)) {
                    // The view is not animated back here; it stays where it was dragged, and
                    // closing is left to the listener.
                    if (listener != null) {
                        listener.OnLayoutClosed();
                    }
                } else {
                    //position animation back to baseLayoutPosition with duration of 200 ms
                    ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(this, "y", getY(), baseLayoutPosition);
                    positionAnimator.setDuration(200);
                    positionAnimator.start();
                }
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnLayoutCloseListener(OnLayoutCloseListener listener) {
        this.listener = listener;
    }

    public interface OnLayoutCloseListener {
        void OnLayoutClosed();
    }
}
