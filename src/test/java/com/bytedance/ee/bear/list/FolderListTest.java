package com.bytedance.ee.bear.list;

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
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.editor.config.ServicesProvider;
import com.bytedance.ee.bear.facade.FacadeInit;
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
 * A folder opened by its route (as a list opens a folder it shows) lists what the docs server (a
 * server on this machine) holds in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FolderListTest {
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
        docsServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath() + " " + request.getBody().readUtf8());
                if (request.getPath().startsWith("/api/user/")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"user_id\":\"u1\",\"tenant_id\":\"t1\",\"name\":\"Ann\",\"session\":\"s-1\"}}");
                }
                if (request.getPath().startsWith("/api/explorer/get/")) {
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{\"files\":[\"n1\",\"n2\"],\"path\":[\"f1\"],"
                            + "\"total\":2,\"has_more\":false,\"entities\":{\"users\":{\"u1\":{\"cn_name\":\"Ann\",\"en_name\":\"Ann\"}},"
                            + "\"nodes\":{\"f1\":{\"name\":\"Projects\",\"type\":0,\"token\":\"f1\",\"owner_id\":\"u1\"},"
                            + "\"n1\":{\"name\":\"Roadmap\",\"type\":2,\"token\":\"n1\",\"obj_token\":\"d1\",\"owner_id\":\"u1\",\"edit_time\":\"1500000000\"},"
                            + "\"n2\":{\"name\":\"Drafts\",\"type\":0,\"token\":\"n2\",\"owner_id\":\"u1\",\"edit_time\":\"1500000000\"}},\"objs\":{}}}}");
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
    public void aFolderOpenedByItsRouteListsWhatTheServerHoldsInIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        DocUtil.openFolderList(services.getService(RouteService.class), "Projects", "f1", "", "personal", "");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FolderListActivity.class.getName(), started.getComponent().getClassName());
        FolderListActivity activity = Robolectric.buildActivity(FolderListActivity.class, started).setup().get();

        List<String> names = new ArrayList<>();
        for (int i = 0; i < 200 && names.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            collectNames(activity.getWindow().getDecorView(), names);
        }
        assertTrue(asked.toString(), asked.toString().contains("/api/explorer/get/") && asked.toString().contains("token=f1"));
        assertTrue(names.toString(), names.contains("Roadmap") && names.contains("Drafts"));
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
