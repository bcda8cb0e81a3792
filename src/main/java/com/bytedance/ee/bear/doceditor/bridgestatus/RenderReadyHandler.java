/*
 * Passes each render-finished message from the page to every registered listener. Listeners stay
 * registered across messages until removeCallback is called.
 */
package com.bytedance.ee.bear.doceditor.bridgestatus;

import com.bytedance.ee.bear.doceditor.jsbridge.BridgeHandler;
import com.bytedance.ee.bear.doceditor.jsbridge.CallBackFunction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RenderReadyHandler implements BridgeHandler {

    private List<RenderCallback> callbacks;

    public interface RenderCallback {
        void onRenderReady();
    }

    public RenderReadyHandler() {
        callbacks = new CopyOnWriteArrayList<>();
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        if (callbacks != null) {
            // Iteration runs over a snapshot, so a listener may add or remove listeners while it
            // is being notified.
            for (RenderCallback cb: callbacks) {
                cb.onRenderReady();
            }
        }
    }

    public void addCallback(RenderCallback cb) {
        // There is no duplicate check, so a listener added twice is notified twice per message.
        callbacks.add(cb);
    }

    public void removeCallback(RenderCallback cb) {
        callbacks.remove(cb);
    }
}
