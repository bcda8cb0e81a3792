package com.ss.android.lark.calendar.calendarView.widget;

import android.view.ViewGroup;

/**
 * Told of the page changes of the calendar views' pagers, with the pages (of type T) left and
 * entered.
 */
public interface OnViewPagerChange<T extends ViewGroup> {
    void onPageSelected(int position);

    /** A change of page begins (the user started to drag or a smooth scroll started). */
    void onPageChangeStart();

    /** The new page is the current one. */
    void onPageChanged(T oldPage, T newPage);

    /** The pager has come to rest on the new page. */
    void onPageChangeEnd(T oldPage, T newPage);

    void onPageScrollStateChanged(int state);
}
