package com.ss.android.lark.littleapp.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.ee.larkbrand.WebViewActivity;
import com.ss.android.lark.littleapp.ILocationInfoCallback;
import com.ss.android.lark.littleapp.service.ILittleAppModule;
import com.ss.android.lark.littleapp.service.ILittleAppService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.lark.app.AppEnvProvider;
import com.tt.miniapp.AcrossProcessBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localhost.LocalServers;

/**
 * The mini app module as the program hands it out: its service opens a mini app by id through the
 * runtime.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LittleAppModuleTest {

    @Test
    public void openAppWhileThePlatformIsSwitchedOffShowsTheSystemDownPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the program's start (InitBaseComponentTask) sets the environment before the mini apps
        AppEnv.getInstance().setEnv(AppEnvProvider.createEnv(activity.getApplication()));
        ILittleAppModule module = LarkModuleManager.getModule(ILittleAppModule.class);
        assertNotNull(module);
        ILittleAppService service = module.getLittleAppService();
        // the module outlives a test: start from a service not yet initialized
        java.lang.reflect.Field initialized = service.getClass().getDeclaredField("mInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(service, false);
        assertFalse(service.openApp(activity, "cli_demo"));

        // the platform's settings, which the runtime's start fetches, have it switched off
        LocalServers.miniApps().setSdkConfig("tmaSwitch", 0);
        try {
            service.initialize(activity.getApplication(), new HostDependency());
            assertTrue(service.canOpenUrl("sslocal://microapp?app_id=cli_demo"));
            assertTrue(service.openApp(activity, "cli_demo"));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            LocalServers.miniApps().setSdkConfig("tmaSwitch", 1);
        }

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://developer.toutiao.com/systemdown", started.getStringExtra("extra_url"));
    }

    /**
     * The runtime's start error goes through the host data provider to the mini app's extension
     * (MiniAppImpl, set by MiniAppInitor as the service starts) and over the host's binder to the
     * host's monitor.
     */
    @Test
    public void aMiniAppStartErrorReachesTheHostMonitor() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppEnv.getInstance().setEnv(AppEnvProvider.createEnv(activity.getApplication()));
        HostDependency host = new HostDependency();
        LarkModuleManager.getModule(ILittleAppModule.class).getLittleAppService().initialize(activity.getApplication(), host);

        AcrossProcessBridge.mpMonitor("mp_start_error", "1015", new JSONObject().put("errMsg", "no package"));
        AcrossProcessBridge.mpMonitor("mp_other", "7", new JSONObject());

        assertEquals("mp_start_error", host.reportedMetric);
        assertEquals(1015, host.reportedStatus);
        assertEquals("no package", host.reportedCategory.getString("errMsg"));
    }

    /** What the host gives the mini app service (the app's InitUtil in the running program). */
    static class HostDependency implements ILittleAppService.Dependency {
        @Override
        public boolean openDocument(Context context, String url, String bundle) {
            return false;
        }

        @Override
        public boolean openUserChat(Context context, String userId, String content) {
            return false;
        }

        @Override
        public void requestLocation(Context context, ILocationInfoCallback callback) {
        }

        @Override
        public void decodeQRCode(Context content, String path) {
        }

        @Override
        public void reportCommonLog(String group, JSONObject data) {
        }

        @Override
        public void reportDuration(String metric, JSONObject category, JSONObject value) {
        }

        String reportedMetric;
        int reportedStatus;
        JSONObject reportedCategory;

        @Override
        public void reportStatusRate(String metric, int status, JSONObject category) {
            reportedMetric = metric;
            reportedStatus = status;
            reportedCategory = category;
        }

        @Override
        public boolean openAppWithParams(Context context, String appId, String url, String content) {
            return false;
        }

        @Override
        public boolean openAppWindow(Context context, String appId) {
            return false;
        }

        @Override
        public boolean startChatWindow(Context context, String chatId, String content) {
            return false;
        }

        @Override
        public boolean canOpenUrl(String url) {
            return true;
        }
    }
}
