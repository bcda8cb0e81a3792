/*
 * Message-tab model. Only keyword searches reach the search service, through
 * searchByQueryAndScope, with the base model's offset window and chat id passed unchanged. The
 * service is looked up from the module manager when the object is built.
 */
package com.ss.android.lark.chatsetting.search.fragment.mvp.model;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.SearchResponse;

public class ChatHistoryFragmentMessageModel extends ChatHistoryFragmentBaseModel {
    ISearchService searchService = LarkModuleManager.getModule(ISearchModule.class).getSearchService();

    @Override
    public void searchWithKeyword(String searchKey, int startOffset, int endOffset, String chatId, IGetDataCallback<SearchResponse> callback) {
        this.searchService.searchByQueryAndScope(searchKey, startOffset, endOffset, chatId, callback);
    }

    @Override
    public void searchWithoutKeyword(int startOffset, int endOffset, String chatId, IGetDataCallback<SearchResponse> callback) {
    }

    public ChatHistoryFragmentMessageModel(String chatId, String tabType) {
        super(chatId, tabType);
    }
}
