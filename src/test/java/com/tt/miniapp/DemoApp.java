package com.tt.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.lark.pb.App;
import com.bytedance.lark.pb.AppCategoryUnit;
import com.bytedance.lark.pb.AppType;
import com.bytedance.lark.pb.GetAllTenantAppsResponse;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.appcenter.wrapper.impl.view.AppCenterTabView;
import com.ss.android.lark.larkweb.BrowserActivity;
import com.tt.miniapphost.MiniappHostBase;
import com.tt.miniapphost.placeholder.MiniappTabActivity0;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import localhost.LocalServers;

/**
 * The demo mini app (a tab bar of two pages) as the open platform holds it, listed in the tenant's app
 * centre; opened as a user opens it: the main screen's app centre tab, a tap on the app.
 */
public final class DemoApp {
    /** The signed-in user. */
    public static final String USER_ID = "3003";

    private DemoApp() {
    }

    /** Opens the app from the app centre tab and waits until its start page shows; the app's screen. */
    public static MiniappHostBase openFromAppCentre(OpenedScreens screens) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        LocalServers.miniApps().putPackage("cli_demo", appPackage());
        String meta = new JSONObject().put("id", "cli_demo").put("version", "1.0.0").put("name", "Demo")
                .put("url", LocalServers.miniApps().baseUrl() + "/packages/cli_demo").toString();
        App app = new App.Builder().id("cli_demo").category_id("c1").icon_key("").name("Demo")
                .url("sslocal://microapp?app_id=cli_demo&url=" + Uri.encode(meta))
                .weight(1).description("").app_type(AppType.UNKNOWN).build();
        LocalSdkServer.getInstance().forget("ALL_TENANT_APPS");
        LocalSdkServer.getInstance().put("ALL_TENANT_APPS", new GetAllTenantAppsResponse.Builder()
                .category_units(Collections.singletonList(new AppCategoryUnit.Builder()
                        .app_category(new AppCategoryUnit.AppCategory.Builder().id("l").name("Office").weight(1)
                                .description("").more_url("").module_type(AppCategoryUnit.AppCategory.ModuleType.APPLIST).build())
                        .apps(Collections.singletonList(app)).build()))
                .build());
        // entering the tab stops the mini app processes: the device lists its processes
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = application.getPackageName();
        shadowOf((ActivityManager) application.getSystemService(Application.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        View root = screens.open(SignedIn.as(USER_ID, "Demo")).getWindow().getDecorView();
        ((View) ScreenViews.find(root, AppCenterTabView.class).getParent()).performClick();
        TextView demo = null;
        for (int i = 0; i < 500 && demo == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            demo = ScreenViews.textView(root, "Demo");
            Thread.sleep(20);
        }
        ((View) demo.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(application).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        screens.open(web);

        // the browser hands the schema to the runtime: an app slot installs the app and runs its start page
        Intent slot = shadowOf(application).getNextStartedActivity();
        assertTrue(slot.getComponent().getClassName().startsWith(MiniappTabActivity0.class.getName().replace("0", "")));
        MiniappHostBase screen = (MiniappHostBase) screens.open(slot);
        TTAppbrandTabUI ui = (TTAppbrandTabUI) screen.getActivityProxy();
        for (long end = System.currentTimeMillis() + 10000; ui.getCurrentPage() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("pages/index/index", ui.getCurrentPage());
        return screen;
    }

    /** The app's JS core (what runs its app-service.js). */
    public static V8 jsCore() {
        return ((V8Runtime) AppbrandApplication.getInst().getRuntime()).getV8();
    }

    /** What the app's JS core is answered, by callback id (its ttJSBridge.invokeHandler). */
    public static Map<Integer, String> answersOf(V8 v8) {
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

    /** Waits (at most 5 s, running the main looper) for the answer of the call. */
    public static String await(Map<Integer, String> answers, int callbackId) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !answers.containsKey(callbackId) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // an answer sent from another thread may come before the main-thread work its call queued
        shadowOf(Looper.getMainLooper()).idle();
        return answers.get(callbackId);
    }

    /** ttJSCore.invoke(api, params, callbackId), as the app's script calls it. */
    public static String invoke(V8 v8, String api, String params, int callbackId) {
        return (String) v8.getObject("ttJSCore").executeFunction("invoke", new V8Array(v8).push(api).push(params).push(callbackId));
    }

    /** The demo app's package: an app config with a tab bar of two pages. */
    static byte[] appPackage() throws Exception {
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
