/*
 * Plain mutable holder grouping a feed type, a list of UI cards, a list of cache operations and a
 * timestamp, with no validation. The getters return the same list objects that were set, not
 * copies.
 */
package com.ss.android.lark.feed.app.model.common;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.model.cache.ICache;

import java.util.List;

public class UpdateRecord {
    private long timestamp;
    private FeedCard.FeedType feedType;
    private List<UIFeedCard> cards;
    private List<ICache.Operation> operations;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public FeedCard.FeedType getFeedType() {
        return feedType;
    }

    public void setFeedType(FeedCard.FeedType feedType) {
        this.feedType = feedType;
    }

    public List<UIFeedCard> getCards() {
        return cards;
    }

    public void setCards(List<UIFeedCard> cards) {
        this.cards = cards;
    }

    public List<ICache.Operation> getOperations() {
        return operations;
    }

}
