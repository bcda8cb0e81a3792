package com.ss.android.lark.main.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.lark.widget.MainViewPagerWithoutScroll;

/**
 * The pager of the main screen's pages. Pages change only through the tab bar: swiping does nothing.
 */
public class MainViewPager extends MainViewPagerWithoutScroll {
    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
