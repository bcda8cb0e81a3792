package com.ss.android.lark.feed.app.model;

import java.util.Map;

/**
 * The feed's data as other modules may touch it.
 */
public interface IFeedDataManager {
    /**
     * Loads the feed again from the SDK.
     */
    void refresh();

    /**
     * Drops everything kept in memory, as on sign-out.
     */
    void clearData();

    /**
     * The unread counts of the feed's lists, keyed by the feed type's number.
     */
    Map<Integer, Integer> getBadgeCounts();

    void addFeedDataListener(FeedDataManager.FeedDataListener listener);

    void removeFeedDataListener(FeedDataManager.FeedDataListener listener);
}
