package com.ss.android.lark.feed.app.entity;

import com.ss.android.lark.feed.FeedCard;

/**
 * A feed row that folds several chats into one box.
 */
public class BoxFeedPreview extends FeedPreview {
    private String highlightText;

    /**
     * What the box calls out in its row, such as a mention inside one of its chats; empty for none.
     */
    public String getHighlightText() {
        return highlightText;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    @Override
    public FeedCard.Type getCardType() {
        return FeedCard.Type.BOX;
    }
}
