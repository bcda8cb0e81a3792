package com.bytedance.ee.bear.doc.offline.create;

import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.log.Log;

import java.lang.ref.WeakReference;

/**
 * Handles the page's notice that a document made offline has been synced to the server (its fake
 * token replaced by the real one): the document host is told so that it shows the synced
 * document.
 */
public class OfflineSyncDocHandler implements IBearJSApiHandler<OfflineDoc> {

    private final ListDataService listDataService;

    private WeakReference<OfflineSyncInterface> docHostRef;

    public OfflineSyncDocHandler(ListDataService listDataService) {
        this.listDataService = listDataService;
    }

    public void setDocHost(OfflineSyncInterface docHost) {
        docHostRef = docHost == null ? null : new WeakReference<>(docHost);
    }

    @Override
    public void handle(OfflineDoc data, CallBackFunction callBackFunction) {
        if (data == null) {
            Log.logDebug("OfflineSyncDocHandler", "handle: data is null");
            return;
        }
        OfflineSyncInterface docHost = docHostRef == null ? null : docHostRef.get();
        if (docHost == null) {
            Log.logDebug("OfflineSyncDocHandler", "handle: doc host is null");
            return;
        }
        docHost.handleSyncedDoc(data);
    }

    /**
     * What is told of a synced document.
     */
    public interface OfflineSyncInterface {
        void handleSyncedDoc(OfflineDoc offlineDoc);
    }
}
