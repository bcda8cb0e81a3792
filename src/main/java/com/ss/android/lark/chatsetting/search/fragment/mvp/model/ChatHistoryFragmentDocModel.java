package com.ss.android.lark.chatsetting.search.fragment.mvp.model;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.SearchResponse;

/**
 * Model for the docs tab. Both calls pass the chat id as the scope string, and doc results are
 * parsed with parser 3.
 */
public class ChatHistoryFragmentDocModel extends ChatHistoryFragmentBaseModel {
    ISearchService searchService = LarkModuleManager.getModule(ISearchModule.class).getSearchService();

    @Override
    public void searchWithKeyword(String str, int i, int i2, String str2, IGetDataCallback<SearchResponse> iGetDataCallback) {
        this.searchService.searchRecommendedWithScope(str, i, i2, str2, iGetDataCallback);
    }

    @Override
    public void searchWithoutKeyword(int i, int i2, String str, IGetDataCallback<SearchResponse> iGetDataCallback) {
        this.searchService.loadMoreByTypeAndQuery(i, i2, str, iGetDataCallback);
    }

    public ChatHistoryFragmentDocModel(String str, String str2) {
        super(str, str2);
    }
}
