package com.ss.android.lark.feed.app.entity;

import com.ss.android.lark.feed.FeedCard;

/**
 * An empty row of a given height at the top of the list, that keeps the list clear of the title.
 */
public class ExtraHeaderPreview extends UIFeedCard {
    public static final String ID = "feed_extra_header_preview";

    private int height;

    public ExtraHeaderPreview(int height) {
        this.id = ID;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public FeedCard.Type getCardType() {
        return FeedCard.Type.UNKNOWN;
    }

    @Override
    public boolean isSwipeRemoveDisabled() {
        return true;
    }

    @Override
    public boolean isContentSame(UIFeedCard other) {
        return super.isContentSame(other) && height == ((ExtraHeaderPreview) other).height;
    }
}
