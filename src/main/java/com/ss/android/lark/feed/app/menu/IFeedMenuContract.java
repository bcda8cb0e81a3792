package com.ss.android.lark.feed.app.menu;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.event.NotificationReadEvent;

import java.util.Map;

/**
 * The feed's menu of lists (inbox, done, filters) and the unread counts it shows.
 */
public interface IFeedMenuContract {

    interface IModel {

        interface Delegate {
            /**
             * @param badgeCounts the unread counts keyed by the feed type's number
             */
            void onBadgeCountsChanged(Map<Integer, Integer> badgeCounts);

            void onNotificationRead(NotificationReadEvent event);
        }

        void setDelegate(Delegate delegate);

        /**
         * Starts telling the delegate of changes.
         */
        void start();

        void stop();

        void loadBadgeCounts(IGetDataCallback<Map<Integer, Integer>> getDataCallback);
    }
}
