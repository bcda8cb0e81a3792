/*
 * Waits until the program's start has registered a PUSH_UPLOAD_FILE listener with the push
 * dispatcher. It then adds a listener named "pushFileUpload" that queues each push it gets. Next
 * it makes the local SDK server push an uploading state and then a failed state for the same
 * message file. Each push is taken from the queue with a 10-second limit and checked for its key,
 * progress and failed flag.
 */
package com.ss.android.lark.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.File;
import com.bytedance.lark.pb.FileState;
import com.bytedance.lark.pb.PushUploadFileResponse;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushListener;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.sdk.PushDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UploadModuleTest {

    /**
     * The SDK's upload pushes of a message file reach the app as progress and then as a failure.
     */
    @Test
    public void messageUploadProgressAndFailureArePushed() throws Exception {
        // the program's start registers the upload pushes once the SDK is up
        for (int i = 0; i < 500 && PushDispatcher.getInstance().getListener(Command.PUSH_UPLOAD_FILE) == null; i++) {
            // Each round idles the main looper and sleeps 20 ms, for up to 500 rounds, about 10
            // seconds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The blocking queue hands pushes from whatever thread delivers them to the test thread; a
        // timed poll returns null if nothing comes, and the check after it then fails.
        final BlockingQueue<JSONObject> pushed = new LinkedBlockingQueue<>();
        LarkModuleManager.getModule(IPushModule.class).getPushService().addListener("pushFileUpload", new IPushListener() {
            @Override
            public void onPush(JSONObject message) {
                pushed.add(message);
            }
        });

        LocalSdkServer.getInstance().push(Command.PUSH_UPLOAD_FILE, upload(FileState.UPLOADING, 40));
        JSONObject progress = pushed.poll(10, TimeUnit.SECONDS);
        // The key expected is the local key "file_1", not the server key "key_1".
        assertEquals("file_1", progress.getString("params_push_upload_key"));
        assertEquals(40, progress.getIntValue("params_push_upload_progress"));

        // The progress stays at 40 and only the state changes, so the failed flag must come from
        // the state.
        LocalSdkServer.getInstance().push(Command.PUSH_UPLOAD_FILE, upload(FileState.UPLOAD_FAIL, 40));
        JSONObject failure = pushed.poll(10, TimeUnit.SECONDS);
        assertTrue(failure.getBooleanValue("params_push_upload_failed"));
    }

    /**
     * Builds a message-file push for "chat_1" with fixed keys; only the state and the progress
     * vary between calls.
     */
    private static PushUploadFileResponse upload(FileState state, int progress) {
        return new PushUploadFileResponse.Builder()
                .local_key("file_1")
                .key("key_1")
                .progress(progress)
                .type(File.EntityType.MESSAGE)
                .state(state)
                .channel_id("chat_1")
                .build();
    }
}
