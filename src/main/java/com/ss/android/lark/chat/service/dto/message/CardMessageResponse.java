/*
 * Result of fetching card messages: the fetched messages plus the positions not to show.
 */
package com.ss.android.lark.chat.service.dto.message;

import com.ss.android.lark.chat.entity.message.MessageInfo;

import java.util.Collections;
import java.util.List;

public class CardMessageResponse {
    public final List<MessageInfo> messageList;
    /**
     * 拉取时，可以拉取一批，但只展示一部分，invisiblePositions对应那些不需要展示的位置
     */
    public final List<Integer> invisiblePositions;

    public CardMessageResponse(List<MessageInfo> messageList, List<Integer> invisiblePositions) {
        this.messageList = messageList;
        this.invisiblePositions = invisiblePositions;
    }

    /**
     * Empty result; the Collections empty lists are immutable, so adding to them throws
     * UnsupportedOperationException.
     */
    public CardMessageResponse() {
        this(Collections.<MessageInfo>emptyList(), Collections.<Integer>emptyList());
    }

    @Override
    public String toString() {
        return "CardMessageResponse{" +
                "messageListSize=" + messageList.size() +
                ", invisiblePositions=" + invisiblePositions.size() +
                '}';
    }
}
