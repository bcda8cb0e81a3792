/*
 * Notified with the event model when an offline sync-complete event arrives.
 */
package com.bytedance.ee.bear.doc.offline.sync;

/**
 * 离线同步完成事件的回调
 */
public interface SyncCompleteCallback {

    void onSyncComplete(SyncCompleteModel syncCompleteModel);
}
