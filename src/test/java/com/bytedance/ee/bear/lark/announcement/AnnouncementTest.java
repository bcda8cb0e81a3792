package com.bytedance.ee.bear.lark.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bytedance.ee.bear.editor.DocEditor;
import com.bytedance.ee.bear.editor.DocRouteActivity;
import com.bytedance.ee.bear.lark.R;
import com.bytedance.ee.bear.list.DocsServer;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A chat's announcement link (the document's url with open_type=announce and the chat's id, as the
 * chat window opens it) goes through the doc editor's router to the announcement screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnnouncementTest {
    @Rule
    public final DocsServer docs = new DocsServer();
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aChatsAnnouncementLinkOpensTheAnnouncementScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The docs SDK as the messenger's docs module starts it; the router waits for its sign-in.
        DocEditor.getInstance().init2(app, "Lark", () -> "app-token", new DocEditor.TenantInfo("", "", false));
        docs.signIn();
        java.lang.reflect.Field docInit = DocEditor.class.getDeclaredField("docInit");
        docInit.setAccessible(true);
        Object init = docInit.get(DocEditor.getInstance());
        java.lang.reflect.Method initialized = init.getClass().getMethod("isInitialized");
        initialized.setAccessible(true);
        DocsServer.idleUntil(() -> {
            try {
                return (Boolean) initialized.invoke(init);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });

        shadowOf(app).clearNextStartedActivities();
        String url = "https://files.corp-main.example/doc/doccnA1?open_type=announce&chat_id=c1";
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        DocEditor.getInstance().openUrl(chat, url);
        Intent route = shadowOf(chat).getNextStartedActivity();
        assertEquals(DocRouteActivity.class.getName(), route.getComponent().getClassName());
        screens.open(route);
        Intent[] opened = new Intent[1];
        DocsServer.idleUntil(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(opened[0]);
        assertEquals(AnnouncementActivity.class.getName(), opened[0].getComponent().getClassName());

        AnnouncementActivity announcement = (AnnouncementActivity) screens.open(opened[0]);
        assertEquals(app.getString(R.string.Doc_Lark_Announcement), announcement.getTitleBar().getTitleView().getText().toString());
        assertEquals("c1", announcement.getChatId());
    }
}
