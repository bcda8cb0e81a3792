package com.bytedance.ee.bear.main;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the docs tab's pages (home, personal, shared). The pages are switched from the
 * title's drop-down menu, not by swiping, so touches go to the page shown.
 */
public class MainViewPager extends com.ss.android.lark.main.app.widgets.MainViewPager {

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // No paging animation between pages that were not swiped to.
        super.setCurrentItem(item, false);
    }
}
