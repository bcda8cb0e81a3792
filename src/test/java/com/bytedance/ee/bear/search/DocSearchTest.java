package com.bytedance.ee.bear.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.editor.config.ServicesProvider;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.ListAdapter;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.log.DefaultLogConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The docs search opened by its route (as the docs lists' search bar opens it): a word typed in
 * goes to the docs server (a server on this machine) and the documents it finds are listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocSearchTest {
    private final MockWebServer docsServer = new MockWebServer();
    private final List<String> asked = new ArrayList<>();
    private Services services;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new FacadeInit().init(app, new ServicesProvider(app), new DefaultLogConfig(app));
        // The app key the docs SDK start hands the docs services (DocInit): requests sign in with it.
        com.bytedance.ee.bear.editor.services.SdkParamServiceImp.setAppKeyProvider(() -> "app-token");
        java.lang.reflect.Field processName = com.bytedance.ee.util.ProcessUtil.class.getDeclaredField("processName");
        processName.setAccessible(true);
        processName.set(null, app.getPackageName());
        DatabaseManager.load(app);
        // The search runs in the docs process, whose start creates the search module's application.
        SearchApplication search = new SearchApplication();
        java.lang.reflect.Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", android.content.Context.class);
        attach.setAccessible(true);
        attach.invoke(search, app);
        search.onCreate();
        docsServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath() + " " + request.getBody().readUtf8());
                if (request.getPath().startsWith("/api/user/")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"user_id\":\"u1\",\"tenant_id\":\"t1\",\"name\":\"Ann\",\"session\":\"s-1\"}}");
                }
                if (request.getPath().startsWith("/api/search/obj/")) {
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{\"tokens\":[\"d1\"],\"has_more\":false,"
                            + "\"entities\":{\"users\":{\"u1\":{\"cn_name\":\"Ann\",\"en_name\":\"Ann\"}},"
                            + "\"objs\":{\"d1\":{\"title\":\"Plan\",\"type\":2,\"token\":\"d1\",\"create_uid\":\"u1\",\"edit_time\":1500000000,\"url\":\"https://docs/doc/d1\"}}}}}");
                }
                return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{}}");
            }
        });
        docsServer.start(0);
        String base = docsServer.url("/").toString();
        services = new Services();
        services.getService(NetService.class).setHost(base.substring(0, base.length() - 1));
        assertTrue(services.getService(AccountService.class).checkAndLogin("app-token").blockingFirst());
    }

    @After
    public void tearDown() throws Exception {
        docsServer.shutdown();
    }

    @Test
    public void aWordTypedInTheSearchGoesToTheServerAndItsFindsAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        services.getService(RouteService.class).createPostCard("/search/activity").navigate();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) activity.findViewById(R.id.search_bar_item_search_bar)).setText("plan");

        List<String> names = new ArrayList<>();
        for (int i = 0; i < 200 && names.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            collectNames(activity.getWindow().getDecorView(), names);
        }
        assertTrue(asked.toString(), asked.toString().contains("/api/search/obj/?query=plan"));
        assertEquals("[Plan]", names.toString());
    }

    static void collectNames(View view, List<String> out) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ListAdapter) {
            for (Document document : ((ListAdapter) ((RecyclerView) view).getAdapter()).getDocuments()) {
                out.add(document.getName());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectNames(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
