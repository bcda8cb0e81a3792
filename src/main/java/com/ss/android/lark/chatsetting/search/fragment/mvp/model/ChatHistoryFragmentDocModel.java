/*
 * Docs-tab model that supplies the base model's two search hooks. Keyword paging goes to
 * searchRecommendedWithScope and unfiltered paging to loadMoreByTypeAndQuery. Both receive the
 * base model's offset window and chat id unchanged, and the service is looked up from the module
 * manager when the object is built.
 */
package com.ss.android.lark.chatsetting.search.fragment.mvp.model;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.SearchResponse;

public class ChatHistoryFragmentDocModel extends ChatHistoryFragmentBaseModel {
    ISearchService searchService = LarkModuleManager.getModule(ISearchModule.class).getSearchService();

    @Override
    public void searchWithKeyword(String searchKey, int startOffset, int endOffset, String chatId, IGetDataCallback<SearchResponse> callback) {
        this.searchService.searchRecommendedWithScope(searchKey, startOffset, endOffset, chatId, callback);
    }

    @Override
    public void searchWithoutKeyword(int startOffset, int endOffset, String chatId, IGetDataCallback<SearchResponse> callback) {
        this.searchService.loadMoreByTypeAndQuery(startOffset, endOffset, chatId, callback);
    }

    public ChatHistoryFragmentDocModel(String chatId, String tabType) {
        super(chatId, tabType);
    }
}
