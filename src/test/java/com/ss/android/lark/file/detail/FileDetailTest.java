/*
 * Checks the file detail screen that the old-app module opens for a chat's file message. The test
 * keeps a small text file in the chat SDK handlers under a key and a message id, builds a FILE
 * message whose content points at that key, and has the module start the detail screen from a
 * plain host activity. The detail screen is then built from the intent the host queued. A first
 * click on its button downloads the file and turns the button's text to "Open"; a second click
 * starts the text viewer.
 */
package com.ss.android.lark.file.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.file.open.textfile.OpenTextFileActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FileDetailTest {

    /**
     * A chat's file opened the old-app module's way shows its name and a download button; the
     * button downloads it from the SDK, then reads "Open", which opens the text viewer.
     */
    @Test
    public void aFileIsDownloadedThenOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sign-in comes first, so the module and the SDK calls run for a user.
        com.ss.android.lark.app.SignedIn.as("u_fd_me", "Me");
        // Both storage permissions are granted, so the test covers the path where storage access
        // is already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The text is 22 ASCII characters, so 22 bytes in UTF-8, the same as the size set on the
        // content below.
        ChatSdkHandlers.keepFile("fk_detail", "m_detail", "minutes of the meeting".getBytes(StandardCharsets.UTF_8));
        FileContent content = new FileContent();
        // The content's key matches the key the file is kept under, and the message id matches
        // too.
        content.setKey("fk_detail");
        content.setName("minutes.txt");
        content.setMime("text/plain");
        content.setSize(22);
        Message message = new Message();
        message.setId("m_detail");
        message.setType(Message.Type.FILE);
        message.setMessageContent(content);

        // A bare activity, created and resumed by setup, serves as the screen the detail is
        // started from.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        LarkModuleManager.getModule(IOldAppModule.class).openFileDetail(chat, message, 1);
        // Building the screen from the queued intent hands it the extras the module put there.
        FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // The file's name is shown as given in the message content.
        assertEquals("minutes.txt", ((TextView) detail.findViewById(R.id.text_file_name)).getText().toString());

        TextView button = detail.findViewById(R.id.btn_file_download);
        button.performClick();
        String open = detail.getString(R.string.Lark_Legacy_FileOpen);
        // Polls for about 5 s, at 250 passes of 20 ms, because the download finishes off the
        // click's call.
        for (int i = 0; i < 250 && !open.contentEquals(button.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A button text other than "Open" here means the download did not finish in time.
        assertEquals(open, button.getText().toString());

        button.performClick();
        // One idle is enough for the click to queue its intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertNotNull(viewer);
        // The text/plain file goes to the text viewer.
        assertEquals(OpenTextFileActivity.class.getName(), viewer.getComponent().getClassName());
    }
}
