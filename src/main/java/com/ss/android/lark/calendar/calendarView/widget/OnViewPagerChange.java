package com.ss.android.lark.calendar.calendarView.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Told of the page changes of the calendar views' three-page pagers, with the pages (of type T)
 * left and entered. Every callback has an empty default, so a listener implements only the ones it
 * needs.
 */
public interface OnViewPagerChange<T extends ViewGroup> {
    /** The user moved one page: 0 to the previous page, 1 to the next one. */
    default void onPageSelected(int position) {
    }

    /** A change of page begins (the user started to drag or a smooth scroll started). */
    default void onPageChangeStart() {
    }

    /** The new page is the current one. */
    default void onPageChanged(T oldPage, T newPage) {
    }

    default void onPageChanged(View oldPage, View newPage) {
    }

    /** The pager has come to rest on the new page. */
    default void onPageChangeEnd(T oldPage, T newPage) {
    }

    default void onPageChangeEnd(View oldPage, View newPage) {
    }

    default void onPageScrollStateChanged(int state) {
    }

    /** The pages were turned: 0 to the next page, 1 to the previous one. */
    default void onPageChanged(int position) {
    }

    /** The pager came to rest, whether or not the page changed. */
    default void onPageSettled() {
    }

    /** A drag began: the page being left and the current page. */
    default void onPanelsBound(View floatPanel, View centerPanel) {
    }

    default void onPageScrolled(int position) {
    }

    /** A drag or settle is under way, towards the given direction (0 next, 1 previous). */
    default void onPageScrolling(int direction) {
    }

    /** The drag ended: the page that was moving and the current page. */
    default void onPanelsReleased(View floatPanel, View centerPanel) {
    }
}
