/*
 * Single process-wide coordinator for offline document sync. init creates and starts one
 * PreloadExecutor, which later preloadDocs calls feed; calls made before init are only logged.
 * uploadDocs and getNoSyncDocs read the unsynced documents from OfflineDataManager, and uploadDocs
 * pushes each matching document to the background-sync callbacks. The callbacks live in
 * copy-on-write lists, so they can be registered from any thread while a notification loop runs.
 */
package com.bytedance.ee.bear.doc.offline.sync;

import android.app.Application;

import com.bytedance.ee.bear.contract.BinderBackgroundSyncDocumentsCallback;
import com.bytedance.ee.bear.contract.BinderUnSyncDocumentsCallback;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.doc.offline.offlinestorage.OfflineDataManager;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.log.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The documents' offline sync: preloads documents for offline use (PreloadExecutor), lists and
 * deletes the documents changed offline (OfflineDataManager's store) and tells the registered
 * callbacks of their sync state. init once before the other calls.
 */
public class SyncOfflineDataManager {

    private static final String TAG = "SyncOfflineDataManager";
    /**
     * The lists' sync state "waiting for sync".
     */
    static final int SYNC_STATE_WAITING = 1;

    private static final SyncOfflineDataManager INSTANCE = new SyncOfflineDataManager();

    private final CopyOnWriteArrayList<BinderUnSyncDocumentsCallback> unSyncCallbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<BinderBackgroundSyncDocumentsCallback> backgroundSyncCallbacks = new CopyOnWriteArrayList<>();
    private PreloadExecutor preloadExecutor;

    private SyncOfflineDataManager() {
    }

    public static SyncOfflineDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * The lock together with the null check makes init run once; later calls, even with another
     * ServiceContext, keep the first executor.
     */
    public synchronized void init(Application application, ServiceContext serviceContext) {
        if (preloadExecutor != null) {
            return;
        }
        preloadExecutor = new PreloadExecutor(serviceContext);
        preloadExecutor.startConsumer();
    }

    /**
     * The documents of the list that keep changes not sent yet wait for the sync, and the
     * background sync callbacks hear of each.
     */
    public void uploadDocs(List<OfflineDoc> list) {
        // Tokens of documents whose changes are not yet synced; the set makes each lookup below
        // constant time. Example: with unsent {A, B} and a list [A, C], only A is marked and
        // announced.
        Set<String> unsent = new HashSet<>();
        for (OfflineDoc doc : OfflineDataManager.getInstance().getNoSyncDocs()) {
            unsent.add(doc.getObj_token());
        }
        for (OfflineDoc doc : list) {
            if (unsent.contains(doc.getObj_token())) {
                // Changes the caller's OfflineDoc objects in place.
                doc.setSyncState(SYNC_STATE_WAITING);
                notifyBackgroundSync(doc);
            }
        }
    }

    public void preloadDocs(List<OfflineDoc> list) {
        if (preloadExecutor == null) {
            Log.logError(TAG, "preloadDocs before init");
            return;
        }
        preloadExecutor.enqueueDocs(list);
    }

    public List<OfflineDoc> getNoSyncDocs() {
        return OfflineDataManager.getInstance().getNoSyncDocs();
    }

    public void deleteDocs(String objToken) {
        OfflineDataManager.getInstance().deleteByObjToken(objToken);
    }

    public void registerUnSyncDocumentsChangeCallback(BinderUnSyncDocumentsCallback callback) {
        // addIfAbsent keeps a callback registered at most once, so one unregister call removes it.
        unSyncCallbacks.addIfAbsent(callback);
    }

    public void unRegisterUnSyncDocumentsChangeCallback(BinderUnSyncDocumentsCallback callback) {
        unSyncCallbacks.remove(callback);
    }

    public void registerBackgroundSyncDocumentsChangeCallback(BinderBackgroundSyncDocumentsCallback callback) {
        backgroundSyncCallbacks.addIfAbsent(callback);
    }

    public void unRegisterBackgroundSyncDocumentsChangeCallback(BinderBackgroundSyncDocumentsCallback callback) {
        backgroundSyncCallbacks.remove(callback);
    }

    private void notifyBackgroundSync(OfflineDoc doc) {
        // The loop iterates a snapshot, so callbacks registered or removed during it do not
        // disturb it; a callback that throws is logged and the rest still run.
        for (BinderBackgroundSyncDocumentsCallback callback : backgroundSyncCallbacks) {
            try {
                callback.onChange(doc);
            } catch (Exception e) {
                Log.logError(TAG, "background sync callback failed", e);
            }
        }
    }
}
