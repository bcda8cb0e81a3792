package com.bytedance.ee.bear.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.doc.DocActivity;
import com.bytedance.ee.bear.doc.DocBridgeWebView;
import com.bytedance.ee.bear.doc.DocWebServiceImp;
import com.bytedance.ee.bear.editor.config.ServicesProvider;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bear.jsbridge.BridgeWebView;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.share.setting.DocPermissionSetActivity;
import com.bytedance.ee.log.DefaultLogConfig;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The document's menu as the page opens it (biz.util.more): the document screen asks the docs
 * server for the document's permissions and opens the more sheet with them; the sheet's permission
 * row opens the permission settings, whose change goes to the docs server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocMoreTest {
    private MockWebServer docsServer;

    @After
    public void tearDown() throws Exception { docsServer.shutdown(); }

    @Test
    public void thePagesMoreOpensTheSheetAndItsPermissionRowTheSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> asked = new CopyOnWriteArrayList<>();
        docsServer = new MockWebServer();
        docsServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                asked.add(path);
                if (path.startsWith("/api/user/")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"user_id\":\"u1\",\"tenant_id\":\"t1\",\"name\":\"Ann\",\"session\":\"s-1\"}}");
                } else if (path.startsWith("/api/suite/permission/user/")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"permissions\":5}}");
                } else if (path.startsWith("/api/suite/permission.v2/public/?")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"permissions\":1,\"is_owner\":true}}");
                } else if (path.startsWith("/api/doc/doccnA1/")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"title\":\"Plan\",\"owner_id\":\"u1\"}}");
                } else if (path.startsWith("/api/suite/permission/members/")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"owners\":[],\"entities\":{\"users\":{}}}}");
                }
                return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{}}");
            }
        });
        docsServer.start(0);
        // The docs services as the SDK start sets them up (InitApplication), signed in.
        new FacadeInit().init(app, new ServicesProvider(app), new DefaultLogConfig(app));
        // The host's key that signs the docs requests in.
        com.bytedance.ee.bear.editor.services.SdkParamServiceImp.setAppKeyProvider(() -> "app-token");
        java.lang.reflect.Field processName = com.bytedance.ee.util.ProcessUtil.class.getDeclaredField("processName");
        processName.setAccessible(true);
        processName.set(null, app.getPackageName());
        Services services = new Services();
        String base = docsServer.url("/").toString();
        services.getService(NetService.class).setHost(base.substring(0, base.length() - 1));
        assertTrue(services.getService(AccountService.class).checkAndLogin("app-token").blockingFirst());

        // A document of the docs domains (the page loads nothing under Robolectric; its requests go to the docs server).
        String url = "https://files.corp-main.example/doc/doccnA1";
        com.bytedance.ee.bear.contract.doc.DocUtil.openDocDetail(services.getService(RouteService.class), url, "Plan", "doccnA1", false, "");
        DocActivity docActivity = Robolectric.buildActivity(DocActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        DocBridgeWebView webView = ((DocWebServiceImp) services.getService(com.bytedance.ee.bear.contract.DocWebService.class)).getWebView();
        waitFor(() -> {
            String loaded = shadowOf(webView).getLastLoadedUrl();
            return loaded != null && loaded.startsWith("javascript:render(") ? loaded : null;
        });

        // The page's more button.
        BridgeWebView.Bridge bridge = (BridgeWebView.Bridge) shadowOf(webView).getJavascriptInterface("_DocsBridge");
        bridge.prompt(URLEncoder.encode("bear://return/_fetchQueue/[{\"handlerName\":\"biz.util.more\",\"callbackId\":\"cb_m\"}]", "UTF-8"));
        Intent more = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(DocMoreActivity.class.getName(), more.getComponent().getClassName());
        assertTrue(asked.toString(), asked.contains("/api/suite/permission/user/?token=doccnA1&type=2"));

        // The sheet shows the rows the document's owner has: history and permission, no rename.
        DocMoreActivity moreActivity = Robolectric.buildActivity(DocMoreActivity.class, more).setup().get();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View permissionRow = sheet.findViewById(R.id.rl_public_permission);
        assertEquals(View.VISIBLE, permissionRow.getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rl_history).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.rl_rename).getVisibility());

        // The permission row opens the settings of this document; the sheet's screen closes.
        permissionRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(moreActivity.isFinishing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(DocPermissionSetActivity.class.getName(), settings.getComponent().getClassName());
        DocInfo docInfo = settings.getParcelableExtra("permission_doc_info");
        assertEquals("doccnA1", docInfo.getToken());

        // The document is open to the company's readers; letting them edit goes to the docs server.
        DocPermissionSetActivity settingsActivity = Robolectric.buildActivity(DocPermissionSetActivity.class, settings).setup().get();
        assertTrue(settingsActivity.findViewById(com.bytedance.ee.bear.share.R.id.share_setting_internal_read_visit_layout).isSelected());
        View internalEdit = settingsActivity.findViewById(com.bytedance.ee.bear.share.R.id.share_setting_internal_edit_visit_layout);
        internalEdit.performClick();
        String update = waitFor(() -> {
            for (String path : asked) {
                if (path.startsWith("/api/suite/permission.v2/public/update/")) {
                    return path;
                }
            }
            return null;
        });
        assertTrue(update, update.startsWith("/api/suite/permission.v2/public/update/"));
        waitFor(() -> internalEdit.isSelected() ? internalEdit : null);
        docActivity.finish();
    }

    /** Runs the main looper until the docs server's answer has its result. */
    private static <T> T waitFor(java.util.concurrent.Callable<T> result) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no result");
    }
}
