/*
 * Drives a signed-in user through opening a document link. The page then calls the attachment
 * handler, the test accepts the download prompt and opens the reader activity that was started. It
 * checks the reader's three views in order: the name, the info line with the type, and the
 * scrolled text that arrives from the fake docs server.
 */
package com.bytedance.ee.bear.attachment.filereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.ee.bear.list.DocsHome;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/**
 * An attachment of a document opened from a chat's link, tapped on the page (biz.util.fileClick): the
 * reader screen shows its name, type and size, and the text it downloads from the docs server.
 */
@RunWith(RobolectricTestRunner.class)
public class FileReaderTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void anAttachmentTappedOnThePageIsDownloadedAndShownInTheReader() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        String token = home.put("Plan", 2, "root");
        String file = home.docs.putFile("Agenda: budget".getBytes(StandardCharsets.UTF_8));
        home.openMain(screens);
        DocsHome.openLink(screens, "https://files.corp-main.example/doc/" + token);
        // Waits until the page has been rendered, so that the handler call below reaches a live
        // page.
        DocsHome.idleUntil(() -> String.valueOf(shadowOf(DocsHome.webView()).getLastLoadedUrl()).startsWith("javascript:render("));

        Application app = RuntimeEnvironment.getApplication();
        // Activities started while the document was opening are cleared, so the next started
        // activity can only come from the attachment tap.
        shadowOf(app).clearNextStartedActivities();
        DocsHome.pageCalls("[{\"handlerName\":\"biz.util.fileClick\",\"data\":\"{\\\"file_id\\\":\\\"" + file + "\\\","
                + "\\\"file_name\\\":\\\"notes.txt\\\",\\\"file_mime_type\\\":\\\"text/plain\\\",\\\"file_size\\\":2048}\"}]");
        // not on Wi-Fi: the page asks first; go on
        DocsHome.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        DocsHome.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(com.bytedance.ee.bear.doc.R.string.Doc_Doc_ContinueLook));
        Intent[] started = new Intent[1];
        // A one-slot array lets the lambda hand back the intent it polled.
        DocsHome.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(home.docs.asked.toString(), started[0] != null);
        assertEquals(FileReaderActivity.class.getName(), started[0].getComponent().getClassName());

        Activity reader = screens.open(started[0]);
        // The reader's layout is read by position: child 0 is the name, child 1 the type and size
        // line, and child 2 a scroll view around the text.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("notes.txt", ((TextView) root.getChildAt(0)).getText().toString());
        String info = ((TextView) root.getChildAt(1)).getText().toString();
        // The size check only asks for a 2 somewhere in the line, whatever unit 2048 is shown in.
        assertTrue(info, info.startsWith("text/plain") && info.contains("2"));
        TextView content = (TextView) ((ScrollView) root.getChildAt(2)).getChildAt(0);
        // The text loads after the screen opens, so the test idles until the download fills it.
        DocsHome.idleUntil(() -> "Agenda: budget".equals(content.getText().toString()));
        assertEquals("Agenda: budget", content.getText().toString());
    }
}
