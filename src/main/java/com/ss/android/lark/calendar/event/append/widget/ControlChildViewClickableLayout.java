package com.ss.android.lark.calendar.event.append.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children can be made unclickable as a whole: while they are, the layout
 * takes every touch itself (so nothing below reacts during the editor's page animations).
 */
public class ControlChildViewClickableLayout extends LinearLayout {
    private boolean childViewClickable = true;

    public ControlChildViewClickableLayout(Context context) {
        super(context);
    }

    public ControlChildViewClickableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlChildViewClickableLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildViewClickable(boolean clickable) {
        this.childViewClickable = clickable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !childViewClickable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !childViewClickable || super.onTouchEvent(event);
    }
}
