package com.ss.android.lark.feed.app.entity;

import com.ss.android.lark.feed.app.ItemChangeObserver;

import com.ss.android.lark.feed.FeedCard;

/**
 * One row of the feed list. Rows are told apart by id; isContentSame tells whether a row with the
 * same id needs to be drawn again.
 */
public abstract class UIFeedCard implements Comparable<UIFeedCard> {
    private transient ItemChangeObserver itemChangeObserver;

    protected String id;
    protected FeedCard.FeedType feedType = FeedCard.FeedType.INBOX;
    protected long time;
    private boolean swipeMenuOpen;
    private String boxId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FeedCard.FeedType getFeedType() {
        return feedType;
    }

    public void setFeedType(FeedCard.FeedType feedType) {
        this.feedType = feedType;
    }

    /**
     * The rank time the list is ordered by, newest first.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public abstract FeedCard.Type getCardType();

    public FeedCard.Type getType() {
        return getCardType();
    }

    public boolean isMenuOpened() {
        return swipeMenuOpen;
    }

    /**
     * Opening or closing the card's swipe menu redraws its row through the list's observer.
     */
    public void setSwipeMenuOpen(boolean open) {
        boolean changed = this.swipeMenuOpen != open;
        this.swipeMenuOpen = open;
        if (changed && itemChangeObserver != null) {
            itemChangeObserver.onItemChanged(this);
        }
    }

    /**
     * The list that shows this card, told when the card changes in place.
     */
    public void setItemChangeObserver(ItemChangeObserver observer) {
        this.itemChangeObserver = observer;
    }

    /**
     * The box the card is folded into; empty or "0" when it is in none.
     */
    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    /**
     * Whether the card may be swiped all the way both ways, though it is folded into a box.
     */
    public boolean isFullSwipeEnabled() {
        return false;
    }

    public boolean isSwipeRemoveDisabled() {
        return false;
    }

    public boolean isBadgeNumberVisible() {
        return false;
    }

    public long getBadgeCount() {
        return 0;
    }

    public boolean isContentSame(UIFeedCard other) {
        return other != null && getClass() == other.getClass() && time == other.time
                && feedType == other.feedType && swipeMenuOpen == other.swipeMenuOpen;
    }

    /**
     * Rows sort newest first; rows of the same time keep no particular order.
     */
    @Override
    public int compareTo(UIFeedCard other) {
        return Long.compare(other.time, time);
    }
}
