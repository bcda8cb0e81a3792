/*
 * Callback that BridgeReadyHandler runs once, after the page reports that its bridge is ready.
 */
package com.bytedance.ee.bear.doceditor.bridgestatus;

public interface OnBridgeReadyCallback {
    void onBridgeReady();
}
