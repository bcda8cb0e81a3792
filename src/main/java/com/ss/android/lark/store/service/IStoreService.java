package com.ss.android.lark.store.service;

import android.app.Activity;

import com.ss.android.callback.IGetDataCallback;

/**
 * Opens the signed-in user's store and clears it on sign-out.
 */
public interface IStoreService {

    void initUserStore(Activity activity, String userId, IGetDataCallback<Boolean> callback);

    void clearDatabase();
}
