package com.ss.android.lark.feed.app.model;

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
}
