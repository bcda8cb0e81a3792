/*
 * Adapts the shared search service to SearchController.ISearcher: search calls
 * searchByQueryWithFlag with the flag set to true, and searchMore calls searchThreads, both
 * passing query, offset, count and callback through unchanged, so results arrive only via that
 * callback.
 */
package com.ss.android.lark.search.search_more.controller;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.SearchResponse;

/**
 * 搜索聊天人的代理类
 */

public class SearchChatterProxy implements SearchController.ISearcher {
    /**
     * Resolved once at construction; every call on this instance goes to the same service object.
     */
    private ISearchService service = LarkModuleManager.getModule(ISearchModule.class).getSearchService();

    @Override
    public void search(String query, int offset, int count, IGetDataCallback<SearchResponse> callback) {
        service.searchByQueryWithFlag(query, offset, count, true, callback);
    }

    @Override
    public void searchMore(String query, int offset, int count, IGetDataCallback<SearchResponse> callback) {
        service.searchThreads(query, offset, count, callback);
    }
}
