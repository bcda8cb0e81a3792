/*
 * Runs a local HTTP monitor server whose port and on/off switch come from LocalHttpSetting, and
 * keeps it in line with that setting while the push service lives. onCreate starts the server
 * through refreshServer, then watches the shared "http_monitor_port" entry so that each change
 * calls refreshServer again. refreshServer acts only when the port read differs from the last one
 * seen: it stops any running server and, if monitoring is allowed, starts a new one on the new
 * port. onDestroy stops the server, resets the remembered port and stops watching.
 */
package com.ss.android.http;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.message.IPushLifeCycleListener;
import com.ss.android.pushmanager.setting.PushMultiProcessSharedProvider;

public class LocalHttpService implements WeakHandler.IHandler, IPushLifeCycleListener {

    /**
     * Last port acted on, shared by every instance; 0 after onDestroy, so the next refreshServer
     * always sees a change unless the setting is also 0.
     */
    private static volatile int monitorPort;
    private Context context;
    final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    private HttpMonitorServer monitorServer;
    /**
     * Callbacks are posted through the main-looper handler, so refreshServer runs on the main
     * thread.
     */
    private ContentObserver portObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            if (Logger.debug()) {
                Logger.d("PushService", "BUNDLE_FROM_ALLOW_HTTP_MONITOR_CHANGE");
            }
            refreshServer();
        }
    };

    @Override
    public void onCreate(Context context) {
        // The application context is kept so the long-lived observer and server do not hold the
        // caller's context.
        this.context = context.getApplicationContext();
        refreshServer();
        // The server is started before the observer is registered, so the first refresh does not
        // depend on a change notification.
        this.context.getContentResolver().registerContentObserver(PushMultiProcessSharedProvider.getContentUri(context,
                "http_monitor_port", "integer"), true, portObserver);
    }

    @Override
    public void onDestroy() {
        if (monitorServer != null && monitorServer.isAlive()) {
            try {
                monitorServer.stop();
            } catch (Throwable ignored) {
            }
        }
        // Resetting the port makes a later onCreate restart the server even if the configured port
        // is the same as before.
        monitorPort = 0;
        context.getContentResolver().unregisterContentObserver(portObserver);
    }

    // Restarts the monitor server whenever the configured port changes.
    private void refreshServer() {
        int port;
        try {
            port = LocalHttpSetting.getInstance(context).getMonitorPort();
            // With the port unchanged, a change to the allow flag alone also returns here without
            // starting or stopping anything.
            if (port == monitorPort) {
                return;
            }
            monitorPort = port;
            if (Logger.debug()) {
                Logger.d("HttpMonitorServer", "sMonitorPort = " + monitorPort);
            }
            if (monitorServer != null && monitorServer.isAlive()) {
                try {
                    monitorServer.stop();
                } catch (Throwable ignored) {
                }
            }
            // The new port is recorded even when monitoring is disallowed, so the server starts
            // only after a later port change.
            if (LocalHttpSetting.getInstance(context).isHttpMonitorAllowed()) {
                monitorServer = new HttpMonitorServer(context, monitorPort);
                monitorServer.setThreadStopListener(new NanoHTTPD.ThreadStopListener() {
                });
                if (!monitorServer.isAlive()) {
                    try {
                        monitorServer.start();
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStartCommand(Intent intent) {
    }

    @Override
    public void handleMsg(Message msg) {
    }
}
