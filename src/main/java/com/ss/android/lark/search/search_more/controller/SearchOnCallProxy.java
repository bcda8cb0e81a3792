/*
 * Adapts the shared search service to SearchController.ISearcher for one scene; search forwards
 * query, offset, count and callback unchanged to searchDocs, and results arrive only through that
 * callback.
 */
package com.ss.android.lark.search.search_more.controller;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.SearchResponse;

/**
 * 搜索oncall的代理类
 */

public class SearchOnCallProxy implements SearchController.ISearcher {
    /**
     * Resolved once at construction and reused by every call on this instance.
     */
    private ISearchService service = LarkModuleManager.getModule(ISearchModule.class).getSearchService();

    @Override
    public void search(String query, int offset, int count, IGetDataCallback<SearchResponse> callback) {
        service.searchDocs(query, offset, count, callback);
    }

    @Override
    public void searchMore(String query, int offset, int count, IGetDataCallback<SearchResponse> callback) {

    }
}
