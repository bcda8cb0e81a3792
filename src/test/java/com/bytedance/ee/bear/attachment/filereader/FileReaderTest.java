package com.bytedance.ee.bear.attachment.filereader;

import static com.bytedance.ee.bear.doc.OpenedDocument.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.ee.bear.doc.OpenedDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * An attachment the page opens (biz.util.fileClick): the reader screen shows its name, type and
 * size, and the text of the copy kept on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileReaderTest {

    @Test
    public void anAttachmentThePageOpensShowsInTheReader() throws Exception {
        try (OpenedDocument doc = new OpenedDocument(request -> null)) {
            // The copy an earlier download kept.
            File copy = new File(FileReaderUtil.Companion.getCacheDir(RuntimeEnvironment.getApplication()),
                    FileReaderUtil.Companion.getCacheFileName(false, "box_1", "notes.txt"));
            Files.write(copy.toPath(), "Agenda: budget".getBytes(StandardCharsets.UTF_8));

            doc.pageCalls("[{\"handlerName\":\"biz.util.fileClick\",\"data\":\"{\\\"file_id\\\":\\\"box_1\\\","
                    + "\\\"file_name\\\":\\\"notes.txt\\\",\\\"file_mime_type\\\":\\\"text/plain\\\",\\\"file_size\\\":2048}\"}]");
            Intent started = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(FileReaderActivity.class.getName(), started.getComponent().getClassName());

            FileReaderActivity reader = Robolectric.buildActivity(FileReaderActivity.class, started).setup().get();
            LinearLayout root = (LinearLayout) ((android.view.ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("notes.txt", ((TextView) root.getChildAt(0)).getText().toString());
            String info = ((TextView) root.getChildAt(1)).getText().toString();
            assertTrue(info, info.startsWith("text/plain") && info.contains("2"));
            assertEquals("Agenda: budget", ((TextView) ((ScrollView) root.getChildAt(2)).getChildAt(0)).getText().toString());
        }
    }
}
