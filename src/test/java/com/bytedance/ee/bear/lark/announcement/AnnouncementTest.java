package com.bytedance.ee.bear.lark.announcement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.bytedance.ee.bear.lark.R;
import com.bytedance.ee.bear.list.DocsHome;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A chat's announcement (the document's url with open_type=announce and the chat's id, as the chat
 * window opens it through the app's url navigator), tapped by a signed-in user, opens the
 * announcement screen, whose title the page does not change.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aChatsAnnouncementOpensTheAnnouncementScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DocsHome home = DocsHome.signIn("Ann");
        String token = home.put("Team rules", 2, "root");
        home.openMain(screens);
        String url = "https://files.corp-main.example/doc/" + token + "?open_type=announce&chat_id=c1";
        AnnouncementActivity announcement = (AnnouncementActivity) DocsHome.openLink(screens, url);
        assertEquals("c1", announcement.getChatId());
        String title = app.getString(R.string.Doc_Lark_Announcement);
        assertEquals(title, announcement.getTitleBar().getTitleView().getText().toString());

        // the page renders the announcement's document; its title call leaves the announcement's title
        DocsHome.idleUntil(() -> String.valueOf(shadowOf(DocsHome.webView()).getLastLoadedUrl()).startsWith("javascript:render("));
        DocsHome.pageCalls("[{\"handlerName\":\"biz.navigation.setTitle\",\"data\":\"{\\\"title\\\":\\\"Team rules\\\"}\"}]");
        assertEquals(title, announcement.getTitleBar().getTitleView().getText().toString());
    }
}
