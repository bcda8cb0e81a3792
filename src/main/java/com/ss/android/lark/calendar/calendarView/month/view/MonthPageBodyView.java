/*
 * A FrameLayout that adds no behaviour of its own: its onMeasure only delegates to the superclass,
 * so it measures and lays out its children exactly as a plain FrameLayout does.
 */
package com.ss.android.lark.calendar.calendarView.month.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MonthPageBodyView extends FrameLayout {
    public MonthPageBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthPageBodyView(Context context) {
        super(context);
    }

    public MonthPageBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
