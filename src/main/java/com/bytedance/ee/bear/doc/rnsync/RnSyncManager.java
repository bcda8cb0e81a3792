package com.bytedance.ee.bear.doc.rnsync;

import android.app.Application;

import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.doc.offline.sync.SyncOfflineDataManager;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.log.Log;

import java.util.List;

/**
 * Keeps the offline documents in step with the server: once started with sync enabled, each
 * sync uploads the documents edited offline that the server has not yet seen.
 */
public class RnSyncManager {

    private static final String TAG = "RnSyncManager";

    public static final Companion Companion = new Companion();

    private static final RnSyncManager INSTANCE = new RnSyncManager();

    private volatile boolean initialized;
    private volatile boolean enabled;

    public static final class Companion {
        private Companion() {
        }

        public RnSyncManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Starts the offline sync once. installErrorThrow makes a failed start throw instead of
     * leaving the sync off.
     */
    public synchronized void init(Application application, ServiceContext serviceContext,
                                  boolean installErrorThrow, boolean enabled) {
        if (initialized) {
            return;
        }
        try {
            SyncOfflineDataManager.getInstance().init(application, serviceContext);
            this.enabled = enabled;
            initialized = true;
            Log.logInfo(TAG, "init: enabled = " + enabled);
        } catch (RuntimeException e) {
            Log.logError(TAG, "init failed", e);
            if (installErrorThrow) {
                throw e;
            }
        }
    }

    public boolean isEnabled() {
        return initialized && enabled;
    }

    public void sync() {
        if (!isEnabled()) {
            Log.logInfo(TAG, "sync: offline sync is off");
            return;
        }
        List<OfflineDoc> docs = SyncOfflineDataManager.getInstance().getNoSyncDocs();
        if (docs != null && !docs.isEmpty()) {
            SyncOfflineDataManager.getInstance().uploadDocs(docs);
        }
    }
}
