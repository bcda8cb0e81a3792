/*
 * Builds the message lists shown in a chat window by turning a chat's positions into fetch
 * parameters and asking the shared message service for card messages. The initial loads take their
 * start from buildFetchParams, while paging and jumping fetch pages of 15 before or after a
 * position, retrying with the extra argument when isPageFull rejects the first result. Results are
 * wrapped in ListData, and a null response from the service becomes a null return.
 */
package com.ss.android.lark.chatwindow.model;

import android.support.annotation.Nullable;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.service.IInnerMessageService;
import com.ss.android.lark.chat.service.dto.message.CardMessageResponse;
import com.ss.android.lark.chat.service.dto.message.FetchParams;
import com.ss.android.lark.chat.service.impl.MessageService;
import com.ss.android.lark.log.Log;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存+服务器数据的处理辅助类
 */
public class ChatWindowDataHelper {
    /**
     * Shared by every static method; all fetches go through this one instance.
     */
    private static IInnerMessageService messageService = MessageService.getInstance();

    /**
     * Uses an empty response instead of a fetch when the last position is not past the first,
     * trims a lone leftover message, and marks any non-null result hasMore regardless of its size.
     */
    public static ListData fetchWindowDataFromLocal(Chat chat) {
        FetchParams start = buildFetchParams(chat);
        CardMessageResponse result = fetchRemoteOrEmpty(chat, start);
        clearRedundantTail(chat, result);
        ListData listData = null;
        if (result != null) {
            listData = new ListData(result);
            listData.hasMore = true;
        }
        Log.i("chatwindow", "fetchWindowDataFromLocal : [" + chat + "], start = [" + start + "], result = [" + result + "]");
        return listData;
    }

    /**
     * When messages exist, fetches 15 with the extra argument and adds the chat's sending
     * messages; otherwise it builds the list from a merger over an empty list without fetching, so
     * that branch never returns null.
     */
    public static ListData fetchWindowDataFromNetwork(final Chat chat, String extra) {
        FetchParams params = buildFetchParams(chat);
        final String chatId = chat.getId();
        ListData result;
        if (chat.getLastMessagePosition() > chat.getFirstMessagePosition()) {
            final CardMessageResponse response = messageService.fetchCardMessagesWithExtra(chatId, params, 15, true, extra);
            if (response != null) {
                List<Message> sendMessages = messageService.getSendingMessages(chatId, extra);
                result = new ListData(response);
                result.addMessages(sendMessages);

                logLoadedMessages(chat, response);
            } else {
                result = null;
            }
        } else {
            final CardMessageResponse response = new CardMessageResponse(new ArrayList<>(), new ArrayList<>());
            result = new ListData(response);
            result.addMessageInfos(messageService.createMessageMerger(new ArrayList<>(), chatId, -1, Integer.MAX_VALUE).getMessages());
        }
        return result;
    }

    private static void logLoadedMessages(Chat chat, CardMessageResponse response) {
        if (response == null || CollectionUtils.isEmpty(response.messageList)) {
            Log.i("chatwindow", "成功加载网络消息： chatId messageInfos = [empty], chatId = [" + chat.getId() + "]");
        } else {
            Log.i("chatwindow", "成功加载网络消息： chatId = [" + chat.getId() + "]"
                    + ", start = [" + response.messageList.get(0).getMessage().getPosition() + "]"
                    + ", end = [" + response.messageList.get(response.messageList.size() - 1).getMessage().getPosition() + "]"
                    + ", result = [" + response.messageList.size() + "]");
        }
    }

    /**
     * 加载下一页
     */
    public static ListData loadNextPage(String chatId, int position) {
        Log.i("chatwindow", "加载下一页: chatId = [" + chatId + "], start = [" + position + "]");
        // extra is null here, so the retry in fetchMessagesPage repeats the fetch with a null
        // extra.
        return fetchMessagesPage(chatId, new FetchParams(position, FetchParams.FetchType.AFTER), null);

    }

    /**
     * 加载上一页
     */
    public static ListData loadPreviousPage(String chatId, int position) {
        Log.i("chatwindow", "加载上一页: chatId = [" + chatId + "], start = [" + position + "]");
        return fetchMessagesPage(chatId, new FetchParams(position, FetchParams.FetchType.BEFORE), null);
    }

    /**
     * 跳转到指定位置页
     */
    public static ListData loadPageAtPosition(Chat chat, int showPosition, String extra) {
        // Example: showPosition 50 with last position 80 gives tail 59, and a backward page ending
        // at 59 covers 50; with last position 55 the tail is clamped to 55.
        int tailIndex = showPosition + 9;
        int lastPosition = chat.getLastMessagePosition();
        if (tailIndex > lastPosition) {
            tailIndex = lastPosition;
        }
        Log.i("chatwindow", "加载指定位置页: chatId = [" + chat.getId() + "]"
                + ", showPosition = [" + showPosition + "], tailIndex = [" + tailIndex + "]");
        return fetchMessagesPage(chat.getId(), new FetchParams(tailIndex, FetchParams.FetchType.BEFORE), extra);
    }

    /**
     * Clears a one-message response at the last visible position when the first and last positions
     * are more than 1 apart. Example: first 10, last 15 gives 5, so the single message is removed
     * and an empty list remains.
     */
    private static void clearRedundantTail(Chat chat, @Nullable final CardMessageResponse result) {
        int unReadMessageCount = chat.getLastMessagePosition() - chat.getFirstMessagePosition();
        boolean hasUnMessage = unReadMessageCount > 1;
        if (result != null
                && result.messageList.size() == 1
                && hasUnMessage
                && result.messageList.get(0).getMessage().getPosition() == chat.getLastVisibleMessagePosition()) {
            result.messageList.clear();
        }
    }

    /**
     * 向前、向后加载页面
     */
    @Nullable
    private static ListData fetchMessagesPage(String chatId, FetchParams start, String extra) {
        CardMessageResponse result;
        result = messageService.fetchCardMessages(chatId, start, 15, false);
        // If the plain fetch does not reach the start position, a fetch with the extra argument
        // replaces it, even when that second result is smaller or null.
        if (!isPageFull(start, result)) {
            result = messageService.fetchCardMessagesWithExtra(chatId, start, 15, false, extra);
        }
        if (result == null) {
            return null;
        } else {
            return new ListData(result);
        }
    }

    /**
     * Full means at least 10 messages with the page edge at the start: the last message for
     * BEFORE, the first for AFTER. Example: BEFORE from 40 returning 12 messages ending at 40 is
     * full; 9 messages, or an end at 38, is not.
     */
    private static boolean isPageFull(FetchParams start, CardMessageResponse result) {
        if (result == null || CollectionUtils.isEmpty(result.messageList)) {
            return false;
        }
        if (result.messageList.size() < 10) {
            return false;
        }
        if (start.type == FetchParams.FetchType.BEFORE) {
            return result.messageList.get(result.messageList.size() - 1).getMessage().getPosition() == start.startPosition;
        }
        return result.messageList.get(0).getMessage().getPosition() == start.startPosition;
    }

    private static CardMessageResponse fetchRemoteOrEmpty(Chat chat, FetchParams start) {
        return chat.getLastMessagePosition() > chat.getFirstMessagePosition() ?
                messageService.fetchCardMessages(chat.getId(), start, 15, true) :
                new CardMessageResponse();
    }

    /**
     * With more than 10 unread and a message position other than NEWEST_UNREAD, fetches forward
     * from near the read position but never before first + 1; otherwise fetches backward from the
     * last position.
     */
    private static FetchParams buildFetchParams(Chat chat) {
        int start;
        FetchParams.FetchType type;
        if (chat.getUnReadMessageCount() > 10 && chat.getMessagePosition() != Chat.MessagePosition.NEWEST_UNREAD) {
            start = chat.getFirstMessagePosition();
            int unReadBadgeCount = chat.getUnReadBadgeCount();
            // Example: first 100, read 200, badge 4 gives 200 - 11 = 189, and the start is
            // max(101, 189) = 189; badge 12 gives 199.
            int readAnchor = unReadBadgeCount < 10
                    ? chat.getReadPosition() - (15 - unReadBadgeCount)
                    : chat.getReadPosition() - 1;
            start = Math.max(start + 1, readAnchor);
            type = FetchParams.FetchType.AFTER;
        } else {
            start = chat.getLastMessagePosition();
            type = FetchParams.FetchType.BEFORE;
        }
        return new FetchParams(start, type);
    }
}
