/*
 * JS bridge handler that asks the list data service to change an offline doc's info. It answers
 * the JS callback with the result as JSON, then passes the same doc to an optional sync listener.
 */
package com.bytedance.ee.bear.doc.offline.create;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.offline.ModifyDocBean;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.doc.offline.create.OfflineSyncDocHandler.OfflineSyncInterface;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class ModifyOfflineDocInfoHandler implements IBearJSApiHandler<ModifyDocBean> {

    /**
     * Weak, so this handler does not keep the listener alive. The reference stays null when the
     * one-argument constructor is used and setListener is never called.
     */
    private WeakReference<OfflineSyncInterface> listenerRef;
    ListDataService listDataService;
    public void setListener(OfflineSyncInterface listener) {
        listenerRef = new WeakReference<>(listener);
    }
    public ModifyOfflineDocInfoHandler(ListDataService listDataService, OfflineSyncInterface listener) {
        Log.logDebug("OfflineSyncDocHandler", "OfflineSyncDocHandler: 24 ");
        listenerRef = new WeakReference<>(listener);
        this.listDataService = listDataService;
    }

    public ModifyOfflineDocInfoHandler(ListDataService listDataService) {
        this.listDataService = listDataService;
    }

    @Override
    public void handle(ModifyDocBean data, CallBackFunction callback) {
        // For null data, the call returns here and the JS callback is never invoked.
        if (data == null) {
            Log.logDebug("OfflineSyncDocHandler", "handle: data is null");
            return;
        }
        Log.logDebug("OfflineSyncDocHandler", "handle: 35 data=" + data.toString());
        if (listDataService != null) {
            listDataService.modifyOfflineDocInfo(data).subscribe(new Consumer<OfflineDoc>() {
                @Override
                public void accept(OfflineDoc offlineDoc) throws Exception {
                    handleDoc(offlineDoc);
                }
                public void handleDoc(OfflineDoc offlineDoc) throws Exception {
                    // The callback is answered before the listener is notified. A listener that
                    // has been garbage-collected or never set is only logged.
                    callback.onCallBack(JSON.toJSONString(offlineDoc));
                    OfflineSyncInterface listener = listenerRef != null ? listenerRef.get() : null;
                    if (listener != null) {
                        listener.handleSyncedDoc(offlineDoc);
                    } else {
                        Log.logDebug("OfflineSyncDocHandler", " handle: mListener is null");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On failure the error is only logged, and the JS callback receives no reply.
                    Log.logDebug("OfflineSyncDocHandler", "handle: modifyOfflineDocInfo error=" + throwable);
                }
            });
        } else {
                Log.logDebug("OfflineSyncDocHandler", "handler:  mListDataService is null");
        }
    }
}
