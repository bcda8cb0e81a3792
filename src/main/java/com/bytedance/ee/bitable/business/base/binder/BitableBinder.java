package com.bytedance.ee.bitable.business.base.binder;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One end of the channel between the main page and a screen it opens (filter, sort, record card,
 * field setup, view settings), handed over in a {@link BitableBinderParcelable}: an event sent on
 * it (1000: close) reaches the receivers registered on it, on the main thread.
 */
public class BitableBinder extends Binder {
    private final List<Receiver> receivers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void registerReceiver(Receiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterReceiver(Receiver receiver) {
        receivers.remove(receiver);
    }

    public void send(int eventType, Bundle data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(eventType, data);
        } else {
            mainHandler.post(() -> deliver(eventType, data));
        }
    }

    private void deliver(int eventType, Bundle data) {
        for (Receiver receiver : receivers) {
            receiver.onReceive(eventType, data);
        }
    }

    public interface Receiver {
        void onReceive(int eventType, Bundle data);
    }
}
