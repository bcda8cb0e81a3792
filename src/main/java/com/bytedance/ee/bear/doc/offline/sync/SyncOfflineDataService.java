/*
 * On each start, reads the offline documents not yet synced from SyncOfflineDataManager on the io
 * scheduler and uploads them when there are any. It then logs the count and stops itself for that
 * start id. A failure is logged and also stops the service.
 */
package com.bytedance.ee.bear.doc.offline.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import java.util.List;

import io.reactivex.Flowable;

/**
 * Started after a login: uploads the documents edited offline that the server has not seen yet,
 * off the main thread, then stops.
 */
public class SyncOfflineDataService extends Service {

    private static final String TAG = "SyncOfflineDataService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Flowable.fromCallable(() -> {
            List<OfflineDoc> docs = SyncOfflineDataManager.getInstance().getNoSyncDocs();
            if (!docs.isEmpty()) {
                SyncOfflineDataManager.getInstance().uploadDocs(docs);
            }
            return docs.size();
        })
                .subscribeOn(BearSchedulers.io())
                .subscribe(count -> {
                    Log.logInfo(TAG, "synced " + count + " offline docs");
                    // stopSelf with this start id stops the service only if no later start has
                    // arrived, so overlapping starts each finish their own run.
                    stopSelf(startId);
                }, e -> {
                    Log.logError(TAG, "sync failed", e);
                    stopSelf(startId);
                });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
