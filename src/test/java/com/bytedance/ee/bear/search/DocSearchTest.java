package com.bytedance.ee.bear.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bytedance.ee.bear.doc.DocActivity;
import com.bytedance.ee.bear.editor.DocSdkApplication;
import com.bytedance.ee.bear.list.DocsServer;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.doc.DocsTabTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Under the program's Application (its start sets up what the docs SDK's start reads): the docs tab's search button opens the docs search: a word typed in goes to the docs server (a
 * server on this machine), the documents it finds are listed and a tap on one opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DocSearchTest {
    @Rule
    public final DocsServer docs = new DocsServer();
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * Signs in to the messenger (the docs requests sign in with its session) and opens the docs tab,
     * with the modules the docs SDK's start (DocInit) starts in this process; the SDK starts once a
     * JVM, so they are started here for this test's application.
     */
    public static View openDocsTab(DocsServer docs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginInfo info = new LoginInfo();
        info.setUserId("3003");
        info.setSession("session");
        info.setTenantId("1");
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().saveLoginInfo(info);
        View tab = DocsTabTest.openTab();
        new DocSdkApplication().attachApplication(app);
        DocsServer.idleUntil(() -> tab.findViewById(com.bytedance.ee.bear.lark.R.id.main_top_bar) != null);
        // again, once the start's domain set-up has run
        docs.signIn();
        return tab;
    }

    @Test
    public void theDocsTabsSearchListsTheServersFindsAndAHitOpensIt() throws Exception {
        docs.answer("/api/search/obj/", "{\"code\":0,\"msg\":\"\",\"data\":{\"tokens\":[\"d1\"],\"has_more\":false,"
                + "\"entities\":{\"users\":{\"u1\":{\"cn_name\":\"Ann\",\"en_name\":\"Ann\"}},"
                + "\"objs\":{\"d1\":{\"title\":\"Plan\",\"type\":2,\"token\":\"d1\",\"create_uid\":\"u1\",\"edit_time\":1500000000,\"url\":\"https://docs/doc/d1\"}}}}}");
        Application app = RuntimeEnvironment.getApplication();
        View tab = openDocsTab(docs);
        shadowOf(app).clearNextStartedActivities();
        tab.findViewById(com.bytedance.ee.bear.lark.R.id.search_layout).performClick();
        Intent[] started = new Intent[1];
        DocsServer.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(SearchActivity.class.getName(), started[0].getComponent().getClassName());

        SearchActivity activity = (SearchActivity) screens.open(started[0]);
        ((android.widget.EditText) activity.findViewById(R.id.search_bar_item_search_bar)).setText("plan");
        View screen = activity.getWindow().getDecorView();
        DocsServer.idleUntil(() -> !DocsServer.listedNames(screen).isEmpty());
        assertTrue(docs.asked.toString(), docs.asked.toString().contains("/api/search/obj/?query=plan"));
        assertEquals("[Plan]", DocsServer.listedNames(screen).toString());

        DocsServer.row(screen, "Plan").findViewById(R.id.item_content).performClick();
        DocsServer.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(DocActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getStringExtra("url"), started[0].getStringExtra("url").endsWith("/doc/d1"));
    }
}
