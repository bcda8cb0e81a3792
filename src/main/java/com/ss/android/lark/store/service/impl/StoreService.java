package com.ss.android.lark.store.service.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.store.service.IStoreService;
import com.ss.android.lark.store.service.StoreContext;

import java.io.File;

/**
 * Opens the SDK's store (its database and journal folders, for one user) and tells whether the store
 * belongs to the signed-in account.
 */
class StoreService implements IStoreService {
    private static final String TAG = "StoreService";

    private volatile StoreContext storeContext;
    private volatile String storeUserId;

    @Override
    public void init(Context context, StoreContext storeContext) {
        this.storeContext = storeContext;
        makeDir(storeContext.getDbPath());
        makeDir(storeContext.getJournalDirPath());
        open(storeContext.getUserId(), false);
    }

    @Override
    public void initUserStore(Activity activity, String userId, IGetDataCallback<Boolean> callback) {
        open(userId, true);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /**
     * The store is the user's. At a start the listener hears true when it was opened for that same user
     * before (or for none), false when it held another user's data; a sign-in opens it for the user who
     * signs in (true), also in place of another user's (a switch of account).
     */
    private void open(String userId, boolean signIn) {
        String previous = storeUserId;
        storeUserId = userId;
        boolean fitsAccount = signIn || TextUtils.isEmpty(previous) || TextUtils.equals(previous, userId);
        Log.i(TAG, "open store of user " + userId + ", fits the account: " + fitsAccount);
        StoreContext current = storeContext;
        if (current != null && current.getAccountChangedListener() != null) {
            current.getAccountChangedListener().onAccountChanged(fitsAccount);
        }
    }

    @Override
    public void clearDatabase() {
        storeUserId = null;
        StoreContext current = storeContext;
        if (current != null && current.getDbPath() != null) {
            File[] files = new File(current.getDbPath()).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && !file.delete()) {
                        Log.w(TAG, "could not delete " + file);
                    }
                }
            }
        }
    }

    private static void makeDir(String path) {
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            if (!dir.exists() && !dir.mkdirs()) {
                Log.w(TAG, "could not make " + path);
            }
        }
    }
}
