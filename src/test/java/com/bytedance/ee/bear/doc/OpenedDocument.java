package com.bytedance.ee.bear.doc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.editor.config.ServicesProvider;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bear.jsbridge.BridgeWebView;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.log.DefaultLogConfig;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * A document of the docs domains opened as the docs lists open it (its detail route), by a signed-in
 * user, with the docs services as the SDK start sets them up; the docs server is a server on this
 * machine that answers the sign-in, the document's permissions (the user owns it) and what the test
 * adds. The page's calls go through the web view's bridge.
 */
public class OpenedDocument implements AutoCloseable {
    public final MockWebServer docsServer = new MockWebServer();
    /** The paths the docs server was asked, in order. */
    public final List<String> asked = new CopyOnWriteArrayList<>();
    public final Services services;
    public final DocActivity activity;
    public final DocBridgeWebView webView;

    public OpenedDocument(Function<RecordedRequest, MockResponse> answers) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        docsServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                asked.add(path);
                MockResponse answer = answers.apply(request);
                if (answer != null) {
                    return answer;
                } else if (path.startsWith("/api/user/")) {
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
        new FacadeInit().init(app, new ServicesProvider(app), new DefaultLogConfig(app));
        // The host's key that signs the docs requests in.
        com.bytedance.ee.bear.editor.services.SdkParamServiceImp.setAppKeyProvider(() -> "app-token");
        java.lang.reflect.Field processName = com.bytedance.ee.util.ProcessUtil.class.getDeclaredField("processName");
        processName.setAccessible(true);
        processName.set(null, app.getPackageName());
        services = new Services();
        String base = docsServer.url("/").toString();
        services.getService(NetService.class).setHost(base.substring(0, base.length() - 1));
        Assert.assertTrue(services.getService(AccountService.class).checkAndLogin("app-token").blockingFirst());

        // The page loads nothing under Robolectric; its requests go to the docs server.
        String url = "https://files.corp-main.example/doc/doccnA1";
        com.bytedance.ee.bear.contract.doc.DocUtil.openDocDetail(services.getService(RouteService.class), url, "Plan", "doccnA1", false, "");
        activity = Robolectric.buildActivity(DocActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        webView = ((DocWebServiceImp) services.getService(DocWebService.class)).getWebView();
        waitFor(() -> {
            String loaded = shadowOf(webView).getLastLoadedUrl();
            return loaded != null && loaded.startsWith("javascript:render(") ? loaded : null;
        });
    }

    /** The page sends its message queue through the bridge interface, as its script does. */
    public void pageCalls(String messagesJson) throws Exception {
        BridgeWebView.Bridge bridge = (BridgeWebView.Bridge) shadowOf(webView).getJavascriptInterface("_DocsBridge");
        bridge.prompt(URLEncoder.encode("bear://return/_fetchQueue/" + messagesJson, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the docs server's answer has its result. */
    public static <T> T waitFor(Callable<T> result) throws Exception {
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

    @Override
    public void close() throws Exception {
        activity.finish();
        docsServer.shutdown();
    }
}
