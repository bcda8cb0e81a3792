/*
 * Holds search state for the screen. It exposes the repository's history and result LiveData, and
 * tracks the keyword and page offset so that later pages reuse the last query.
 */
package com.bytedance.ee.bear.search;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import java.util.List;

public class SearchViewModel extends ViewModel {
    private SearchRepository mSearchRepository;
    private LiveData<List<SearchHistory>> mSearchHistoryList;
    private LiveData<SearchResult> mSearchResultList;
    /**
     * Result offset sent to the server; search resets it to 0 and each new page advances it by
     * COUNT.
     */
    private int start = 0;
    public static final int COUNT = 10;
    /**
     * Object types passed unchanged as obj_types on every request.
     */
    private String type = "2,3,8";
    private String keyword;

    public SearchViewModel(SearchRepository repository) {
        mSearchRepository = repository;
        mSearchHistoryList = mSearchRepository.getSearchHistoryList();
        mSearchResultList = mSearchRepository.getSearchResultList();
    }

    LiveData<List<SearchHistory>> getSearchHistoryList() {
        return mSearchHistoryList;
    }

    void saveSearchHistory(SearchHistory history) {
        mSearchRepository.saveSearchHistory(history);
    }

    void deleteSearchHistory(SearchHistory history) {
        mSearchRepository.deleteSearchHistory(history);
    }

    LiveData<SearchResult> getSearchResultList() {
        return mSearchResultList;
    }

    void search(String key) {
        start = 0;
        keyword = key;
        mSearchRepository.search(keyword, start, COUNT, type);
    }

    void loadNextPage() {
        // With COUNT 10 the offsets go 0, 10, 20. Each page posts into the same result LiveData,
        // and isPaging becomes true after the first call.
        start += COUNT;
        mSearchRepository.search(keyword, start, COUNT, type);
    }

    boolean isPaging() {
        return start > 0;
    }

}
