package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.NoRegister;
import com.bytedance.ee.bear.binder.annotation.RemoteService;

/**
 * The documents kept on the device for offline use.
 */
@RemoteService
public interface DocsDataService {

    void delDocs(String key);

    void clearUserData();

    void registerUnSyncDocumentsChangeCallback(BinderUnSyncDocumentsCallback callback);

    void unRegisterUnSyncDocumentsChangeCallback(BinderUnSyncDocumentsCallback callback);

    void registerBackgroundSyncDocumentsChangeCallback(BinderBackgroundSyncDocumentsCallback callback);

    void unRegisterBackgroundSyncDocumentsChangeCallback(BinderBackgroundSyncDocumentsCallback callback);

    @NoRegister
    @RemoteService
    interface UnSyncDocumentsCallback {
    }

    @NoRegister
    @RemoteService
    interface BackgroundSyncDocumentsCallback {
    }
}
