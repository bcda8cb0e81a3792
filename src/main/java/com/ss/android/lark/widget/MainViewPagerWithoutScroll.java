package com.ss.android.lark.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view pager whose pages are turned only by the code, never by a swipe.
 */
public class MainViewPagerWithoutScroll extends ViewPager {

    public MainViewPagerWithoutScroll(Context context) {
        super(context);
    }

    public MainViewPagerWithoutScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
