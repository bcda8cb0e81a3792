/*
 * Handles a click on a message search result. It starts a chat fetch that is used only to pick a
 * hit-point label. It then at once updates the chat's feed card and tells the view to open message
 * search in that chat at the given offset. The view call does not wait for the fetch, and no click
 * feedback is sent to the model.
 */
package com.ss.android.lark.search.search_more.mvp.view_delegate;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchViewContract;

public class SearchMessageDelegate extends BaseSearchDelegate implements ISearchViewContract.ISearchMessageDelegate {
    private ISearchViewContract.ISearchMessageView messageView;
    private ISearchModelContract.ISearchMessageModel messageModel;

    public SearchMessageDelegate(ISearchViewContract.ISearchMessageView messageView, ISearchModelContract.ISearchMessageModel messageModel) {
        super(messageView, messageModel);
        this.messageView = messageView;
        this.messageModel = messageModel;
    }

    /**
     * 搜索消息项及群聊中的消息
     *
     * @param id     chat id (获取群聊信息用)
     * @param offset 搜索结果偏移量
     */
    public void searchMessage(String id, int offset) {
        openMessageSearch(id, offset);
    }

    /**
     * 打开群消息搜索
     *
     * @param chatId 群聊id
     * @param offset 搜索结果在结果列表中的偏移量
     */
    private void openMessageSearch(String chatId, int offset) {
        doSearch(chatId);
        messageModel.updateFeedCard(chatId, FeedCard.Type.CHAT);
        messageView.onMessageSelected(chatId, offset);
    }

    /**
     * 获取群聊信息并按群聊类型上报点击点
     *
     * @param chatId 群聊id
     */
    private void doSearch(String chatId) {
        // The callback is passed directly here, not wrapped in UIGetDataCallback as in the other
        // delegates. It only reports a hit point and touches no view. A null chat, like a
        // non-meeting chat, counts as "msg".
        messageModel.getChatById(chatId, new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                if (chat != null && chat.isMeeting()) {
                    reportHitPoint("meeting");
                } else {
                    reportHitPoint("msg");
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("get chat by id failed: " + errorResult.getErrorMsg());
            }
        });
    }
}
