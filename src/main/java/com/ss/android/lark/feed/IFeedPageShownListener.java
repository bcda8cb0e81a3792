package com.ss.android.lark.feed;

/**
 * Told when the feed page comes into view and leaves it.
 */
public interface IFeedPageShownListener {
    void onFeedPageShown();

    void onFeedPageHidden();
}
