/*
 * Applies one incoming MessageInfo to ChatWindowData as a Callable wrapped in
 * ExceptionDetectorCallable. canProcess first drops messages that are older than the loaded
 * window, or pre-messages whose final version is already held. Otherwise there are three outcomes:
 * a message that cannot show is removed, an unknown client id is appended, and a known one is
 * updated in place. The outcome is reported through onItemsChanged or onItemsAdded. updateItem and
 * isNewerThan keep the UI item's copy from being replaced by older data.
 */
package com.ss.android.lark.chatwindow.model;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chatbase.utils.ChatMessageUtils;
import com.ss.android.lark.chatwindow.IChatWindowContract;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.exception.ExceptionDetectorCallable;
import com.ss.android.lark.log.Log;
import com.ss.android.util.Objects;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class MessageAction {
    private final ChatWindowData chatWindowData;
    private final IChatWindowContract.OnProcessMessageListener listener;
    /**
     * Assigned only in the constructor. getMessageInfo returns it unchanged.
     */
    private MessageInfo messageInfo;

    public MessageAction(MessageInfo messageInfo, ChatWindowData chatWindowData, IChatWindowContract.OnProcessMessageListener listener) {
        this.messageInfo = messageInfo;
        this.chatWindowData = chatWindowData;
        this.listener = listener;
    }

    public Callable<Object> toCallable() {
        return new ExceptionDetectorCallable<Object>() {
            @Override
            protected Object compute() throws Exception {
                Object cookie = new Object();
                // A message that fails canProcess leads to no data change and no listener call.
                if (canProcess(messageInfo, chatWindowData)) {
                    Message message = messageInfo.getMessage();
                    MessageInfo originMessageInfo;
                    List<AbsUIItem> list;
                    // For a message that can no longer show, positions are updated first, then the
                    // message is removed. Its info is always replaced, and the listener gets the
                    // list that removeMessage returned.
                    if (!message.canShow()) {
                        chatWindowData.updatePositions(Collections.singletonList(messageInfo));
                        list = chatWindowData.removeMessage(message);
                        refreshItem(messageInfo, true);
                        listener.onItemsChanged(list);
                    } else {
                        // Existing entries are matched by the message's client id.
                        originMessageInfo = chatWindowData.findMessageInfoByCid(message);
                        if (originMessageInfo == null) {
                            appendItem();
                        } else {
                            Log.i("chatwindow", "update message: " + messageInfo.getMessage());

                            // The refresh decision compares against originMessageInfo, which was
                            // found before chatWindowData.update runs.
                            boolean needsRefresh = needsUpdate(messageInfo, originMessageInfo);

                            chatWindowData.update(messageInfo);
                            updateItem(messageInfo);
                            refreshItem(messageInfo, needsRefresh);
                            listener.onItemsChanged(chatWindowData.getUIItems());
                        }
                    }
                }
                return cookie;

            }
        };
    }

    private void updateItem(MessageInfo messageInfo) {
        // If no UI item has this client id, there is nothing to update.
        MessageUIItem messageUIItem = chatWindowData.findMessageUIItemByCid(messageInfo.getMessage().getcId());
        if (messageUIItem == null) {
            return;
        }
        // The UI item keeps its current info unless the incoming one counts as newer.
        if (isNewerThan(messageInfo, messageUIItem.getMessageInfo())) {
            messageUIItem.setMessageInfo(messageInfo);
            messageUIItem.setNeedsRefresh(true);
        }
    }

    private void refreshItem(MessageInfo messageInfo, boolean needsRefresh) {
        if (needsRefresh) {
            chatWindowData.replaceMessageInfo(messageInfo);
        }
    }

    /**
     * 判断该条消息的数据是否有更新
     * 1.消息已不可用
     * 2.消息已销毁
     * 3.消息的翻译更新了
     */
    private boolean needsUpdate(MessageInfo messageInfo, MessageInfo existMessageInfo) {
        Message message = messageInfo.getMessage();
        return message.isMessageDisable()
                || ChatMessageUtils.isMessageBurned(message)
                || isTranslateChanged(messageInfo, existMessageInfo);

    }

    private boolean isNewerThan(MessageInfo messageInfo, MessageInfo existingMessageInfo) {
        Message message = messageInfo.getMessage();
        Message existingMessage = existingMessageInfo.getMessage();

        // A pre-message never replaces a final message, and a final message always replaces a
        // pre-message. Otherwise the later update time wins, and a tie counts as newer: times 100
        // and 100 give true, 99 against 100 gives false.
        if (message.isPreMessage() && !existingMessage.isPreMessage()) {
            return false;
        }
        if (!message.isPreMessage() && existingMessage.isPreMessage()) {
            return true;
        }
        return message.getUpdateTime() >= existingMessage.getUpdateTime();
    }

    private void appendItem() {
        Log.i("chatwindow", "appendItem: " + messageInfo.getMessage());
        List<AbsUIItem> uiItems = chatWindowData.add(messageInfo);
        listener.onItemsAdded(uiItems, messageInfo);
    }

    private boolean canProcess(MessageInfo messageInfo, ChatWindowData chatWindowData) {
        // Messages positioned before the oldest loaded one are outside the shown window and are
        // skipped.
        if (messageInfo.getMessage().getPosition() < chatWindowData.getMinPosition()) {
            Log.i("chatwindow", "message showPosition is smaller than smallest showPosition in ChatWindow");
            return false;
        }

        // A pre-message arriving after its final version is already held is dropped, so the final
        // content stays.
        if (messageInfo.getMessage().isPreMessage()) {
            MessageInfo finalMessageInfo = chatWindowData.findMessageInfoByCid(messageInfo.getMessage());
            if (finalMessageInfo != null && !finalMessageInfo.getMessage().isPreMessage()) {
                // 非premessage不刷新
                return false;
            }
        }
        return true;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    private static boolean isTranslateChanged(MessageInfo messageInfo, MessageInfo existingMessageInfo) {
        // Either info being null counts as no translation change.
        if (messageInfo == null || existingMessageInfo == null) {
            return false;
        }

        return !Objects.equals(messageInfo.getTranslateInfo(), existingMessageInfo.getTranslateInfo());
    }
}
