package com.ss.android.lark.feed;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;

/**
 * The feed as the main screen and the other modules use it.
 */
public interface IFeed {

    interface OnAccountChangeListener {
        void onAccountChanged();
    }

    interface OnBadgeChangeListener {
        /**
         * @param badge the inbox's unread count
         */
        void onBadgeChanged(int badge);
    }

    String getFragmentTag();

    void init();

    void release();

    void notifyAccountChanged();

    void resetCache();

    IFeedLoader createFeedLoader(FeedCard.FeedType feedType, FeedCard.Type cardType);

    void addAccountChangeListener(OnAccountChangeListener l);

    void removeAccountChangeListener(OnAccountChangeListener l);

    void preload(Context context);

    TabPageSpec createTabPage(Context context, IMenuController controller);

    int getInboxBadgeCount();

    void addBadgeChangeListener(@Nullable OnBadgeChangeListener callback);

    void removeBadgeChangeListener(@Nullable OnBadgeChangeListener callback);

    /** The inbox's unread count, as the chat window's back button shows it. */
    default int getUnreadCount() {
        return getInboxBadgeCount();
    }

    default void addOnBadgeChangeListener(@Nullable OnBadgeChangeListener callback) {
        addBadgeChangeListener(callback);
    }

    default void removeOnBadgeChangeListener(@Nullable OnBadgeChangeListener callback) {
        removeBadgeChangeListener(callback);
    }
}
