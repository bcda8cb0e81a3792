/*
 * Follows a chat's text file from its detail screen into the text viewer and checks that the
 * viewer's web view was given the file's text. The setup matches the file detail check: the file
 * is kept in the chat SDK handlers, a FILE message points at its key, and the old-app module
 * starts the detail screen from a plain host activity. Every screen is opened through the
 * OpenedScreens rule, using the intent the screen before it queued. The download is polled until
 * the button reads "Open", and the viewer is polled until it loads data into its web view.
 */
package com.ss.android.lark.file.open.textfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** A chat's text file, downloaded on its detail screen and opened there: the text viewer shows its text. */
@RunWith(RobolectricTestRunner.class)
public class OpenTextFileTest {
    /**
     * As a JUnit rule it runs around the test, and every screen here is opened through it.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aDownloadedTextFileOpensInTheTextViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_tf_me", "Me");
        // Both storage permissions are granted, so the download and the viewer run with storage
        // access already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // "minutes of the meeting" is 22 bytes in UTF-8, the same as the size set below.
        ChatSdkHandlers.keepFile("fk_text", "m_text", "minutes of the meeting".getBytes(StandardCharsets.UTF_8));
        FileContent content = new FileContent();
        content.setKey("fk_text");
        content.setName("minutes.txt");
        content.setMime("text/plain");
        content.setSize(22);
        Message message = new Message();
        message.setId("m_text");
        message.setType(Message.Type.FILE);
        message.setMessageContent(content);

        // A plain activity is enough as the host, because the module only needs a screen to start
        // the detail screen from.
        Activity chat = screens.open(new Intent(app, Activity.class));
        LarkModuleManager.getModule(IOldAppModule.class).openFileDetail(chat, message, 1);
        // Opening the queued intent hands the detail screen the extras the module put there.
        Activity detail = screens.open(shadowOf(chat).getNextStartedActivity());
        android.widget.TextView button = detail.findViewById(R.id.btn_file_download);
        button.performClick();
        String open = detail.getString(R.string.Lark_Legacy_FileOpen);
        // Waits for about 5 s, at 250 passes of 20 ms, for the download to turn the button's text
        // to "Open".
        for (int i = 0; i < 250 && !open.contentEquals(button.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The second click, once the file is downloaded, is the one that starts the viewer.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        // The test fails here if the viewer was not started.
        assertEquals(OpenTextFileActivity.class.getName(), viewer.getComponent().getClassName());

        Activity text = screens.open(viewer);
        WebView page = text.findViewById(R.id.webview);
        // The viewer loads its page after it opens, so the last load is null until then.
        for (int i = 0; i < 250 && shadowOf(page).getLastLoadDataWithBaseURL() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The page's data must hold the file's text, which shows the viewer read the downloaded
        // bytes.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("minutes of the meeting"));
    }
}
