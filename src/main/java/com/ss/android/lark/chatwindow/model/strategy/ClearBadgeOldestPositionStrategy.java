package com.ss.android.lark.chatwindow.model.strategy;

import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.log.Log;

/**
 * For chats that open at their oldest unread message: the badge goes down only as far as messages
 * are actually read (the window reports read positions while the user scrolls), so leaving the
 * window does not mark the rest of the chat read.
 */
public class ClearBadgeOldestPositionStrategy implements IClearBadgeStrategy {
    @Override
    public void clearBadge(Channel channel, int maxPosition, int minPosition) {
        Log.i("chatwindow", "badge kept at the read position, channel: " + channel + " maxPosition: " + maxPosition);
    }
}
