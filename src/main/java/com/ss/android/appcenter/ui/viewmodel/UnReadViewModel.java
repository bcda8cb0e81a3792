package com.ss.android.appcenter.ui.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * The number of unread moments posts the moments card shows.
 */
public class UnReadViewModel extends ViewModel {

    private final MutableLiveData<Integer> unReadFeeds = new MutableLiveData<>();

    public LiveData<Integer> getUnReadFeeds() {
        return unReadFeeds;
    }
}
