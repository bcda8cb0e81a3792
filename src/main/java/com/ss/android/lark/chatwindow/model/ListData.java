/*
 * Holds one page of chat data built from either a card-message or a chat-message response. Both
 * constructors copy the response's message infos and invisible positions into fresh lists. The
 * messages list and hasMore start empty and false, and are filled in through addMessages and the
 * package-visible field.
 */
package com.ss.android.lark.chatwindow.model;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.service.dto.message.CardMessageResponse;
import com.ss.android.lark.chat.service.dto.message.ChatMessageResponse;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ListData {
    public List<MessageInfo> messageInfos = new ArrayList<>();
    /**
     * Neither constructor fills this list; only addMessages does. FetchChatMessageAction builds
     * its new-message tip from it.
     */
    List<Message> messages = new ArrayList<>();
    List<Integer> invisiblePositions = new ArrayList<>();
    /**
     * Package-visible so code in this package can set it. FetchChatMessageAction skips the network
     * fetch when this is false after a local load.
     */
    boolean hasMore = false;

    public ListData(CardMessageResponse response) {
        addMessageInfos(response.messageList);
        addInvisiblePositions(response.invisiblePositions);
    }

    public ListData(ChatMessageResponse response) {
        addMessageInfos(response.messageInfoList);
        addInvisiblePositions(response.invisiblePositions);
    }

    void addMessageInfos(List<MessageInfo> messageInfos) {
        // The response's entries are added onto this object's own list rather than replacing it.
        CollectionUtils.addAll(this.messageInfos, messageInfos);
    }

    public void addMessages(List<Message> messages) {
        CollectionUtils.addAll(this.messages, messages);
    }

    void addInvisiblePositions(List<Integer> invisiblePositions) {
        CollectionUtils.addAll(this.invisiblePositions, invisiblePositions);
    }
}
