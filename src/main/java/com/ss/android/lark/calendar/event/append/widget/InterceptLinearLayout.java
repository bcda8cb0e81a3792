package com.ss.android.lark.calendar.event.append.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A layout that takes the taps on everything inside it (a tap goes to its click intercept listener
 * instead of the child under the finger); moves and scrolls still reach the children.
 */
public class InterceptLinearLayout extends LinearLayout {

    private OnClickListener clickInterceptListener;
    private float downX;
    private float downY;
    private final int touchSlop;

    public InterceptLinearLayout(Context context) {
        this(context, null);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setClickInterceptListener(OnClickListener listener) {
        this.clickInterceptListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (clickInterceptListener == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    clickInterceptListener.onClick(this);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
