package com.ss.android.lark.feed.app.entity;

/**
 * Something the feed shows a badge for.
 */
public interface IBadgeable {

    long getBadgeCount();

    /**
     * True when the badge counts in colour; false shows a grey dot.
     */
    boolean isRemind();

    /**
     * The unread messages the badge counts.
     */
    default long getUnreadCount() {
        return getBadgeCount();
    }
}
