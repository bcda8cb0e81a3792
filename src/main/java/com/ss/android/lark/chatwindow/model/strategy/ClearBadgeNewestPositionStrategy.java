/*
 * Clears a chat's unread badge by logging the channel and its max position, then passing both the
 * max and min positions to the message service's setChannelPosition.
 */
package com.ss.android.lark.chatwindow.model.strategy;

import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.chat.service.impl.MessageService;
import com.ss.android.lark.log.Log;

public class ClearBadgeNewestPositionStrategy implements IClearBadgeStrategy {

    @Override
    public void clearBadge(Channel channel, int maxPosition, int minPosition) {
        Log.i("chatwindow", "清除Badge, channel: " + channel + " maxPosition: " + maxPosition);
        MessageService.getInstance().setChannelPosition(channel, maxPosition, minPosition);
    }
}
