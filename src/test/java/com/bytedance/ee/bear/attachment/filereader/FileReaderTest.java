package com.bytedance.ee.bear.attachment.filereader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.nio.charset.StandardCharsets;

/**
 * An attachment of a document opened from a chat's link, tapped in its page (biz.util.fileClick): the
 * reader downloads it from the docs server and shows its name and text.
 */
@RunWith(RobolectricTestRunner.class)
public class FileReaderTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void anAttachmentTappedInADocumentIsDownloadedAndShown() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        String token = home.put("Plan", 2, "root");
        String key = home.docs.putFile("Agenda: budget".getBytes(StandardCharsets.UTF_8));
        DocsHome.openLink(screens, "https://files.corp-main.example/doc/" + token);
        DocsHome.idleUntil(() -> String.valueOf(shadowOf(DocsHome.webView()).getLastLoadedUrl()).startsWith("javascript:render("));

        DocsHome.pageCalls("[{\"handlerName\":\"biz.util.fileClick\",\"data\":\"{\\\"file_id\\\":\\\"f-" + key + "\\\",\\\"drive_file_key\\\":\\\""
                + key + "\\\",\\\"file_name\\\":\\\"notes.txt\\\",\\\"file_mime_type\\\":\\\"text/plain\\\",\\\"file_size\\\":14}\"}]");
        Intent[] started = new Intent[1];
        DocsHome.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(FileReaderActivity.class.getName(), started[0].getComponent().getClassName());

        Activity reader = screens.open(started[0]);
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) ((ScrollView) root.getChildAt(2)).getChildAt(0);
        DocsHome.idleUntil(() -> "Agenda: budget".contentEquals(text.getText()));
        assertEquals("notes.txt", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals("Agenda: budget", text.getText().toString());
    }
}
