/*
 * Exposes offline document handling as a service by forwarding each call to one of two singletons:
 * offline storage goes through OfflineDataManager, and sync work (upload, preload, the unsynced
 * list, deletion and change callbacks) goes through SyncOfflineDataManager. The init method sets
 * up both managers and has to run before the other methods, because every later call reaches them
 * through getInstance(). The class keeps no state of its own.
 */
package com.bytedance.ee.bear.doc;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.DependsOn;
import com.bytedance.ee.bear.contract.AbsDocsDataService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.BinderBackgroundSyncDocumentsCallback;
import com.bytedance.ee.bear.contract.BinderUnSyncDocumentsCallback;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.MonitorService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.doc.offline.offlinestorage.OfflineDataManager;
import com.bytedance.ee.bear.doc.offline.sync.SyncOfflineDataManager;

import java.util.List;

@DependsOn(services = {
        ConnectionService.class,
        NetService.class,
        ListDataService.class,
        MonitorService.class,
        AnalyticService.class,
        LocaleService.class
})
public class DocsDataServiceImpl extends AbsDocsDataService {

    @Override
    public void init(Application application) {
        // 初始化离线文件处理类
        OfflineDataManager.init(application, getService(MonitorService.class));
        // The sync manager is set up after the storage manager and receives the whole service
        // context, whereas the storage manager gets only the monitor service.
        SyncOfflineDataManager.getInstance().init(application, getServiceContext());
    }

    @Override
    public void uploadDocs(List<OfflineDoc> list) {
        SyncOfflineDataManager.getInstance().uploadDocs(list);
    }

    @Override
    public void preloadDocs(List<OfflineDoc> list) {
        SyncOfflineDataManager.getInstance().preloadDocs(list);
    }

    @Override
    public List<OfflineDoc> getNoSyncDocs() {
        return SyncOfflineDataManager.getInstance().getNoSyncDocs();
    }

    @Override
    public void delDocs(String key) {
        SyncOfflineDataManager.getInstance().deleteDocs(key);
    }

    @Override
    public void clearUserData() {
        // Clearing user data is the only data call here that goes to the storage manager instead
        // of the sync manager.
        OfflineDataManager.getInstance().clearUserData();
    }

    // Left empty because there is no field or subscription here to release; the managers are
    // singletons that are not torn down by this service.
    @Override
    public void destroy() {

    }

    // Each register call has a matching unRegister below, and both only forward to the sync
    // manager, which holds the callbacks.
    @Override
    public void registerUnSyncDocumentsChangeCallback(BinderUnSyncDocumentsCallback callback) {
        SyncOfflineDataManager.getInstance().registerUnSyncDocumentsChangeCallback(callback);
    }

    @Override
    public void unRegisterUnSyncDocumentsChangeCallback(BinderUnSyncDocumentsCallback callback) {
        SyncOfflineDataManager.getInstance().unRegisterUnSyncDocumentsChangeCallback(callback);
    }

    @Override
    public void registerBackgroundSyncDocumentsChangeCallback(BinderBackgroundSyncDocumentsCallback callback) {
        SyncOfflineDataManager.getInstance().registerBackgroundSyncDocumentsChangeCallback(callback);
    }

    @Override
    public void unRegisterBackgroundSyncDocumentsChangeCallback(BinderBackgroundSyncDocumentsCallback callback) {
        SyncOfflineDataManager.getInstance().unRegisterBackgroundSyncDocumentsChangeCallback(callback);
    }
}
