package com.ss.android.lark.calendar.calendarView.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An endless pager over the three pages of an InfinitePagerAdapter. The current page is always in
 * the middle (position 1): when the pager comes to rest on a side page, the pages are rotated so
 * that page is the middle again, and the listeners are told which way it went. A programmatic
 * move (smoothScrollToPage) tells its finish listener once the rotation is done.
 */
public class InfiniteViewPager extends ViewPager {

    private final List<OnViewPagerChange> listeners = new ArrayList<>();
    private OnSmoothScrollFinishListener smoothScrollFinishListener;
    private int tabMoveDistance;
    private boolean upDownArrow;
    private View pageAtDragStart;
    private boolean programmaticScroll;

    public InfiniteViewPager(Context context) {
        this(context, null);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(InfinitePagerAdapter.PAGE_COUNT);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (OnViewPagerChange listener : new ArrayList<>(listeners)) {
                    listener.onPageScrolled(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (OnViewPagerChange listener : new ArrayList<>(listeners)) {
                    listener.onPageScrollStateChanged(state);
                }
                if (state == SCROLL_STATE_DRAGGING) {
                    pageAtDragStart = pageAt(1);
                    for (OnViewPagerChange listener : new ArrayList<>(listeners)) {
                        listener.onPageChangeStart();
                        listener.onPanelsBound(pageAt(getCurrentItem()), pageAtDragStart);
                    }
                } else if (state == SCROLL_STATE_IDLE) {
                    settle();
                }
            }
        });
    }

    public void addListener(OnViewPagerChange listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnViewPagerChange listener) {
        listeners.remove(listener);
    }

    /** How many days one page of this pager moves (the tab's scroll progress follows it). */
    public void setTabMoveDistance(int distance) {
        this.tabMoveDistance = distance;
    }

    public int getTabMoveDistance() {
        return tabMoveDistance;
    }

    /** Whether the tab shows its up/down arrow while this pager is shown. */
    public void setUpDownArrow(boolean upDownArrow) {
        this.upDownArrow = upDownArrow;
    }

    public boolean isUpDownArrow() {
        return upDownArrow;
    }

    public void setOnSmoothScrollFinishListener(OnSmoothScrollFinishListener listener) {
        this.smoothScrollFinishListener = listener;
    }

    /**
     * Moves to a slot (0 previous, 1 current, 2 next). The move is finished on the main queue, after
     * the caller has had the chance to set its finish listener.
     */
    public void smoothScrollToPage(int pageIndex, boolean smooth) {
        programmaticScroll = true;
        pageAtDragStart = pageAt(1);
        for (OnViewPagerChange listener : new ArrayList<>(listeners)) {
            listener.onPageChangeStart();
        }
        if (pageIndex == getCurrentItem()) {
            post(new Runnable() {
                @Override
                public void run() {
                    settle();
                }
            });
            return;
        }
        setCurrentItem(pageIndex, smooth);
        if (!smooth) {
            post(new Runnable() {
                @Override
                public void run() {
                    settle();
                }
            });
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            setCurrentItem(1, false);
        }
    }

    private View pageAt(int position) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) adapter).getPageView(position);
        }
        return null;
    }

    /** The pager is at rest: a side page becomes the middle one and the listeners hear of it. */
    private void settle() {
        PagerAdapter adapter = getAdapter();
        int position = getCurrentItem();
        View oldPage = pageAtDragStart != null ? pageAtDragStart : pageAt(1);
        if (adapter instanceof InfinitePagerAdapter && position != 1) {
            boolean forward = position == 2;
            ((InfinitePagerAdapter) adapter).rotate(forward);
            setCurrentItem(1, false);
            View newPage = pageAt(1);
            for (OnViewPagerChange listener : new ArrayList<>(listeners)) {
                // onPageSelected counts 0 as the previous page; onPageChanged counts 0 as the next.
                listener.onPageSelected(forward ? 1 : 0);
                listener.onPageChanged(forward ? 0 : 1);
                if (oldPage instanceof ViewGroup && newPage instanceof ViewGroup) {
                    listener.onPageChanged((ViewGroup) oldPage, (ViewGroup) newPage);
                    listener.onPageChangeEnd((ViewGroup) oldPage, (ViewGroup) newPage);
                }
                listener.onPageChanged(oldPage, newPage);
                listener.onPageChangeEnd(oldPage, newPage);
            }
        }
        for (OnViewPagerChange listener : new ArrayList<>(listeners)) {
            listener.onPanelsReleased(oldPage, pageAt(1));
            listener.onPageSettled();
        }
        pageAtDragStart = null;
        if (programmaticScroll) {
            programmaticScroll = false;
            OnSmoothScrollFinishListener finishListener = smoothScrollFinishListener;
            if (finishListener != null) {
                finishListener.onSmoothScrollFinish();
            }
        }
    }
}
