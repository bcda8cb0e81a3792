package com.ss.android.lark.chatwindow.view;

import com.ss.android.lark.chat.service.dto.card.PutVoteActionResult;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.log.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One per chat window, shared by the presenter, the view and the message list: it keeps the
 * window's current message items and, when the server has answered an action on a card message (a
 * vote or a card button), marks that message's item to be bound again.
 */
public class RichTextActionCallbackManager {
    private static final String TAG = "RichTextActionCallbackManager";

    /**
     * How the model tells of the answer to a card action.
     */
    public interface IPutCardActionCallback {
        void onPutVoteResult(String messageId, String templateVersion, PutVoteActionResult result);

        void onPutCardAction(String key, String messageId);
    }

    private final Map<String, MessageUIItem> itemsByMessageId = new HashMap<>();

    /** The window's items, as the view was just given them. */
    public synchronized void updateUIItems(List<AbsUIItem> items) {
        if (items == null) {
            return;
        }
        for (AbsUIItem item : items) {
            if (item instanceof MessageUIItem && ((MessageUIItem) item).getMessageInfo() != null) {
                MessageUIItem messageItem = (MessageUIItem) item;
                itemsByMessageId.put(messageItem.getMessageInfo().getMessage().getId(), messageItem);
            }
        }
    }

    public synchronized void onPutVoteResult(String messageId, String templateVersion, PutVoteActionResult result) {
        markForRefresh(messageId);
    }

    public synchronized void onPutCardAction(String key, String messageId) {
        Log.e(TAG, "card action failed: " + key + ", " + messageId);
        markForRefresh(key);
    }

    private void markForRefresh(String messageId) {
        MessageUIItem item = itemsByMessageId.get(messageId);
        if (item != null) {
            item.setNeedsRefresh(true);
        }
    }
}
