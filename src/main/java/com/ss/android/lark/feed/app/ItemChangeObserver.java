package com.ss.android.lark.feed.app;

import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.view.FeedListAdapter;

/**
 * Redraws a row of the list when its card changes in place, such as a swipe menu opening.
 */
public class ItemChangeObserver {
    private final FeedListAdapter adapter;

    public ItemChangeObserver(FeedListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A card that is no longer in the list is ignored.
     */
    public void onItemChanged(UIFeedCard card) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) == card) {
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }
}
