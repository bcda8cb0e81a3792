/*
 * Converts remote or local integration search responses into a SearchResponse whose list holds one
 * parsed info object for each usable result. ModelParserSearch splits each response into a meta
 * set, and a subclass's getSearchMetas chooses which meta maps it exposes under which type keys.
 * collectResults then walks the results in order, remaps each type through the subclass's
 * mapResultType and finds the meta entry by result id. It passes the result and that entry to the
 * parser registered for the type. Parsers are registered once in the constructor and reused by
 * every conversion on the instance.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.bytedance.lark.pb.IntegrationSearchResponse;
import com.bytedance.lark.pb.LocalIntegrationSearchResponse;
import com.bytedance.lark.pb.SearchResult;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchResponse;
import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.lark.search.service.impl.parser.BaseSearchResponseParser;
import com.ss.android.lark.search.service.impl.parser.ModelParserSearch;
import com.ss.android.lark.search.service.impl.parser.SearchBoxResponseParser;
import com.ss.android.lark.search.service.impl.parser.SearchChatFileResponseParser;
import com.ss.android.lark.search.service.impl.parser.SearchChatResponseParser;
import com.ss.android.lark.search.service.impl.parser.SearchChatterResponseParser;
import com.ss.android.lark.search.service.impl.parser.SearchDocFeedResponseParser;
import com.ss.android.lark.search.service.impl.parser.SearchDocResponseParser;
import com.ss.android.lark.search.service.impl.parser.SearchMessageResponseParser;
import com.ss.android.lark.search.service.impl.parser.SearchOnCallResponseParser;
import com.ss.android.lark.search.service.impl.parser.SearchThreadResponseParser;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSearchResultWrapper implements ISearchResultWrapper {
    /**
     * Read only to size the parser map. Field initializers run in declaration order, so this must
     * stay above parsers or the map would be sized with 0.
     */
    private int initialCapacity = 8;
    /**
     * Keyed by the type value after mapResultType, not the raw result type, so any custom key a
     * subclass returns needs an entry here.
     */
    private Map<Integer, BaseSearchResponseParser> parsers = new HashMap<>(initialCapacity);

    public BaseSearchResultWrapper() {
        // Runs before any subclass constructor body, so the parser table is complete before a
        // subclass can use it.
        registerParsers();
    }

    private void registerParsers() {
        parsers.put(SearchConstants.SEARCH_RESULT_TYPE.CHATTER, new SearchChatterResponseParser());
        parsers.put(SearchConstants.SEARCH_RESULT_TYPE.CHAT, new SearchChatResponseParser());
        parsers.put(SearchConstants.SEARCH_RESULT_TYPE.MESSAGE, new SearchMessageResponseParser());
        parsers.put(SearchConstants.SEARCH_RESULT_TYPE.DOC, new SearchDocResponseParser());
        parsers.put(SearchConstants.SEARCH_RESULT_TYPE.DOC_FEED, new SearchDocFeedResponseParser());
        parsers.put(SearchConstants.SEARCH_RESULT_TYPE.THREAD, new SearchThreadResponseParser());
        // 会话内文件结果使用的自定义type
        parsers.put(10000001, new SearchChatFileResponseParser());
        parsers.put(SearchConstants.SEARCH_RESULT_TYPE.BOX, new SearchBoxResponseParser());
        parsers.put(SearchConstants.SEARCH_RESULT_TYPE.ONCALL, new SearchOnCallResponseParser());
    }

    public SearchResponse toSearchResponse(IntegrationSearchResponse response) {
        SearchResponse searchResponse = new SearchResponse();

        // has_more and total are copied straight from the response; only the result list is
        // rebuilt.
        searchResponse.setHasMore(response.has_more);
        searchResponse.setTotal(response.total);
        searchResponse.setMetaList(buildMetaList(response));

        return searchResponse;
    }

    public SearchResponse toSearchResponse(LocalIntegrationSearchResponse response) {
        SearchResponse searchResponse = new SearchResponse();

        List<BaseSearchInfo> list = buildMetaList(response);

        searchResponse.setHasMore(response.has_more);
        searchResponse.setTotal(response.total);
        searchResponse.setMetaList(list);

        return searchResponse;
    }

    /**
     * Local counterpart of the remote overload. An empty result list returns a fresh empty list
     * without building a meta set. Otherwise toLocalMetaSet splits the local response and its
     * results are merged with it.
     */
    private List<BaseSearchInfo> buildMetaList(LocalIntegrationSearchResponse response) {
        List<BaseSearchInfo> list = new ArrayList<>();

        //根据自身的搜索结果结构，解析出自身的搜索meta Map
        if (CollectionUtils.isEmpty(response.results)) {
            return list;
        } else {
            return collectResults(getSearchMetas(ModelParserSearch.toLocalMetaSet(response)), response.results);
        }
    }

    /**
     * 根据原始返回搜索结果，构建整理后的搜索结果列表
     *
     * @param response 原始返回搜索结果
     * @return 整理后的搜索结果列表
     */
    private List<BaseSearchInfo> buildMetaList(IntegrationSearchResponse response) {
        // Returning early here means getSearchMetas is never called for a response without
        // results.
        if (CollectionUtils.isEmpty(response.results)) {
            return new ArrayList<>();
        } else {
            return collectResults(getSearchMetas(ModelParserSearch.toMetaSet(response)), response.results);
        }
    }

    /**
     * 将原始返回搜索结果与分类后的搜索详情结合，构建搜索结果
     */
    private List<BaseSearchInfo> collectResults(Map<Integer, SearchMeta> searchMetas, List<SearchResult> searchResults) {
        List<BaseSearchInfo> list = new ArrayList<>();
        int type;
        SearchMeta searchMeta;
        // Keeps the response order of results, minus the dropped ones. A result is dropped when it
        // is null, when its mapped type has no meta, when that meta is empty, or when no entry
        // matches its id. Example: in a file wrapper a MESSAGE result maps to 10000001 and finds
        // the file meta map, and it is kept only if a FILE message with the same id filled that
        // map.
        for (SearchResult searchResult : searchResults) {
            if (searchResult == null) {
                continue;
            }
            type = searchResult.type.getValue();
            // The remapped key, not the raw type, selects both the meta map and the parser below.
            type = mapResultType(type);
            searchMeta = searchMetas.get(type);
            if (searchMeta == null) {
                continue;
            }
            if (CollectionUtils.isEmpty(searchMeta.entries)) {
                continue;
            }
            // Ids are matched only inside the map for their own type, so equal ids under different
            // types do not collide.
            if (searchMeta.entries.get(searchResult.id) == null) {
                continue;
            }
            // The parser chosen by the mapped type receives the raw result and the meta entry
            // matched by id.
            list.add(parsers.get(type).parse(searchResult, searchMeta.entries.get(searchResult.id)));
        }
        return list;
    }

    /**
     * 返回原始的searchResult的Type到自定义type的映射关系
     *
     * @param type 原始的searchResult的Type
     * @return 自定义的type
     */
    protected abstract int mapResultType(int type);

    /**
     * 根据自身的搜索结果结构，构建自身的搜索结果数据结构
     *
     * @param metaSet 拆分后的meta set
     * @return 搜索结果的meta map
     */
    protected abstract Map<Integer, SearchMeta> getSearchMetas(SearchMetaSet metaSet);

    /**
     * 自定义的搜索结果数据结构
     */
    public class SearchMeta {
        /**
         * Maps result id to meta object. The value type is left open so one holder can carry any
         * kind of meta, and the raw parser call casts each value to the type that parser expects.
         */
        public Map<String, ?> entries;

        /**
         * Stores the given map by reference, so later changes to that map show through entries.
         */
        public SearchMeta(Map<String, ?> entries) {
            this.entries = entries;
        }
    }
}
