package com.ss.android.lark.chatsetting.search.fragment.mvp.model;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.SearchResponse;

/**
 * Model for the message tab. It is also the fallback for unknown tab types, and its keyword
 * searches go through searchByQueryAndScope scoped to the chat id.
 */
public class ChatHistoryFragmentMessageModel extends ChatHistoryFragmentBaseModel {
    ISearchService searchService = LarkModuleManager.getModule(ISearchModule.class).getSearchService();

    @Override
    public void searchWithKeyword(String str, int i, int i2, String str2, IGetDataCallback<SearchResponse> iGetDataCallback) {
        this.searchService.searchByQueryAndScope(str, i, i2, str2, iGetDataCallback);
    }

    @Override
    public void searchWithoutKeyword(int i, int i2, String str, IGetDataCallback<SearchResponse> iGetDataCallback) {
    }

    public ChatHistoryFragmentMessageModel(String str, String str2) {
        super(str, str2);
    }
}
