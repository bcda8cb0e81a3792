/*
 * Lazily builds one OkHttp client shared by every instance in the process, with an executor-backed
 * dispatcher, a cookie jar and an event listener. The first getClient call fixes all settings,
 * including the listener and timeouts, from the instance that made it; later instances get that
 * same client.
 */
package com.bytedance.ee.bear.doc.offline.base;

import android.content.Context;

import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.okhttpex.OkHttpClientEx;
import com.bytedance.ee.bear.thread.BearExecutorFactory;
import com.bytedance.ee.util.CookiesAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;

public class FetchHttpClient {

    private final EventListener eventListener;
    private final ConnectionService connectionService;

    private final Context context;

    private static OkHttpClient sharedClient;

    private boolean enabled = true;

    public FetchHttpClient(Context context, EventListener eventListener, ConnectionService connectionService, boolean enabled) {
        this.context = context;
        this.eventListener = eventListener;
        this.connectionService = connectionService;
        this.enabled = enabled;
    }

    public OkHttpClient getClient() {
        // Locking on the class guards the static field, so concurrent first calls build only one
        // client.
        synchronized (FetchHttpClient.class) {
            if (sharedClient == null) {
                ExecutorService executorService = new BearExecutorFactory().createExecutor(context, "fetch");
                sharedClient = new OkHttpClientEx()
                        .createBuilder()
                        .connectTimeout(getTimeout(), TimeUnit.MILLISECONDS)
                        .readTimeout(getTimeout(), TimeUnit.MILLISECONDS)
                        .dispatcher(new Dispatcher(executorService))
                        .cookieJar(new CookiesAdapter())
                        .eventListener(eventListener)
                        .build();
            }
            return sharedClient;
        }
    }

    private int getTimeout() {
        // Network type 1 gives 15000 ms and any other type 30000 ms; the value is read only when
        // the client is built, not on later network changes.
        return connectionService.getNetworkState().getType() == 1 ? 15 * 1000 : 30 * 1000;
    }
}
