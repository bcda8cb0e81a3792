/*
 * Merges a page of messages with the messages cached for the same chat into one list. getMessages
 * reads the cache from the chat service, sorts both lists in their natural order and walks them
 * with two cursors, inserting cached entries after the page message they belong to by position.
 * With no page given, it instead returns the cached messages whose position falls in the start and
 * end range.
 */
package com.ss.android.lark.chat.service.impl;

import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.service.IMessageMerger;
import com.ss.android.lark.chat.service.InnerChatService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class MessageMergerImpl implements IMessageMerger {
    private List<MessageInfo> messageInfos;
    private List<MessageInfo> allMessages = new ArrayList<>();
    // TODO: 没有并发问题吗
    private List<MessageInfo> result = new ArrayList<>();
    private InnerChatService chatService = ChatService.getInstance();
    private String chatId;
    private int startPosition;
    private int endPosition;
    /**
     * Cursors into messageInfos and allMessages; like allMessages and result they are never reset,
     * so state carries over between calls on the same instance.
     */
    int messageIndex = 0;
    int cachedIndex = 0;

    public MessageMergerImpl(List<MessageInfo> messageInfos, String chatId, int startPosition, int endPosition) {
        this.messageInfos = messageInfos;
        this.chatId = chatId;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    @Override
    public List<MessageInfo> getMessages() {
        Collection<MessageInfo> cacheMessageInfoSet = chatService.getMessageInfos(chatId).values();
        for (MessageInfo messageInfo : cacheMessageInfoSet) {
            if (messageInfo != null) {
                allMessages.add(messageInfo);
            }
        }
        // With nothing cached the page is returned exactly as given, unsorted, and may be null.
        if (allMessages.isEmpty()) {
            return messageInfos;
        }
        Collections.sort(allMessages);

        if (messageInfos != null && !messageInfos.isEmpty()) {
            // Sorts the caller's list in place.
            Collections.sort(messageInfos);
            int position = messageInfos.get(0).getMessage().getPosition();
            while (messageIndex < messageInfos.size() && cachedIndex < allMessages.size()) {
                // Before the first page message is placed, cached entries positioned earlier than
                // it are skipped and never added.
                if (messageIndex == 0 && allMessages.get(cachedIndex).getMessage().getPosition() < position) {
                    cachedIndex++;
                } else {
                    result.add(messageInfos.get(messageIndex));
                    int position1 = messageInfos.get(messageIndex).getMessage().getPosition();
                    // For the last page message the next position equals its own, so only cached
                    // entries at exactly that position follow it. Example: page 5, 8 with cache 3,
                    // 5, 6, 9 gives 5, cached 5, cached 6, 8; cached 3 and 9 are left out.
                    int position2 = messageInfos.get(Math.min(messageInfos.size() - 1, messageIndex + 1)).getMessage().getPosition();
                    while (cachedIndex < allMessages.size()) {
                        int position3 = allMessages.get(cachedIndex).getMessage().getPosition();
                        //把缓存中位置等于当前消息、或位于当前消息与下一条消息之间的消息插在当前消息后面
                        if (position3 == position1 || (position1 < position3 && position3 < position2)) {
                            result.add(allMessages.get(cachedIndex));
                            cachedIndex++;
                        } else {
                            break;
                        }
                    }
                    messageIndex++;
                }
            }
            // If the cache ran out first, the rest of the page is appended as is.
            if (messageIndex < messageInfos.size()) {
                result.addAll(messageInfos.subList(messageIndex, messageInfos.size()));
            }
        } else {
            for (MessageInfo messageInfo : allMessages) {
                int position = messageInfo.getMessage().getPosition();
                // Both range ends are inclusive.
                if (startPosition <= position && position <= endPosition) {
                    result.add(messageInfo);
                }
            }
        }
        return result;
    }
}
