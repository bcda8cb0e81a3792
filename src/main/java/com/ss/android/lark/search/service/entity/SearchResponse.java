/*
 * Holds one page of hits for one query, with a more-pages flag and a total, set field by field.
 * The base search model reads only the list and the flag.
 */
package com.ss.android.lark.search.service.entity;

import java.util.List;

/**
 * One page of search hits for one query.
 */
public class SearchResponse {
    private String searchKey;
    /**
     * Null until set; both isEmpty and the base search model treat null as a page with no hits.
     */
    private List<BaseSearchInfo> metaList;
    private boolean hasMore;
    /**
     * Zero until set; it is independent of the list's size.
     */
    private int total;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public List<BaseSearchInfo> getMetaList() {
        return metaList;
    }

    public void setMetaList(List<BaseSearchInfo> metaList) {
        this.metaList = metaList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * True when the page holds no hit.
     */
    public boolean isEmpty() {
        return metaList == null || metaList.isEmpty();
    }
}
