/*
 * Turns an ordered list of chat messages into the rows the chat window shows. Each message yields
 * one MessageUIItem, with a TimeUIItem before it when a separator is due. buildItems walks the
 * list and hands each message and its predecessor to buildItemsForPair, which decides the
 * separator and whether the row merges with the one above. bindItems then fills in reply links,
 * sticker state, mentioned bot ids and card rich text on the new rows. indexOfPosition maps a
 * message position back to a row index in the built list.
 */
package com.ss.android.lark.chatwindow.view;

import android.text.TextUtils;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chat.service.IChatterCache;
import com.ss.android.lark.chat.service.impl.ChatterCache;
import com.ss.android.lark.chat.utils.MessageStyleChecker;
import com.ss.android.lark.chat.utils.MessageUtils;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.bean.TimeUIItem;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.sticker.service.IStickerService;
import com.ss.android.lark.utils.AtRecognizer;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UIItemHelper {
    /**
     * Both services are resolved once when the class loads, and every bindItems call shares them.
     */
    static IChatterCache chatterCache = ChatterCache.getInstance();
    static IStickerService stickerService = LarkModuleManager.getModule(IStickerModule.class).getStickerService();

    /**
     * An empty input returns an empty list; otherwise rows are appended in input order.
     * readPosition is compared with each message's badge count to place the unread marker.
     */
    public static List<AbsUIItem> buildItems(List<MessageInfo> chatMessageList, int readPosition) {
        List<AbsUIItem> items = new ArrayList<>();
        if (chatMessageList.isEmpty()) {
            return items;
        }
        for (int i = 0; i < chatMessageList.size(); ++i) {
            MessageInfo info = chatMessageList.get(i);
            Message msg = info.getMessage();
            // A message carries the unread marker when it is not a pre-message, is badged, and its
            // badge count equals readPosition.
            boolean hasUnread = !msg.isPreMessage() && msg.getBadgeCount() == readPosition && msg.isBadged();
            if (hasUnread) {
                // Moving readPosition to Integer.MAX_VALUE stops later messages from matching,
                // unless their badge count is exactly that value.
                readPosition = Integer.MAX_VALUE;
            }
            MessageInfo preItem = null;
            if (i != 0) {
                preItem = chatMessageList.get(i - 1);
            }
            items.addAll(buildItemsForPair(info, preItem, hasUnread));
        }
        return items;
    }

    /**
     * Returns an optional TimeUIItem followed by exactly one MessageUIItem. With no predecessor,
     * the time row is always added and flagged as a new day. The merge decision is passed to the
     * MessageUIItem, which stores it as showHeader.
     */
    private static List<AbsUIItem> buildItemsForPair(MessageInfo messageInfo, MessageInfo preMessageInfo, boolean hasUnread) {
        List<AbsUIItem> items = new ArrayList<>();
        Message msg = messageInfo.getMessage();
        if (preMessageInfo == null) {
            items.add(createTimeItem(msg, true, hasUnread));
            items.add(createMessageItem(messageInfo, false));
            bindItems(items);
            return items;
        }
        Message pre = preMessageInfo.getMessage();
        boolean needMergeCell = true;
        long curTime = msg.getCreateTime();
        long preTime = pre.getCreateTime();
        boolean isOtherDay = !DateTimeUtils.isSameDay(msg.getCreateTime() * 1000, pre.getCreateTime() * 1000);
        // Create times are in seconds (they are scaled by 1000 for the day check), so 1800 is
        // thirty minutes and 300 is five. With the predecessor at 1000: 1200 gives 200, so there
        // is no time row and a merge is possible; 1400 gives 400, so there is no time row and no
        // merge; 2800 gives 1800, so there is a time row and no merge.
        long deltaTime = curTime - preTime;
        boolean displayTimeCell = false;
        // 必须要展示时间
        if (deltaTime >= 1800L || isOtherDay) {
            items.add(createTimeItem(msg, isOtherDay, hasUnread));
            displayTimeCell = true;
        } else if (hasUnread) {
            items.add(createTimeItem(messageInfo.getMessage(), false, hasUnread));
            displayTimeCell = true;
        }
        // A row is never merged across a time row or a gap of more than five minutes; only the
        // remaining cases look at message styles.
        if (deltaTime > 300L || displayTimeCell) {
            needMergeCell = false;
        } else {
            MessageStyleChecker.MessageStyle preStyle = MessageStyleChecker.getMessageStyle(pre);
            MessageStyleChecker.MessageStyle curStyle = MessageStyleChecker.getMessageStyle(msg);
            // Two normal messages merge only when they share a sender and none of these holds: the
            // current message has a root id, the current message is a POST, the predecessor is
            // deleted, the unread marker is set, or the predecessor's type is UNKNOWN.
            if (preStyle == MessageStyleChecker.MessageStyle.NORMAL_MESSAGE
                    && curStyle == MessageStyleChecker.MessageStyle.NORMAL_MESSAGE) {
                if (!msg.getFromId().equals(pre.getFromId())) {
                    needMergeCell = false;
                } else {
                    if (TextUtils.isEmpty(msg.getRootId()) == false) {
                        needMergeCell = false;
                    }
                    if (msg.getType() == Message.Type.POST) {
                        needMergeCell = false;
                    }
                    if (pre.getStatus() == Message.Status.DELETED) {
                        needMergeCell = false;
                    }
                    if (hasUnread) {
                        needMergeCell = false;
                    }
                    if (pre.getType() == Message.Type.UNKNOWN) {
                        needMergeCell = false;
                    }
                }
            } else {
                // merge events with the same identity
                String preEventIdentify = MessageStyleChecker.getSenderId(pre);
                String curEventIdentify = MessageStyleChecker.getSenderId(msg);
                // When either style is not normal, rows merge only if both sender ids are equal
                // and neither is "1".
                if (!TextUtils.equals(curEventIdentify, "1") && !TextUtils.equals(preEventIdentify, "1")) {
                    if (TextUtils.equals(preEventIdentify, curEventIdentify)) {
                        needMergeCell = true;
                    } else {
                        needMergeCell = false;
                    }
                } else {
                    needMergeCell = false;
                }
            }
        }
        items.add(createMessageItem(messageInfo, needMergeCell));
        bindItems(items);
        return items;
    }

    /**
     * Receives the one or two rows built for a single message, so the chatter cache is queried at
     * most once per message. The four passes run in order, and rich text is parsed last.
     */
    private static void bindItems(List<AbsUIItem> items) {
        // 1. bind raw message info
        for (AbsUIItem item : items) {
            if (item instanceof MessageUIItem) {
                MessageUIItem mItem = (MessageUIItem) item;
                Message msg = mItem.getMessage();
                String rootId = msg.getRootId();
                String parentId = msg.getParentId();
                if (!TextUtils.isEmpty(rootId)) {
                    // The root info is set whenever the root id is non-empty, even if
                    // getRootMessageInfo returns null; the parent info is set only when it is
                    // non-null.
                    MessageInfo rootMessage = mItem.getMessageInfo().getRootMessageInfo();
                    mItem.setRootMessageInfo(rootMessage);
                }
                if (!TextUtils.isEmpty(parentId)) {
                    MessageInfo parent = mItem.getMessageInfo().getParentMessageInfo();
                    if (parent != null) {
                        mItem.setParentMessageInfo(parent);
                    }
                }
            }
        }

        // 2. parse sticker
        for (AbsUIItem item : items) {
            if (item instanceof MessageUIItem) {
                Message msg = ((MessageUIItem) item).getMessage();
                if (msg.getType() == Message.Type.STICKER) {
                    // The cast assumes every STICKER message holds StickerContent. The added flag
                    // records whether the sticker service returns a sticker for the content's key.
                    StickerContent content = (StickerContent) msg.getMessageContent();
                    content.setAdded(stickerService.getSticker(content.getKey()) != null);
                }
            }
        }

        // 3. bind bot
        Map<String, Chatter> chatterMap = new HashMap<>();
        Set<String> atIds = new HashSet<>();
        Map<MessageUIItem, List<String>> atIdsByItem = new HashMap<>();
        for (AbsUIItem item : items) {
            if (item == null) {
                continue;
            }
            if (!(item instanceof MessageUIItem)) {
                continue;
            }
            MessageUIItem msgItem = (MessageUIItem) item;
            Message msg = msgItem.getMessage();
            String text = null;
            if (msg.getType() == Message.Type.TEXT) {
                text = MessageUtils.getMessageText(msg);
            } else if (msg.getType() == Message.Type.POST) {
                PostContent post = (PostContent) msg.getMessageContent();
                text = post.getText();
            }
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            ArrayList<String> ids = AtRecognizer.getAllAtChatterIdsWithoutCareAll(text);
            if (CollectionUtils.isEmpty(ids)) {
                continue;
            }
            atIdsByItem.put(msgItem, ids);
            atIds.addAll(ids);
        }
        if (CollectionUtils.isNotEmpty(atIds)) {
            chatterMap = chatterCache.getChatters(new ArrayList<>(atIds));
        }
        // If the cache returns nothing, setAtBotIds is not called. Otherwise each row with
        // mentions gets a list, possibly empty, of the ids whose chatter is a bot; ids missing
        // from the cache are left out.
        if (CollectionUtils.isNotEmpty(chatterMap)) {
            for (AbsUIItem item : items) {
                if (item == null) {
                    continue;
                }
                if (!(item instanceof MessageUIItem)) {
                    continue;
                }
                MessageUIItem msgItem = (MessageUIItem) item;
                List<String> ids = atIdsByItem.get(msgItem);
                if (CollectionUtils.isEmpty(ids)) {
                    continue;
                }
                final List<String> botIds = new ArrayList<>();
                for (String id : ids) {
                    Chatter chatter = chatterMap.get(id);
                    if (chatter != null && chatter.isBot()) {
                        botIds.add(id);
                    }
                }
                msgItem.setAtBotIds(botIds);
            }
        }

        // 4. parse rich text
        for (AbsUIItem item : items) {
            // parseRichText acts only on TEXT or VCHAT cards and also runs in the MessageUIItem
            // constructor, so this pass parses those cards once more.
            if (!(item instanceof MessageUIItem)) {
                continue;
            }
            ((MessageUIItem) item).parseRichText();
        }
    }

    /**
     * A null message yields an empty id and time 0, which TimeUIItem turns into the epoch.
     */
    private static TimeUIItem createTimeItem(Message msg, boolean isOtherDay, boolean hasUnread) {
        String cid = "";
        long createTime = 0L;
        if (msg != null) {
            cid = msg.getcId();
            createTime = msg.getCreateTime();
        }
        return new TimeUIItem(cid, createTime, isOtherDay, hasUnread);
    }

    private static MessageUIItem createMessageItem(MessageInfo info, boolean needMergeCell) {
        return new MessageUIItem(info, needMergeCell);
    }

    /**
     * Counts every row, time rows included, up to the first MessageUIItem at the given position,
     * and returns items.size() when none matches. For [time, msg@5, msg@6], position 6 gives 2 and
     * position 9 gives 3.
     */
    public static int indexOfPosition(List<AbsUIItem> items, int position) {
        int i = 0;
        for (AbsUIItem item : items) {
            if (item instanceof MessageUIItem
                    && ((MessageUIItem) item).getMessage().getPosition() == position) {
                break;
            }
            ++i;
        }
        return i;
    }
}
