package com.bytedance.ee.bitable.business.recordcard.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The record card's pager: one page per record, swiped sideways. Pages come from a
 * {@link PagerAdapter}.
 */
public class ViewPager extends android.support.v4.view.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
