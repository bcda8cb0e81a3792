/*
 * Holds a feed type, INBOX by default, a HashMap of UIFeedCard keyed by string, and a reentrant
 * read/write lock.
 */
package com.ss.android.lark.feed.app.model.cache;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.entity.UIFeedCard;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RemindCache {
    private FeedCard.FeedType feedType = FeedCard.FeedType.INBOX;
    private Map<String, UIFeedCard> cards = new HashMap<>();

    private ReadWriteLock lock = new ReentrantReadWriteLock();
}
