/*
 * Holds a notice row with a text and a count. It uses a fixed id, reports UNKNOWN as its card type
 * and cannot be swiped away. It is redrawn only when its text or count changes.
 */
package com.ss.android.lark.feed.app.entity;

import com.ss.android.lark.feed.FeedCard;

/**
 * A notice row above the list, such as the count of chats marked for later.
 */
public class NoticeHeaderPreview extends UIFeedCard {
    /**
     * Every instance shares this id, so the list treats any two notice rows as the same row and
     * tells them apart only by content.
     */
    public static final String ID = "feed_notice_header_preview";

    private String text;
    private int count;

    public NoticeHeaderPreview(String text, int count) {
        this.id = ID;
        this.text = text;
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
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
        if (!super.isContentSame(other)) {
            return false;
        }
        NoticeHeaderPreview o = (NoticeHeaderPreview) other;
        // The text comparison is null-safe. Two null texts with equal counts count as the same.
        return count == o.count && (text == null ? o.text == null : text.equals(o.text));
    }
}
