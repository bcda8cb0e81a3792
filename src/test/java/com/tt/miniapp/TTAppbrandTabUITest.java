package com.tt.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.bytedance.ee.larkbrand.AppBrandHelper;
import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.msg.monitor.ApiGetPerformanceCtrl;
import com.tt.miniapp.msg.monitor.ApiSetPerformanceTimingCtrl;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.littleapp.HostDependImpl;
import com.ss.android.lark.littleapp.HostDependPlugin;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.placeholder.MiniappTabActivity0;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * A mini app slot opened with an app's schema (as the runtime opens it) downloads the app's
 * package from where the schema says, installs it and shows the start page its app config names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TTAppbrandTabUITest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<MiniappTabActivity0> slot;

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void installsThePackageAndShowsTheStartPage() throws Exception {
        TTAppbrandTabUI ui = openDemoApp();

        assertEquals("/cli_demo.zip", server.takeRequest().getPath());
        assertEquals("pages/index/index", ui.getCurrentPage());
        String loaded = shadowOf(ui.getWebView()).getLastLoadedUrl();
        assertNotNull(loaded);
        assertEquals(true, loaded.startsWith("file://") && loaded.endsWith("/pages/index/index.html"));
        assertNotNull(ui.getTabFragment().getTabCtroller(1));
    }

    /** The title's More opens the app's menu; from another page its "Back to home" opens the start page again. */
    @Test
    public void theMenuLeadsBackToTheStartPage() throws Exception {
        TTAppbrandTabUI ui = openDemoApp();
        View screen = slot.get().getWindow().getDecorView();
        ScreenViews.tap(screen, "Me");
        assertEquals("pages/me/me", ui.getCurrentPage());

        ScreenViews.tap(screen, slot.get().getString(R.string.Lark_Legacy_MoreTipLabel));
        shadowOf(Looper.getMainLooper()).idle();
        ScreenViews.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), slot.get().getString(R.string.tma_back_home));
        assertEquals("pages/index/index", ui.getCurrentPage());
    }

    /**
     * The app's JS core calls the bridge its runtime holds: the sync storage calls answer at once,
     * an async call (the tab bar) is run by its handler and answered through the JS core's handler.
     */
    @Test
    public void theJsCoresCallsAreAnsweredThroughTheBridge() throws Exception {
        TTAppbrandTabUI ui = openDemoApp();
        assertTrue(ui.getTabFragment().isTabBarShown());
        V8 v8 = ((V8Runtime) AppbrandApplication.getInst().getRuntime()).getV8();
        Map<Integer, String> answers = answersOf(v8);

        assertEquals("setStorageSync:ok", new JSONObject(invoke(v8, "setStorageSync",
                "{\"key\":\"city\",\"data\":\"Oslo\",\"dataType\":\"String\"}", 1)).getString("errMsg"));
        JSONObject stored = new JSONObject(invoke(v8, "getStorageSync", "{\"key\":\"city\"}", 2));
        assertEquals("Oslo", stored.getString("data"));

        assertEquals("", invoke(v8, "hideTabBar", "{\"animation\":false}", 3));
        assertEquals("hideTabBar:ok", new JSONObject(await(answers, 3)).getString("errMsg"));
        assertFalse(ui.getTabFragment().isTabBarShown());
    }

    /** An api that opens a screen (the lock screen's check) is answered with that screen's result. */
    @Test
    public void startDeviceCredentialIsAnsweredWithTheConfirmScreensResult() throws Exception {
        openDemoApp();
        Activity activity = AppbrandContext.getInst().getCurrentActivity();
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        V8 v8 = ((V8Runtime) AppbrandApplication.getInst().getRuntime()).getV8();
        Map<Integer, String> answers = answersOf(v8);

        invoke(v8, "startDeviceCredential", "{\"authContent\":\"Pay 5\"}", 4);
        ShadowActivity.IntentForResult confirm = null;
        for (long end = System.currentTimeMillis() + 5000; confirm == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            confirm = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, confirm.intent.getAction());
        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_OK, null);

        assertEquals("startDeviceCredential:ok", new JSONObject(await(answers, 4)).getString("errMsg"));
    }

    /** The app's JS core hears of the app going to the background (the slot paused) and coming back. */
    @Test
    public void theJsCoreIsToldWhenTheAppGoesToTheBackgroundAndBack() throws Exception {
        openDemoApp();
        V8 v8 = ((V8Runtime) AppbrandApplication.getInst().getRuntime()).getV8();
        final List<String> events = new CopyOnWriteArrayList<>();
        V8Object jsBridge = new V8Object(v8);
        jsBridge.registerJavaMethod(new JavaVoidCallback() {
            @Override
            public void invoke(V8Object receiver, V8Array parameters) {
                events.add(parameters.getString(0));
            }
        }, "subscribeHandler");
        v8.add("ttJSBridge", jsBridge);

        slot.pause();
        slot.resume();
        for (long end = System.currentTimeMillis() + 5000; events.size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("onAppEnterBackground", "onAppEnterForeground"), events);
    }

    /** What the app's JS core is answered, by callback id (its ttJSBridge.invokeHandler). */
    private static Map<Integer, String> answersOf(V8 v8) {
        final Map<Integer, String> answers = new ConcurrentHashMap<>();
        V8Object jsBridge = new V8Object(v8);
        jsBridge.registerJavaMethod(new JavaVoidCallback() {
            @Override
            public void invoke(V8Object receiver, V8Array parameters) {
                answers.put(parameters.getInteger(0), parameters.getString(1));
            }
        }, "invokeHandler");
        v8.add("ttJSBridge", jsBridge);
        return answers;
    }

    private static String await(Map<Integer, String> answers, int callbackId) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !answers.containsKey(callbackId) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.get(callbackId);
    }

    /** ttJSCore.invoke(api, params, callbackId), as the app's script calls it. */
    private static String invoke(V8 v8, String api, String params, int callbackId) {
        return (String) v8.getObject("ttJSCore").executeFunction("invoke", new V8Array(v8).push(api).push(params).push(callbackId));
    }

    /** The monitor's calls: a timing the app sets comes back with the shown page's own timings. */
    @Test
    public void getPerformanceAnswersTheSetTimingsWithTheShownPagesTimings() throws Exception {
        openDemoApp();
        final String[] answer = new String[1];
        ApiHandlerCallback callback = new ApiHandlerCallback() {
            @Override
            public void callback(int callbackId, String result) {
                answer[0] = result;
            }
        };
        new ApiSetPerformanceTimingCtrl("{\"appJSCoreStart\":1234}", 4, callback).act();
        assertEquals("setTiming:ok", new JSONObject(answer[0]).getString("errMsg"));

        new ApiGetPerformanceCtrl("{}", 5, callback).act();
        JSONObject timing = new JSONObject(answer[0]).getJSONObject("timing");
        assertEquals("1234", timing.getString("appJSCoreStart"));
        assertTrue(timing.getLong("pageStart") > 0);
    }

    /** Opens the slot with the demo app's schema and waits until its start page shows. */
    private TTAppbrandTabUI openDemoApp() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(appPackage())));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        HostDependImpl host = new HostDependImpl(new HostDependPlugin());
        AppBrandHelper.initialize(app, host, host);

        JSONObject meta = new JSONObject().put("id", "cli_demo").put("version", "1.0.0").put("name", "Demo")
                .put("url", server.url("/cli_demo.zip").toString());
        Intent intent = new Intent(app, MiniappTabActivity0.class)
                .putExtra("microapp_url", "sslocal://microapp?app_id=cli_demo&url=" + Uri.encode(meta.toString()));
        slot = Robolectric.buildActivity(MiniappTabActivity0.class, intent).setup();
        MiniappTabActivity0 activity = slot.get();
        TTAppbrandTabUI ui = (TTAppbrandTabUI) activity.getActivityProxy();

        long end = System.currentTimeMillis() + 10000;
        while (ui.getCurrentPage() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ui;
    }

    /** The demo app's package: an app config with a tab bar of two pages. */
    public static byte[] appPackage() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        put(zip, "app-config.json", "{\"entryPagePath\":\"pages/index/index\",\"pages\":[\"pages/index/index\",\"pages/me/me\"],"
                + "\"tabBar\":{\"list\":[{\"pagePath\":\"pages/index/index\",\"text\":\"Home\"},{\"pagePath\":\"pages/me/me\",\"text\":\"Me\"}]}}");
        put(zip, "pages/index/index.html", "<html><body>Home</body></html>");
        put(zip, "pages/me/me.html", "<html><body>Me</body></html>");
        zip.close();
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("utf-8"));
        zip.closeEntry();
    }
}
