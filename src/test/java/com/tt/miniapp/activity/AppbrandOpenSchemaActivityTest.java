package com.tt.miniapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.lark.pb.App;
import com.bytedance.lark.pb.AppCategoryUnit;
import com.bytedance.lark.pb.AppType;
import com.bytedance.lark.pb.GetAllTenantAppsResponse;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.init.util.InitUtil;
import com.ss.android.lark.appcenter.wrapper.impl.view.AppCenterTabView;
import com.ss.android.lark.app.AppEnvProvider;
import com.ss.android.lark.larkweb.BrowserActivity;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.lark.setting.CommonConstants;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.TTAppbrandTabUI;
import com.tt.miniapp.TTAppbrandTabUITest;
import com.tt.miniapp.msg.ApiOpenSchemaCtrl;
import com.tt.miniapphost.MiniappHostBase;
import com.tt.miniapphost.placeholder.MiniappTabActivity0;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * A mini app in the app centre: a tap opens its schema on the browser route, which hands it to the
 * mini app runtime; the app's page runs, and its openSchema call goes through the host's
 * AppbrandOpenSchemaActivity, which opens the other app and answers the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AppbrandOpenSchemaActivityTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void aMiniAppOpenedFromTheAppCentreRunsAndItsOpenSchemaCallIsAnswered() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        server.enqueue(new MockResponse().setBody(new Buffer().write(TTAppbrandTabUITest.appPackage())));
        server.start();
        String meta = new JSONObject().put("id", "cli_demo").put("version", "1.0.0").put("name", "Demo")
                .put("url", server.url("/cli_demo.zip").toString()).toString();
        signIn(application, "sslocal://microapp?app_id=cli_demo&url=" + Uri.encode(meta));

        // the app centre tab, and a tap on the mini app
        EasyRouter.build("/main").open(application);
        View root = screens.open(shadowOf(application).getNextStartedActivity()).getWindow().getDecorView();
        ((View) find(root, AppCenterTabView.class, null).getParent()).performClick();
        View demo = null;
        for (int i = 0; i < 250 && demo == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            demo = find(root, TextView.class, "Demo");
            Thread.sleep(20);
        }
        ((View) demo.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(application).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        screens.open(web);

        // the browser handed the schema to the runtime: an app slot installs the app and runs its start page
        Intent slot = shadowOf(application).getNextStartedActivity();
        assertTrue(slot.getComponent().getClassName().startsWith(MiniappTabActivity0.class.getName().replace("0", "")));
        MiniappHostBase app = (MiniappHostBase) screens.open(slot);
        TTAppbrandTabUI ui = (TTAppbrandTabUI) app.getActivityProxy();
        long end = System.currentTimeMillis() + 10000;
        while (ui.getCurrentPage() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("pages/index/index", ui.getCurrentPage());

        // the page's openSchema call opens another mini app through the host's activity
        final String[] answer = new String[1];
        new ApiOpenSchemaCtrl("{\"schema\":\"sslocal://microapp?app_id=cli_other\"}", 7, new ApiHandlerCallback() {
            @Override
            public void callback(int callbackId, String result) {
                answer[0] = result;
            }
        }).act();
        Intent host = shadowOf(application).getNextStartedActivity();
        assertEquals(AppbrandOpenSchemaActivity.class.getName(), host.getComponent().getClassName());
        assertEquals(app.getClass().getName(), host.getStringExtra("class_name"));
        screens.open(host);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("openSchema:ok", new JSONObject(answer[0]).getString("errMsg"));
        Intent other = shadowOf(application).getNextStartedActivity();
        assertNotNull(other);
        assertTrue(other.getStringExtra("microapp_url").contains("app_id=cli_other"));
    }

    /** Signs in, starts the mini apps as the program's start does and lets the server list the mini app. */
    private static void signIn(Application application, String appUrl) {
        CommonConstants.setAppContext(application);
        SpInit.init(application);
        LoginInfo info = new LoginInfo();
        info.setUserId("3003");
        info.setSession("session");
        info.setTenantId("1");
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().saveLoginInfo(info);
        // entering the tab stops the mini app processes: the device lists its processes
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = application.getPackageName();
        shadowOf((ActivityManager) application.getSystemService(Application.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        AppEnv.getInstance().setEnv(AppEnvProvider.createEnv(application));
        InitUtil.initLittleApp(application);
        // the platform switch as the server's sdk config leaves it
        application.getSharedPreferences("tma_jssdk_info", Context.MODE_PRIVATE).edit().putInt("tma_switch", 1).commit();
        App app = new App.Builder().id("cli_demo").category_id("c1").icon_key("").name("Demo").url(appUrl)
                .weight(1).description("").app_type(AppType.UNKNOWN).build();
        LocalSdkServer.getInstance().put("ALL_TENANT_APPS", new GetAllTenantAppsResponse.Builder()
                .category_units(Collections.singletonList(new AppCategoryUnit.Builder()
                        .app_category(new AppCategoryUnit.AppCategory.Builder().id("l").name("Office").weight(1)
                                .description("").more_url("").module_type(AppCategoryUnit.AppCategory.ModuleType.APPLIST).build())
                        .apps(Arrays.asList(app)).build()))
                .build());
    }

    /** The first shown view of the type (with the text, when one is given). */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && view.isShown()
                && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
