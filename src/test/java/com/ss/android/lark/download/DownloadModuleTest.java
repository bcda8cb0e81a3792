/*
 * Tests the download service from the download module on a file message. The first download fails
 * while the local server has no file under the message's key. After the file is stored, the same
 * download succeeds, writes the bytes under the file's name, reports progress and records the path
 * in the file's meta. Both attempts share one results queue and one progress list, so each outcome
 * is polled in turn.
 */
package com.ss.android.lark.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.OnUpdateProgressListener;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.download.service.IDownloadModule;
import com.ss.android.lark.download.service.IDownloadService;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadModuleTest {

    /**
     * A file message's file that the server lacks fails to download; once it is there, asking
     * again saves it under its name with progress on the way.
     */
    @Test
    public void failedFileDownloadSucceedsOnRetry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IDownloadService downloads = LarkModuleManager.getModule(IDownloadModule.class).getDownloadService();
        Message message = fileMessage("msg_1", "file_key_1", "report.txt");
        // The test does not create this directory before the downloads.
        File dir = new File(context.getCacheDir(), "downloads");

        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        // A CopyOnWriteArrayList lets progress be added from another thread while the test reads
        // it.
        List<Integer> progress = new CopyOnWriteArrayList<>();
        downloads.download(message, dir.getPath(), callback(results), listener(progress));
        // Waits up to ten seconds; a timeout gives null, which also fails the instanceof check.
        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof ErrorResult);

        // The bytes are stored under key file_key_1 and message msg_1, matching the message built
        // above.
        ChatSdkHandlers.keepFile("file_key_1", "msg_1", "quarterly numbers".getBytes(StandardCharsets.UTF_8));
        downloads.download(message, dir.getPath(), callback(results), listener(progress));
        Object saved = results.poll(10, TimeUnit.SECONDS);
        // On success the callback gives the saved path, which is the directory joined with the
        // content's name, here downloads/report.txt.
        assertEquals(new File(dir, "report.txt").getPath(), saved);
        assertEquals("quarterly numbers", new String(Files.readAllBytes(new File((String) saved).toPath()), StandardCharsets.UTF_8));
        // Only the last progress value, 100, is checked; earlier values, including any from the
        // failed attempt, are not.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(saved, downloads.getFileMeta("file_key_1").getFilePath());
    }

    /**
     * Builds a FILE message whose content carries only a key and a name; the stored bytes are
     * found by that key, and the saved file takes that name.
     */
    private static Message fileMessage(String id, String key, String name) {
        FileContent content = new FileContent();
        content.setKey(key);
        content.setName(name);
        Message message = new Message();
        message.setId(id);
        message.setType(Message.Type.FILE);
        message.setMessageContent(content);
        return message;
    }

    /**
     * Both outcomes go into the same queue, so the test tells them apart by type: a String path or
     * an ErrorResult.
     */
    private static IGetDataCallback<String> callback(final BlockingQueue<Object> results) {
        return new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String path) {
                results.add(path);
            }

            @Override
            public void onError(ErrorResult result) {
                results.add(result);
            }
        };
    }

    /**
     * Records only the done value of each update; total is ignored.
     */
    private static OnUpdateProgressListener listener(final List<Integer> progress) {
        return new OnUpdateProgressListener() {
            @Override
            public void onUpdateProgress(long total, int done) {
                progress.add(done);
            }
        };
    }
}
