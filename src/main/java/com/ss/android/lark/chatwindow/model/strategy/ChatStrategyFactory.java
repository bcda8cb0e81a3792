/*
 * Process-wide singleton that returns the badge-clearing strategy for a chat according to its
 * message position. Each strategy is created on first request and cached, so all chats with the
 * same position share one instance.
 */
package com.ss.android.lark.chatwindow.model.strategy;

import com.ss.android.lark.chat.entity.chat.Chat;

import java.util.HashMap;
import java.util.Map;

public class ChatStrategyFactory {
    private Map<Chat.MessagePosition, IClearBadgeStrategy> mStrategies = new HashMap<>(2);

    private ChatStrategyFactory() {}

    public static ChatStrategyFactory getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class delays building the instance until getInstance first runs.
     */
    static class InstanceHolder {
        static ChatStrategyFactory instance = new ChatStrategyFactory();

        private InstanceHolder() {}
    }

    public IClearBadgeStrategy getStrategy(Chat chat) {
        IClearBadgeStrategy tmpStrategy;
        Chat.MessagePosition tmpMessagePosition = chat.getMessagePosition();
        tmpStrategy = mStrategies.get(tmpMessagePosition);
        if (tmpStrategy == null) {
            // Only NEWEST_UNREAD gets the newest-position strategy; every other position,
            // including null, gets the oldest-position one.
            if (tmpMessagePosition == Chat.MessagePosition.NEWEST_UNREAD) {
                tmpStrategy = new ClearBadgeNewestPositionStrategy();
            } else {
                tmpStrategy = new ClearBadgeOldestPositionStrategy();
            }
            mStrategies.put(tmpMessagePosition, tmpStrategy);
        }
        return tmpStrategy;
    }
}
