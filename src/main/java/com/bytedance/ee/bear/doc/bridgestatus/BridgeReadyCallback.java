/*
 * Notified when the JavaScript bridge sends its ready message.
 */
package com.bytedance.ee.bear.doc.bridgestatus;

public interface BridgeReadyCallback {
    void onBridgeReady();
}
