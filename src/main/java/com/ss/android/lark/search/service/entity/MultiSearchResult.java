/*
 * Holds search responses keyed by an int, plus the key string they answer, and reports whether any
 * of those responses has content.
 */
package com.ss.android.lark.search.service.entity;

import com.ss.android.util.CollectionUtils;

import java.util.Map;

public class MultiSearchResult {
    private Map<Integer, SearchResponse> results;
    private String searchKey;

    public Map<Integer, SearchResponse> getResults() {
        return results;
    }

    public void setResults(Map<Integer, SearchResponse> results) {
        this.results = results;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public boolean hasResults() {
        // If CollectionUtils.a is true for the map, false comes back before any entry is read.
        if (CollectionUtils.a(results)) {
            return false;
        }
        // Returns true at the first response that is non-null and not isEmpty(), so a map holding
        // only null or empty responses yields false.
        for (Map.Entry<Integer, SearchResponse> entry : results.entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            return true;
        }
        return false;
    }
}
