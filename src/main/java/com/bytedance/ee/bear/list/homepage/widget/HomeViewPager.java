package com.bytedance.ee.bear.list.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.lark.main.app.widgets.MainViewPager;

/**
 * The pager of the docs home's sub lists (recent, starred...). The home's sub menu switches them
 * ({@code setCurrentItem(position, false)}), so the pager takes no swipes of its own.
 */
public class HomeViewPager extends MainViewPager {

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
