/*
 * Records when the page sends its bridge-ready message and runs the callbacks waiting for it.
 * Callers should check isReady before adding a callback, because one added after the message has
 * arrived runs only if another ready message comes.
 */
package com.bytedance.ee.bear.doceditor.bridgestatus;

import com.bytedance.ee.bear.doceditor.jsbridge.BridgeHandler;
import com.bytedance.ee.bear.doceditor.jsbridge.BridgeWebView;
import com.bytedance.ee.bear.doceditor.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.doceditor.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BridgeReadyHandler implements BridgeHandler {
    private BridgeWebView webView;
    private boolean ready;
    private List<OnBridgeReadyCallback> callbacks;

    public BridgeReadyHandler(BridgeWebView webView) {
        this.webView = webView;
        ready = false;
        callbacks = new CopyOnWriteArrayList<>();
    }

    @Override
    public void handle(String data, CallBackFunction function) {

        Log.i("BridgeHandler", "monitor: handle: BridgeReadyHandler, webView = " + webView.hashCode());
        // Set before the callbacks run, so a callback that calls isReady already sees true.
        ready = true;
        for (OnBridgeReadyCallback callback : callbacks) {
            callback.onBridgeReady();
            // The copy-on-write list iterates over a snapshot, so removing inside the loop is
            // allowed; each registration fires once and is then dropped.
            callbacks.remove(callback);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void addCallback(OnBridgeReadyCallback callback) {
        // Duplicates are found by equals, so registering the same callback twice still runs it
        // only once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }
}
