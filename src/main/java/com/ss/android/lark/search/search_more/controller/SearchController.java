/*
 * Keeps one process-wide registry mapping each Scene.Type to the ISearcher that handles it;
 * callers register proxies, then look one up by type to run search or searchMore. The map is a
 * plain HashMap with no locking.
 */
package com.ss.android.lark.search.search_more.controller;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.search.service.entity.SearchResponse;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索核心控制类，进行搜索分发
 */

public class SearchController {

    private Map<Scene.Type, ISearcher> searchers;

    private SearchController() {
        searchers = new HashMap<Scene.Type, ISearcher>();
    }

    public static SearchController getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Lazy holder idiom: the JVM builds the instance only when getInstance first touches this
     * class.
     */
    public static class SingletonHolder {
        public static final SearchController instance = new SearchController();
    }

    public interface ISearcher {
        void search(String query, int offset, int count, IGetDataCallback<SearchResponse> callback);
        void searchMore(String query, int offset, int count, IGetDataCallback<SearchResponse> callback);
    }

    /**
     * A null type or provider is ignored; registering a type again replaces its earlier provider.
     */
    public void register(Scene.Type type, ISearcher provider) {
        if (type == null || provider == null) {
            return;
        }
        searchers.put(type, provider);
    }

    public void clear() {
        if (!CollectionUtils.isEmpty(searchers)) {
            searchers.clear();
        }
    }

    /**
     * Returns null for a type never registered, or for any type after clear().
     */
    public ISearcher getSearcher(Scene.Type type) {
        return searchers.get(type);
    }
}
