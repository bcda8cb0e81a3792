package com.bytedance.ee.bear.lark.announcement;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bytedance.ee.bear.lark.R;
import com.bytedance.ee.bear.list.DocsHome;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A chat's announcement link (the document's url with open_type=announce and the chat's id), tapped in
 * a chat, goes through the doc editor's router to the announcement screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aChatsAnnouncementLinkOpensTheAnnouncementScreen() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        String token = home.put("Team notes", 2, "root");
        home.openMain(screens);
        Activity opened = DocsHome.openLink(screens, "https://files.corp-main.example/doc/" + token + "?open_type=announce&chat_id=c1");
        assertEquals(AnnouncementActivity.class, opened.getClass());
        AnnouncementActivity announcement = (AnnouncementActivity) opened;
        assertEquals(opened.getString(R.string.Doc_Lark_Announcement), announcement.getTitleBar().getTitleView().getText().toString());
        assertEquals("c1", announcement.getChatId());
    }
}
