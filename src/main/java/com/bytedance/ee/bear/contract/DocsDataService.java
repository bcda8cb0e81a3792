package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.NoRegister;
import com.bytedance.ee.bear.binder.annotation.RemoteService;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;

import java.util.List;

/**
 * The documents kept on the device for offline use.
 */
@RemoteService
public interface DocsDataService {

    /**
     * Sends the documents changed offline to the server.
     */
    void uploadDocs(List<OfflineDoc> list);

    /**
     * Fetches the documents for offline use, by their priority.
     */
    void preloadDocs(List<OfflineDoc> list);

    /**
     * The documents changed offline and not yet sent.
     */
    List<OfflineDoc> getNoSyncDocs();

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
        void onChange(OfflineDoc doc);
    }
}
