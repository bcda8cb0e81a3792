package com.bytedance.ee.bear.list.homepage.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the docs home's sub lists (recent, starred...). The home's sub menu switches them
 * ({@code setCurrentItem(position, false)}), so the pager takes no swipes of its own.
 */
public class HomeViewPager extends ViewPager {

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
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
