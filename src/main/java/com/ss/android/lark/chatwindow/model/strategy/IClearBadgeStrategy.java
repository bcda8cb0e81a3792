package com.ss.android.lark.chatwindow.model.strategy;

import com.ss.android.lark.chat.entity.Channel;

/**
 * How a chat's unread badge is cleared when its window is read, by the chat's message position
 * setting (see ChatStrategyFactory).
 */
public interface IClearBadgeStrategy {
    void clearBadge(Channel channel, int maxPosition, int minPosition);
}
