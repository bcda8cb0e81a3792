package com.ss.android.appcenter.ui.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.ss.android.appcenter.ui.bean.FeedItem;

/**
 * The latest post of the SYQ moments app for the home's moments card. The moments app's own
 * server is not reachable from here (its client, FeedItemRemoteDataSource, is not in the build), so
 * a fetch answers no post: the home then leaves the moments card out.
 */
public class SYQFeedViewModel extends ViewModel {

    private final MutableLiveData<FeedItem> feedItem = new MutableLiveData<>();

    public LiveData<FeedItem> getSYQFeedItem() {
        return feedItem;
    }

    public void fetchData(boolean showLoading) {
        feedItem.postValue(null);
    }
}
