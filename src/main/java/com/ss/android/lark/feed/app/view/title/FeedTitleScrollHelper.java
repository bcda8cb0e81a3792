/*
 * Links a RecyclerView's scrolling to a FeedListTitle. On each scroll event it works out whether
 * the title should show and how much of the search area should stay open, from 0 up to the title's
 * original search height. It reports both to a listener together with the feed type. scrollOffset
 * and titleVisible persist between events, and updateScrollState is where they are clamped and
 * stored. If recyclerView or adapter is null, no scroll listener is attached; refresh,
 * syncTitleOffset and expandTitle push state on demand.
 */
package com.ss.android.lark.feed.app.view.title;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.view.FeedListAdapter;

public class FeedTitleScrollHelper {
    RecyclerView recyclerView;
    FeedListAdapter adapter;
    FeedListTitle title;
    OnTitleScrollListener listener;
    boolean titleVisible;
    int scrollOffset = 0;

    FeedCard.FeedType feedType;

    public interface OnTitleScrollListener {
        void onTitleScroll(boolean visible, int scrollOffset, FeedCard.FeedType feedType);
    }


    /**
     * Starts fully expanded and visible, but nothing is reported until the first update.
     */
    public FeedTitleScrollHelper(FeedCard.FeedType feedType, FeedListTitle title, OnTitleScrollListener listener, RecyclerView recyclerView, FeedListAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.title = title;
        this.listener = listener;
        this.feedType = feedType;
        titleVisible = true;
        scrollOffset = this.title.getOriginSearchLayoutHeight();
        addScrollListener();
    }

    private void addScrollListener() {
        if (recyclerView == null || adapter == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int offset = getFirstVisibleOffset();
                boolean visible = true;
                // The title hides only when scrolling down, the first item has moved past the
                // title bar height, and the search area is fully collapsed (scrollOffset 0); every
                // other case keeps it visible.
                if (dy < 0 || (offset <= title.getTitleBarHeight(feedType) || scrollOffset != 0)) {
                } else {
                    visible = false;
                }

                int newScrollOffset = scrollOffset;
                // The search area follows the scroll only while the title is fully opaque; during
                // a fade the offset stays frozen. For example, an offset of 40 with dy 15 gives
                // 25.
                if (title.getAlpha() == 1) {
                    newScrollOffset -= dy;
                }

                // When scrolling back up near the top, keep the search layout at least as tall as the uncovered space
                if (dy < 0 && offset < title.getOriginSearchLayoutHeight() && title.getOriginSearchLayoutHeight() - offset > newScrollOffset) {
                    // With an original height of 52, the first item scrolled up by 20 and a
                    // current offset of 10: 52 minus 20 is 32, which is more than 10, so the
                    // offset becomes 32.
                    newScrollOffset = title.getOriginSearchLayoutHeight() - offset;
                }
                updateScrollState(newScrollOffset, visible);
            }
        });
    }

    /**
     * When there is no listener, it returns before storing anything, so the stored state also
     * stays unchanged.
     */
    private void updateScrollState(int scrollOffset, boolean visible) {
        if (listener == null) {
            return;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (scrollOffset > title.getOriginSearchLayoutHeight()) {
            scrollOffset = title.getOriginSearchLayoutHeight();
        }
        this.scrollOffset = scrollOffset;
        this.titleVisible = visible;
        listener.onTitleScroll(visible, scrollOffset, feedType);
    }

    /**
     * Sends the stored state through the clamp and the listener again, without changing it.
     */
    public void refresh() {
        updateScrollState(scrollOffset, titleVisible);
    }

    /**
     * Does the same near-top correction as onScrolled but without a scroll delta. It can force the
     * title visible, but it never hides it.
     */
    public void syncTitleOffset() {
        int offset = getFirstVisibleOffset();
        boolean titleVisible = this.titleVisible;
        if (offset <= title.getTitleBarHeight(feedType)) {
            titleVisible = true;
        }
        int newScrollOffset = scrollOffset;
        if (offset < title.getOriginSearchLayoutHeight() && title.getOriginSearchLayoutHeight() - offset > newScrollOffset) {
            newScrollOffset = title.getOriginSearchLayoutHeight() - offset;
        }
        updateScrollState(newScrollOffset, titleVisible);
    }

    public void expandTitle() {
        updateScrollState(title.getOriginSearchLayoutHeight(), true);
    }

    /**
     * Returns how far item 0 has scrolled up. When item 0 is not the first visible item, it
     * returns the bar height plus 1, so callers treat the list as scrolled past the bar. The
     * layout manager must be a LinearLayoutManager.
     */
    private int getFirstVisibleOffset() {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int pos = lm.findFirstVisibleItemPosition();
        int offset = title.getTitleBarHeight(feedType) + 1;
        if (pos == 0) {
            View firstItem = lm.findViewByPosition(0);
            offset = Math.abs(firstItem.getTop());
        }
        return offset;
    }

}
