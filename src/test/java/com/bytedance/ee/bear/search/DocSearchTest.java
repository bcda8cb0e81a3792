package com.bytedance.ee.bear.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.list.DocsServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The docs search opened by its route (as the docs lists' search bar opens it): a word typed in
 * goes to the docs server (a server on this machine) and the documents it finds are listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocSearchTest {
    @Rule
    public final DocsServer docs = new DocsServer();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The search runs in the docs process, whose start creates the search module's application.
        SearchApplication search = new SearchApplication();
        java.lang.reflect.Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", android.content.Context.class);
        attach.setAccessible(true);
        attach.invoke(search, app);
        search.onCreate();
        docs.answer("/api/search/obj/", "{\"code\":0,\"msg\":\"\",\"data\":{\"tokens\":[\"d1\"],\"has_more\":false,"
                + "\"entities\":{\"users\":{\"u1\":{\"cn_name\":\"Ann\",\"en_name\":\"Ann\"}},"
                + "\"objs\":{\"d1\":{\"title\":\"Plan\",\"type\":2,\"token\":\"d1\",\"create_uid\":\"u1\",\"edit_time\":1500000000,\"url\":\"https://docs/doc/d1\"}}}}}");
    }

    @Test
    public void aWordTypedInTheSearchGoesToTheServerAndItsFindsAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        docs.services.getService(RouteService.class).createPostCard("/search/activity").navigate();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) activity.findViewById(R.id.search_bar_item_search_bar)).setText("plan");

        View screen = activity.getWindow().getDecorView();
        DocsServer.idleUntil(() -> !DocsServer.listedNames(screen).isEmpty());
        assertTrue(docs.asked.toString(), docs.asked.toString().contains("/api/search/obj/?query=plan"));
        assertEquals("[Plan]", DocsServer.listedNames(screen).toString());
    }
}
