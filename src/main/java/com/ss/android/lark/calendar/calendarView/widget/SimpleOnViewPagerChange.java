/*
 * A no-op implementation of every OnViewPagerChange callback, so a subclass overrides only the
 * page events it needs. T is the ViewGroup type of the pages passed as old and new.
 */
package com.ss.android.lark.calendar.calendarView.widget;

import android.view.ViewGroup;

public class SimpleOnViewPagerChange<T extends ViewGroup> implements OnViewPagerChange<T> {
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageChangeStart() {

    }

    @Override
    public void onPageChanged(T oldPage, T newPage) {

    }

    @Override
    public void onPageChangeEnd(T oldPage, T newPage) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
