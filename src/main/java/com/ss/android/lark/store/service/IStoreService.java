package com.ss.android.lark.store.service;

import android.app.Activity;
import android.content.Context;

import com.ss.android.callback.IGetDataCallback;

/**
 * Opens the signed-in user's store and clears it on sign-out.
 */
public interface IStoreService {

    /** Opens the SDK's store at start, for the user and device of storeContext. */
    void init(Context context, StoreContext storeContext);

    void initUserStore(Activity activity, String userId, IGetDataCallback<Boolean> callback);

    void clearDatabase();
}
