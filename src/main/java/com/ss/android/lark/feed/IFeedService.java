package com.ss.android.lark.feed;

import com.ss.android.lark.chat.entity.Channel;

import com.ss.android.lark.chat.entity.chat.Chat;

/**
 * What the feed's service offers the rest of the app.
 */
public interface IFeedService {
    /**
     * Registers the feed's push listeners with the push dispatcher.
     */
    void registerPush();

    /**
     * The key of the feed's tab on the main screen.
     */
    String getTabKey();

    // The push notifications name the feed tab's key in these forms too.

    default String getFeedTabKey() {
        return getTabKey();
    }

    default String getFeedPageId() {
        return getTabKey();
    }

    default String getFeedTab() {
        return getTabKey();
    }

    /**
     * Records that a chat was opened from somewhere else than the feed, so its card goes up.
     */
    void onChatOpened(Chat chat, String from);

    void onFeedCardClicked(String id, FeedCard.Type type);

    /**
     * Brings a card into the inbox, or updates it there.
     */
    void updateFeedCard(String id, FeedCard.Type type);

    void removeFeedCard(String id, FeedCard.Type type);

    /** Takes the channel's card out of the inbox (a chat left, dissolved or hidden). */
    default void removeFeed(Channel channel) {
        if (channel == null || channel.getType() == null) {
            return;
        }
        removeFeedCard(channel.getId(), FeedCard.Type.forNumber(channel.getType().getNumber()));
    }
}
