/*
 * Plain holder that pairs a multi-scene search result with an int tag saying where that result
 * came from.
 */
package com.ss.android.lark.search.search_entrance.search_result.data;

import com.ss.android.lark.search.service.entity.MultiSearchResult;

/**
 * Description:MultiSearchResultWrapper
 */
public class MultiSearchResultWrapper {
    private MultiSearchResult searchResult;
    /**
     * SearchResultModel writes 0 here for local results and 1 for network results, and 0 is also
     * the default when it is never set.
     */
    private int source;

    public MultiSearchResult getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(MultiSearchResult searchResult) {
        this.searchResult = searchResult;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
