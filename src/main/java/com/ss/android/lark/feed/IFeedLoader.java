package com.ss.android.lark.feed;

import java.util.List;

/**
 * Loads the previews of one feed list for callers outside the feed, such as forwarding.
 */
public interface IFeedLoader {
    /**
     * The previews of the list, newest first; loads them synchronously.
     */
    List<FeedPreviewInfo> getFeedList(FeedCard.FeedType feedType);
}
