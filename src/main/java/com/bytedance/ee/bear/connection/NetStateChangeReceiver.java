/*
 * Shares one receiver instance for connectivity broadcasts and passes each broadcast on to
 * registered observers. Static a registers that instance on an application context and b
 * unregisters it, while observers join and leave on their own through registerObserver and
 * unregisterObserver. onReceive reads the network through NetworkCheck.a and copies the observer
 * list under its lock. It then calls onNetworkChanged(type) only when the type differs from the
 * previous broadcast, and the no-argument onNetworkChanged on every broadcast.
 */
package com.bytedance.ee.bear.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for connectivity broadcasts while registered and tells its observers the new network.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();

    private final List<NetStateChangeObserver> observers = new ArrayList<>();
    /**
     * Type seen at the previous broadcast; it starts null and NetworkCheck.a never returns null,
     * so the first broadcast always counts as a change.
     */
    private NetworkType lastType;
    private Context registeredContext;

    /**
     * Registers the receiver for connectivity changes.
     */
    public static synchronized void a(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Comparing with the stored context skips a second registration when a is called again for
        // the same application.
        if (INSTANCE.registeredContext != appContext) {
            appContext.registerReceiver(INSTANCE, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            INSTANCE.registeredContext = appContext;
        }
    }

    /**
     * Unregisters the receiver.
     */
    public static synchronized void b(Context context) {
        // The context argument is not used: the receiver is unregistered from the context it was
        // registered on, and the call does nothing when it is not registered.
        if (INSTANCE.registeredContext != null) {
            INSTANCE.registeredContext.unregisterReceiver(INSTANCE);
            INSTANCE.registeredContext = null;
        }
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        synchronized (INSTANCE.observers) {
            // Null and duplicate observers are dropped, so each observer is called once per
            // broadcast.
            if (observer != null && !INSTANCE.observers.contains(observer)) {
                INSTANCE.observers.add(observer);
            }
        }
    }

    public static void unregisterObserver(NetStateChangeObserver observer) {
        synchronized (INSTANCE.observers) {
            INSTANCE.observers.remove(observer);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkType type = NetworkCheck.a(context);
        // The copy lets observers register or unregister from inside their callbacks without
        // changing the list being iterated.
        List<NetStateChangeObserver> copy;
        synchronized (observers) {
            copy = new ArrayList<>(observers);
        }
        // Example: WIFI then NETWORK_4G gives true; WIFI twice gives false the second time, so
        // only the no-argument callback runs.
        boolean changed = type != lastType;
        lastType = type;
        for (NetStateChangeObserver observer : copy) {
            if (changed) {
                observer.onNetworkChanged(type);
            }
            observer.onNetworkChanged();
        }
    }
}
