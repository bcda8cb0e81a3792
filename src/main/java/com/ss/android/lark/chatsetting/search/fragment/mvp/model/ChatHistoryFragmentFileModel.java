/*
 * File-tab model. It pages keyword searches through loadMoreByQueryAndScope and unfiltered
 * listings through searchByTypeAndQuery, passing the base model's window and chat id. While the
 * model is alive, it also listens for pushed messages and reports file messages for its own chat
 * to the delegate, which the presenter turns into a showFile call on the view.
 */
package com.ss.android.lark.chatsetting.search.fragment.mvp.model;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.SearchResponse;
import com.ss.android.util.Objects;

public class ChatHistoryFragmentFileModel extends ChatHistoryFragmentBaseModel {
    private PushAnnotationCollector pushCollector = new PushAnnotationCollector(this);
    ISearchService searchService = LarkModuleManager.getModule(ISearchModule.class).getSearchService();

    @Override
    public void create() {
        super.create();
        // Listeners are registered after the base create and removed before the base destroy, so
        // pushes are handled only between the two.
        this.pushCollector.registerAnnotatedListeners();
    }

    @Override
    public void destroy() {
        this.pushCollector.unregisterListeners();
        super.destroy();
    }

    @Override
    public void searchWithKeyword(String searchKey, int startOffset, int endOffset, String chatId, IGetDataCallback<SearchResponse> callback) {
        this.searchService.loadMoreByQueryAndScope(searchKey, startOffset, endOffset, chatId, callback);
    }

    @Override
    public void searchWithoutKeyword(int startOffset, int endOffset, String chatId, IGetDataCallback<SearchResponse> callback) {
        this.searchService.searchByTypeAndQuery(startOffset, endOffset, chatId, callback);
    }

    // Forwards file messages pushed into this chat to the delegate.
    @Push("pushMessage")
    public void onPushMessages(JSONObject jsonObject) {
        // Casts whatever is stored under params_message_info to MessageInfo.
        MessageInfo messageInfo = (MessageInfo) jsonObject.get("params_message_info");
        // Objects.equals tolerates a null chat id. Only FILE messages for this model's chat pass,
        // and their content is then cast to FileContent.
        if (Objects.equals(this.chatId, messageInfo.getMessage().getChatId()) && messageInfo.getMessage().getType() == Message.Type.FILE) {
            // Relies on the delegate set by the presenter's constructor before create registers
            // listeners.
            this.delegate.onFileReceived((FileContent) messageInfo.getMessage().getMessageContent());
        }
    }

    public ChatHistoryFragmentFileModel(String chatId, String tabType) {
        super(chatId, tabType);
    }
}
