/*
 * Message fetcher that loads each kind of page through the message service's fetchChatMessages,
 * tagging every request with a FetchScene, then logs the outcome and wraps the response in a
 * ListData. A null response is returned as null rather than as an empty ListData, so callers must
 * check for it. Only the first-screen and specified-position loads, the ones that open a chat,
 * report SDK and client data costs to the enter-chat performance monitor.
 */
package com.ss.android.lark.chatwindow.model.fetcher;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.service.IInnerMessageService;
import com.ss.android.lark.chat.service.dto.message.ChatMessageResponse;
import com.ss.android.lark.chat.service.impl.MessageService;
import com.ss.android.lark.chatwindow.model.ListData;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.util.CollectionUtils;

/**
 * 新消息拉取
 */

public class ChatMessageFetcher implements IMessageFetcher {

    /**
     * Obtained once in the constructor and shared by every fetch this instance makes.
     */
    private IInnerMessageService messageService;

    public ChatMessageFetcher() {
        messageService = MessageService.getInstance();
    }

    @Override
    public ListData getFirstScreenMessages(Chat chat, String anchorId) {
        long startTime = System.currentTimeMillis();
        // The first screen starts at position 0 and is located by anchorId; the previous-page and
        // next-page calls pass an empty anchor instead.
        ChatMessageResponse response = messageService.fetchChatMessages(
                chat.getId(), IInnerMessageService.FetchScene.FIRST_SCREEN, 0, 15, 0, anchorId);
        if (response != null) {
            logLoadResult(chat.getId(), 0, IInnerMessageService.FetchScene.FIRST_SCREEN, response, startTime);
            PerfeEnterChatMonitor.recordSdkCost(response.sdkCost);
            PerfeEnterChatMonitor.recordClientDataCost(response.clientDataCost);
            return new ListData(response);
        } else {
            return null;
        }
    }

    @Override
    public ListData getPreviousPage(String chatId, int position) {
        long startTime = System.currentTimeMillis();
        // The request starts one past the given position, so a position of 40 is sent, and logged,
        // as 41.
        ChatMessageResponse response = messageService.fetchChatMessages(
                chatId, IInnerMessageService.FetchScene.PREVIOUS_PAGE, position + 1, 15, 0, "");
        if (response != null) {
            logLoadResult(chatId, position + 1, IInnerMessageService.FetchScene.PREVIOUS_PAGE, response, startTime);
            return new ListData(response);
        } else {
            return null;
        }
    }

    @Override
    public ListData getNextPage(String chatId, int position) {
        long startTime = System.currentTimeMillis();
        // Mirrors getPreviousPage in the other direction: the start is one below the given
        // position, so 40 becomes 39.
        ChatMessageResponse response = messageService.fetchChatMessages(
                chatId, IInnerMessageService.FetchScene.NEXT_PAGE, position - 1, 15, 0, "");
        if (response != null) {
            logLoadResult(chatId, position - 1, IInnerMessageService.FetchScene.NEXT_PAGE, response, startTime);
            return new ListData(response);
        } else {
            return null;
        }
    }

    @Override
    public ListData getMessagesAtPosition(Chat chat, int position, String anchorId) {
        long startTime = System.currentTimeMillis();
        // Passes the counts 10 and 5 where the paging calls pass 15 and 0, and does not forward
        // anchorId.
        ChatMessageResponse response = messageService.fetchChatMessages(
                chat.getId(), IInnerMessageService.FetchScene.SPECIFIED_POSITION, position, 10, 5, "");
        if (response != null) {
            logLoadResult(chat.getId(), position, IInnerMessageService.FetchScene.SPECIFIED_POSITION, response, startTime);
            PerfeEnterChatMonitor.recordSdkCost(response.sdkCost);
            PerfeEnterChatMonitor.recordClientDataCost(response.clientDataCost);
            return new ListData(response);
        } else {
            return null;
        }
    }

    /**
     * Builds one info line with the time elapsed since startTime, the chat id, the scene
     * description and the adjusted start position; when messages are present it adds their first
     * and last positions and their count, so positions 10 through 24 give start = [10], end= [24],
     * size = [15].
     */
    private void logLoadResult(String chatId, int position, IInnerMessageService.FetchScene scene, ChatMessageResponse response, long startTime) {
        StringBuilder sb = new StringBuilder();
        sb.append("成功加载消息, 整体耗时 = [").append(System.currentTimeMillis() - startTime + "ms]");
        sb.append(", chatId = [").append(chatId).append("]");
        sb.append(", 类型 = [").append(scene.getDesc()).append("]");
        sb.append(", 传入起点位置 = [").append(position);
        // An empty message list only closes the bracket, so get(0) is never reached on it.
        if (response == null || CollectionUtils.isEmpty(response.messageInfoList)) {
            sb.append("]");
        } else {
            sb.append("]");
            sb.append(", start = [").append(response.messageInfoList.get(0).getMessage().getPosition()).append("]");
            sb.append(", end= [").append(response.messageInfoList.get(response.messageInfoList.size() - 1).getMessage().getPosition()).append("]");
            sb.append(", size = [" + response.messageInfoList.size()).append("]");
        }
        Log.i("chatwindow", sb.toString());
    }

    @Override
    public ListData getLatestMessages(Chat chat) {
        return null;
    }

}
