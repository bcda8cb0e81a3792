/*
 * Declares message operations: reading messages and message infos singly, as maps or as a range,
 * sending and resending, and changing status, read and pin state. It also covers reporting reads,
 * observing read state, recalling, deleting, translating and forwarding, singly or merged. Methods
 * with an IGetDataCallback deliver their result through it, and observeReadState emits ReadState
 * over time. UrlPreview pairs a URL with an order value.
 */
package com.ss.android.lark.chat;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.dto.message.ReadMessageResponse;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.MessageParams;
import com.ss.android.lark.chat.entity.message.ReadState;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface IMessageService {

    Message getMessage(String messageId);

    Map<String, Message> getMessageMap(List<String> ids);

    Map<String, Message> getMessagesByIds(List<String> ids);

    void clearMessageCache();

    void fetchMessages(IGetDataCallback<Map<String, Message>> getDataCallback);

    void updateMessage(Message message);

    void refreshMessage(Message message, IGetDataCallback<Message> getDataCallback);

    <T extends MessageParams> void sendMessageRequest(T partParams);

    <T extends MessageParams> void sendMessageRequestAsync(T partParams, @NonNull IGetDataCallback<String> sendCallback);

    void sendMessageById(String cid, IGetDataCallback<String> callback);

    void fetchMessageList(String chatId, IGetDataCallback<List<Message>> getDataCallback);

    void updateMessageStatus(String cid, List<Integer> statusList);

    void markMessageRead(String messageId, boolean isRead);

    void setMessagePinned(String messageId, boolean isPinned, IGetDataCallback<String> getDataCallback);

    void reportReadMessages(List<MessageInfo> messageList, int scene, @Nullable IGetDataCallback<ReadMessageResponse> getDataCallback);

    Observable<com.ss.android.lark.chat.entity.message.ReadState> observeReadState(String messageId, String chatId);

    void deleteMessage(String sdkID);

    void fetchMessageMap(List<String> mids, String chatId, IGetDataCallback<Map<String, Message>> getDataCallback);

    void forwardMessages(List<String> targetIds, List<String> messageIds, String leaveMessage, IGetDataCallback<String> getDataCallback);

    /**
     * Unlike forwardMessages, takes a MergeForwardContent card instead of a leave message.
     */
    void mergeForwardMessages(List<String> targetIds, List<String> messageIds,
            com.ss.android.lark.chat.entity.message.content.MergeForwardContent card, IGetDataCallback<String> getDataCallback);

    MessageInfo getMessageInfo(String messageId);

    /**
     * Takes a start and an end message id and answers the messages between them as a list.
     */
    List<Message> getMessageRange(String startMessageId, String endMessageId);

    Map<String, Message> peekMessages(List<String> messageIds);

    void recallMessage(String messageId, IGetDataCallback<String> getDataCallback);

    Map<String, ReadState> getReadStates(List<String> messageIds);

    void translateMessage(Message message, IGetDataCallback<String> getDataCallback);

    Map<String, ReadState> fetchReadStates(List<String> messageIds);

    Map<String, Message> peekMessageMap(List<String> messageIds);

    Map<String, MessageInfo> getMessageInfoMap(List<String> messageIds);

    /**
     * Pairs a URL with an int order. Both fields are set only by the constructor and have getters
     * but no setters, so an instance never changes.
     */
    class UrlPreview {
        private String url;
        private int order;

        public UrlPreview(String url, int order) {
            this.url = url;
            this.order = order;
        }

        public String getUrl() {
            return url;
        }

        public int getOrder() {
            return order;
        }
    }
}
