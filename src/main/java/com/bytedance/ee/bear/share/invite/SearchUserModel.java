/*
 * Keeps the paging state of the search: search resets the offset to 0 with a new keyword, and
 * loadNextPage asks the repository for the next COUNT results. Results arrive through the
 * repository's LiveData, which this model exposes unchanged.
 */
package com.bytedance.ee.bear.share.invite;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

public class SearchUserModel extends ViewModel {
    private SearchUserRepository mSearchUserRepository;
    private LiveData<SearchUserResult> mSearchUserResultList;
    private String mKeyword;
    private int mStart = 0;

    public static final int COUNT = 10;

    public SearchUserModel(SearchUserRepository repository) {
        mSearchUserRepository = repository;
        mSearchUserResultList = mSearchUserRepository.getResultLiveData();
    }

    LiveData<SearchUserResult> getSearchResultList() {
        return mSearchUserResultList;
    }

    void search(String keyword) {
        mStart = 0;
        mKeyword = keyword;
        mSearchUserRepository.fetchPage(mKeyword, mStart, COUNT);
    }

    void loadNextPage() {
        // A search followed by two calls fetches offsets 0, 10 and 20.
        mStart += COUNT;
        mSearchUserRepository.fetchPage(mKeyword, mStart, COUNT);
    }
}
