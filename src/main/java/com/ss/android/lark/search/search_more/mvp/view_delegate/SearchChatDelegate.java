/*
 * Handles a click on a group-chat search result. It fetches the chat by id, moves the chat out of
 * its box if it sits in one, and records the click with its result offset as search feedback. The
 * hit point, the view's navigation and the feed-card update are issued right after the fetch
 * starts, without waiting for it, so they happen even when the fetch fails.
 */
package com.ss.android.lark.search.search_more.mvp.view_delegate;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchViewContract;
import com.ss.android.lark.search.service.entity.SearchHistory;

/**
 * 搜索群聊代理
 */
public class SearchChatDelegate extends BaseSearchDelegate implements ISearchViewContract.ISearchChatDelegate {
    private ISearchModelContract.ISearchChatModel chatModel;
    private ISearchViewContract.ISearchChatView chatView;

    public SearchChatDelegate(ISearchViewContract.ISearchChatView chatView, ISearchModelContract.ISearchChatModel chatModel) {
        super(chatView, chatModel);
        this.chatModel = chatModel;
        this.chatView = chatView;
    }

    /**
     * 搜索群聊
     *
     * @param id     chat id (获取群聊信息用)
     * @param offset 搜索结果偏移量
     */
    public void searchChat(String id, final int offset) {
        loadChat(id, offset);
    }

    /**
     * 加载群聊信息
     *
     * @param id     chat id
     * @param offset 位移，用于溯源
     */
    private void loadChat(String id, final int offset) {
        chatModel.getChatById(id, new UIGetDataCallback<>(new IGetDataCallback<Chat>() {

            @Override
            public void onSuccess(Chat chat) {
                // Only boxed chats are moved out, and they are tagged with the source "search".
                if (chat.isInBox()) {
                    chatModel.moveChatOutOfBox(chat, "search");
                }
                recordHistory(chat, offset);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("get chat by id failed: " + errorResult.getErrorMsg());
            }
        }));
        reportHitPoint("group");
        chatView.onSearch(id);
        chatModel.updateFeedCard(id, FeedCard.Type.CHAT);
    }

    /**
     * 记载点击历史
     *
     * @param chat   点击群聊
     * @param offset 点击偏移量 (相对于整个搜索结果)
     */
    private void recordHistory(Chat chat, int offset) {
        // The query is read when the fetch returns. If the model's query changed meanwhile, the
        // feedback carries the newer query.
        String currentQuery = chatModel.getQuery();
        sendHistoryFeedback(new SearchHistory(chat, offset, currentQuery));
    }
}
