/*
 * Keeps a group of OverScrollView instances scrolling together. Every registered view gets one
 * shared listener, and the offsets reported while one view scrolls are applied to all the others.
 * onScrollBegin turns overscroll off across the group. onScrollEnd turns it back on, and it also
 * runs when the shared listener reports that a scroll has finished.
 */
package com.ss.android.lark.calendar.calendarView.widget;

import android.widget.ScrollView;

import com.ss.android.lark.calendar.base.MutableScrollView;
import com.ss.android.lark.calendar.base.OverScrollView;

import java.util.ArrayList;
import java.util.List;

public class ScrollChangeObserver {
    private List<OverScrollView> observers = new ArrayList<>();

    public void onScrollBegin() {
        for (OverScrollView item : observers) {
            item.disableOverScroll();
        }
    }

    public void onScrollEnd() {
        for (OverScrollView item : observers) {
            item.enableOverScroll();
        }
    }

    public void addObserver(OverScrollView scrollView) {
        // A view already in the list is ignored, so it is not registered or given the listener
        // twice.
        if (!observers.contains(scrollView)) {
            observers.add(scrollView);
            scrollView.setOnScrollChangedListener(scrollListener);
        }
    }

    private MutableScrollView.OnScrollChangeListener scrollListener = new MutableScrollView.OnScrollChangeListener() {
        // The view that last started a scroll. isScrollLocked reports true once one has been
        // recorded.
        private ScrollView scrollView;

        @Override
        public boolean isScrollLocked() {
            return scrollView != null;
        }

        @Override
        public void onScrollStart(ScrollView view) {
            scrollView = view;
        }

        @Override
        public void onScrolled(int l, int t) {
            for (MutableScrollView item : observers) {
                // Skips the view being scrolled, so its own offset is not fed back to it. Only the
                // other views are moved to (l, t).
                if (item != scrollView) {
                    item.scrollTo(l, t);
                }
            }
        }

        @Override
        public void onScrollFinished() {
            onScrollEnd();
        }
    };
}
