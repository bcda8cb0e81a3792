/*
 * Clears StatisticsLazy's start flags by reflection and gives Statistics a fixed dependency. That
 * dependency supplies a device id, encrypted tenant and user ids and an HTTP client, and reports
 * the user as signed in. One event is tracked before init is called, and TeaAgent's recorded
 * events are then polled for it. The checks are that the event tracked before the start arrives
 * with its parameter and user id, and that the device id ends up as a custom header.
 */
package com.ss.android.lark.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import android.content.Context;

import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.tea.common.applog.TeaAgent;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void eventsSentBeforeTheStartReachTheAnalyticsWithTheDeviceHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an earlier test's program start has started the statistics: here they start with this test
        for (String started : new String[] {"initStarted", "inited"}) {
            // The flags are static, hence setBoolean(null, ...); setAccessible lets them be
            // written whatever their access.
            java.lang.reflect.Field flag = StatisticsLazy.class.getDeclaredField(started);
            flag.setAccessible(true);
            flag.setBoolean(null, false);
        }
        // what the start's base components (InitBaseComponentTask) give the statistics: the device id
        // and the signed-in user, encrypted
        Statistics.setDepend(new StatisticsLazy.ILazyStatisticsDepend() {
            @Override
            public void fetchDeviceId(RxScheduledExecutor.Consumer<String> consumer) {
                // The consumer is called at once, on the caller's thread, so the device id is
                // ready as soon as it is asked for.
                consumer.consume("device-42");
            }

            @Override
            public String getEncryptedTenantId() {
                return "tenant-1";
            }

            @Override
            public String getEncryptedUserId() {
                return "user-1";
            }

            @Override
            public OkHttpClient getOkHttpClient() {
                return new OkHttpClient();
            }

            @Override
            public String getApkInfo() {
                return "1.0";
            }

            @Override
            public boolean isLoggedIn() {
                return true;
            }

            @Override
            public Context getAppContext() {
                return app;
            }
        });

        // The event is tracked before init, so it must be held until the start runs and then sent.
        Statistics.trackEventWithParams("statistics_test_event", new JSONObject().put("from", "test"));
        Statistics.init(app);

        TeaAgent.Event event = null;
        // Each round scans the whole recorded list and sleeps 20 ms only when nothing matched, for
        // up to 500 rounds, about 10 seconds; a later match overwrites an earlier one.
        for (int i = 0; i < 500 && event == null; i++) {
            for (TeaAgent.Event e : TeaAgent.getEvents()) {
                if ("statistics_test_event".equals(e.name)) {
                    event = e;
                }
            }
            if (event == null) {
                Thread.sleep(20);
            }
        }
        assertTrue(event != null);
        assertEquals("test", event.params.getString("from"));
        // The event's user id must be the encrypted user id the dependency returns.
        assertEquals("user-1", event.userUniqueId);
        // The device id handed to the consumer must end up as the "device_id" custom header.
        assertEquals("device-42", TeaAgent.getCustomHeaders().get("device_id"));
    }
}
