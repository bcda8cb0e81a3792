/*
 * Queues events until the first init call that finds a depend has fetched the device id, set the
 * TeaAgent custom header and started TeaAgenter, then sends the queue in arrival order; after
 * that, sendEvent passes straight through. setDepend has to come before init: without a depend,
 * init only logs and returns, and can be called again later. Once init gets past that check, later
 * init calls return at once. onResume and onPause are dropped until inited is set.
 */
package com.ss.android.lark.statistics;

import android.content.Context;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.statistics.helper.CustomHitPointHeaderHolder;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * The business statistics, started lazily: events sent before {@link #init} are kept and handed to
 * TeaAgent once the device id is known and the custom header (user, device, tenant) is set.
 */
public class StatisticsLazy {
    private static final String TAG = "StatisticsLazy";

    /**
     * What the statistics ask of the app.
     */
    public interface ILazyStatisticsDepend {
        void fetchDeviceId(RxScheduledExecutor.Consumer<String> consumer);

        String getEncryptedTenantId();

        String getEncryptedUserId();

        OkHttpClient getOkHttpClient();

        String getApkInfo();

        boolean isLoggedIn();

        Context getAppContext();
    }

    private static class PendingEvent {
        final String name;
        final JSONObject params;

        PendingEvent(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }

    private static volatile ILazyStatisticsDepend depend;
    /**
     * initStarted stops a second device-id fetch; inited turns true only in the fetch callback,
     * under the class lock.
     */
    private static volatile boolean initStarted;
    private static volatile boolean inited;
    /**
     * Guarded by the class lock; it fills only while inited is false and is emptied in the fetch
     * callback.
     */
    private static final List<PendingEvent> pending = new ArrayList<>();

    public static void setDepend(ILazyStatisticsDepend statisticsDepend) {
        depend = statisticsDepend;
    }

    public static ILazyStatisticsDepend getDepend() {
        return depend;
    }

    /**
     * Fetches the device id, then sets the custom header and starts TeaAgent; the events kept so far go
     * out after that.
     */
    public static void init(final Context context) {
        // Read once, so the callback keeps using this depend even if setDepend is called again
        // meanwhile.
        final ILazyStatisticsDepend statisticsDepend = depend;
        if (statisticsDepend == null) {
            Log.e(TAG, "init before setDepend");
            return;
        }
        // Checking and setting under one lock lets only one of two racing init calls start the
        // fetch.
        synchronized (StatisticsLazy.class) {
            if (initStarted) {
                return;
            }
            initStarted = true;
        }
        statisticsDepend.fetchDeviceId(new RxScheduledExecutor.Consumer<String>() {
            @Override
            public void consume(String deviceId) {
                // When logged out, only the device id is stored in the header holder; the user and
                // tenant ids are left out.
                if (statisticsDepend.isLoggedIn()) {
                    Statistics.resetTeaAgentCustomHeader(statisticsDepend.getEncryptedUserId(), deviceId, statisticsDepend.getEncryptedTenantId());
                } else {
                    CustomHitPointHeaderHolder.setDeviceId(deviceId);
                }
                CustomHitPointHeaderHolder.setAppFullVersion(statisticsDepend.getApkInfo());
                TeaAgenter.INSTANCE.init(context.getApplicationContext());
                List<PendingEvent> events;
                // Setting inited and taking the queue in one locked step means any event sendEvent
                // queued is in the copy, and any later event goes straight to TeaAgenter; the copy
                // is then sent outside the lock.
                synchronized (StatisticsLazy.class) {
                    inited = true;
                    events = new ArrayList<>(pending);
                    pending.clear();
                }
                for (PendingEvent event : events) {
                    TeaAgenter.INSTANCE.onEvent(event.name, event.params);
                }
            }
        });
    }

    public static boolean isInited() {
        return inited;
    }

    public static void sendEvent(String eventName, JSONObject params) {
        synchronized (StatisticsLazy.class) {
            if (!inited) {
                pending.add(new PendingEvent(eventName, params));
                return;
            }
        }
        TeaAgenter.INSTANCE.onEvent(eventName, params);
    }

    public static void onResume(Context context) {
        if (inited) {
            TeaAgenter.INSTANCE.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (inited) {
            TeaAgenter.INSTANCE.onPause(context);
        }
    }
}
