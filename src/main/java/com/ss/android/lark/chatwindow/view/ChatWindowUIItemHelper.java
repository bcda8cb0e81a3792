/*
 * Finds the list position of a message among mixed UI items and skips every item that is not a
 * MessageUIItem. Both lookups scan from the start and return the first matching index, or -1 when
 * nothing matches.
 */
package com.ss.android.lark.chatwindow.view;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;

import java.util.List;

public class ChatWindowUIItemHelper {

    public static int findPositionByMessage(List<AbsUIItem> items, Message message) {
        for (int i = 0; i < items.size(); i++) {
            AbsUIItem item = items.get(i);
            if (!(item instanceof MessageUIItem)) {
                continue;
            }

            MessageUIItem messageItem = (MessageUIItem) item;
            Message m = messageItem.getMessage();
            if (isSameMessage(message, m)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * A null on either side never matches. A system message, judged by the first argument's type,
     * is matched by id, and any other message is matched by cid.
     */
    private static boolean isSameMessage(Message m1, Message m2) {
        if (m1 == null || m2 == null) {
            return false;
        }
        if (m1.getType() == Message.Type.SYSTEM) {
            return m1.getId().equals(m2.getId());
        } else {
            return m1.getcId().equals(m2.getcId());
        }
    }

    public static int findPositionByIndex(List<AbsUIItem> items, int index) {
        for (int i = 0; i < items.size(); i++) {
            AbsUIItem item = items.get(i);
            if (!(item instanceof MessageUIItem)) {
                continue;
            }
            MessageUIItem messageItem = (MessageUIItem) item;
            Message m = messageItem.getMessage();
            // Compares the message's own position field, not the list index: with items [header,
            // message at position 5], index 5 gives 1.
            if (m.getPosition() == index) {
                return i;
            }
        }
        return -1;
    }
}
