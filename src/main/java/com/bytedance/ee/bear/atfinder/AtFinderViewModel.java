/*
 * Keeps one LiveData search result per session id and forwards searches to the repository,
 * registering itself as the repository's callback on construction. A result arriving through
 * onSearchResult is set on the LiveData for its session, which observers obtained from
 * getSearchResultList.
 */
package com.bytedance.ee.bear.atfinder;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

public class AtFinderViewModel extends ViewModel implements AtFinderRepository.OnSearchCallback {
    private final static String TAG = "AtFinderViewModel";
    private AtFinderRepository mSearchRepository;
    private Map<String, MutableLiveData<AtFinderResult>> mSearchResultMap = new HashMap<>();

    public AtFinderViewModel(AtFinderRepository repository) {
        mSearchRepository = repository;
        mSearchRepository.setOnSearchCallback(this);
    }

    /**
     * A sessionId not yet searched gets its (empty) result list, which its first search fills.
     */
    public LiveData<AtFinderResult> getSearchResultList(String sessionId) {
        if (mSearchResultMap.get(sessionId) == null) {
            mSearchResultMap.put(sessionId, new MutableLiveData<>());
        }
        return mSearchResultMap.get(sessionId);
    }

    public void search(String key, String groupId, String sessionId, int limit, String query) {
        // Creating the holder before searching lets the callback find an entry for this session
        // even if no one has asked for its LiveData yet.
        if (mSearchResultMap.get(sessionId) == null) {
            MutableLiveData<AtFinderResult> mutableLiveData = new MutableLiveData<>();
            mSearchResultMap.put(sessionId, mutableLiveData);
        }
        mSearchRepository.search(key, groupId, sessionId, limit, query);
    }

    public void searchRecommend(String key, String sessionId, int limit, String query) {
        // Recommendations are an ordinary search with an empty groupId.
        this.search(key, "", sessionId, limit, query);
    }

    @Override
    public void onSearchResult(String sessionId, AtFinderResult result) {
        // LiveData.setValue must run on the main thread, so the repository has to deliver results
        // there.
        mSearchResultMap.get(sessionId).setValue(result);
    }
}
