package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.NoRegister;
import com.bytedance.ee.bear.binder.annotation.RemoteService;

/**
 * The document lists (recent, starred, personal folders).
 */
@RemoteService
public interface ListDataService {

    void clearUserData();

    void notifyListAdd();

    void registerChangeCallback(BinderListDataChangeCallback callback);

    void unRegisterChangeCallback(BinderListDataChangeCallback callback);

    @NoRegister
    @RemoteService
    interface ListDataChangeCallback {
    }

    @NoRegister
    @RemoteService
    interface IDeleteDocCallback {
        void onPreExecute();

        void onOfflinePostExecute(boolean success);
    }
}
