package com.bytedance.ee.bear.connection;

import android.arch.lifecycle.LiveData;
import android.content.Context;

/**
 * The current network as LiveData: it holds the network when it becomes active and follows the
 * connectivity broadcasts while it has observers.
 */
public class NetworkDetector extends LiveData<NetworkType> implements NetStateChangeObserver {
    private final Context context;

    public NetworkDetector(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    protected void onActive() {
        setValue(NetworkCheck.a(context));
        NetStateChangeReceiver.registerObserver(this);
    }

    @Override
    protected void onInactive() {
        NetStateChangeReceiver.unregisterObserver(this);
    }

    @Override
    public void onNetworkChanged(NetworkType netType) {
        postValue(netType);
    }

    @Override
    public void onNetworkChanged() {
    }
}
