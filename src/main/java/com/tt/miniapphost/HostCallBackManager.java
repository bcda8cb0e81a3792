package com.tt.miniapphost;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls waiting for the host's answer, by callback id. The host's answer reaches the waiting call
 * through onHostCall.
 */
public class HostCallBackManager {
    private static final HostCallBackManager INST = new HostCallBackManager();
    private final List<HostCallback> callbacks = new ArrayList<>();

    public interface HostCallback {
        void onHostCall(String jsonStr);

        int getCallbackId();
    }

    public static HostCallBackManager getInst() {
        return INST;
    }

    public synchronized void registerHostCallback(HostCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unRegisterHostCallback(HostCallback callback) {
        callbacks.remove(callback);
    }

    /** Hands the host's answer to the calls waiting with this id; false when none waits. */
    public boolean onHostCall(int callbackId, String jsonStr) {
        List<HostCallback> matched = new ArrayList<>();
        synchronized (this) {
            for (HostCallback callback : callbacks) {
                if (callback.getCallbackId() == callbackId) {
                    matched.add(callback);
                }
            }
        }
        for (HostCallback callback : matched) {
            callback.onHostCall(jsonStr);
        }
        return !matched.isEmpty();
    }
}
