package com.ss.android.lark.feed.app.entity;

import com.ss.android.lark.feed.FeedCard;

/**
 * A feed row that folds several chats into one box.
 */
public class BoxFeedPreview extends FeedPreview {
    @Override
    public FeedCard.Type getCardType() {
        return FeedCard.Type.BOX;
    }
}
