/*
 * Checks that SequnceAudioPlayer plays registered items in the order given. Two short silent WAV
 * files are written to the cache directory and registered under ids a and b, with callbacks that
 * log events to a shared list, and then played together. The test waits up to ten seconds for b's
 * finish, then expects exactly start and finish for a followed by start and finish for b, with no
 * stop.
 */
package com.ss.android.lark.audio;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ss.android.lark.audio.opus.AudioPlayer;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Uses a plain Application, so start-up work an application class would do is done by the test
 * itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SequnceAudioPlayerTest {

    /**
     * Voice messages queued together play one after the other, each from start to finish.
     */
    @Test
    public void queuedVoiceMessagesPlayInOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // as the application does at start
        CommonConstants.setAppContext(context);
        // Synchronized because the player's callbacks may add events from threads other than the
        // test thread, which polls the list.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        SequnceAudioPlayer player = SequnceAudioPlayer.getInstance(context);
        player.register("a", item(wav(context, "a.wav"), "a", events));
        player.register("b", item(wav(context, "b.wav"), "b", events));

        player.play(Arrays.asList("a", "b"));
        // Ten-second bound on the wait; if b never finishes, the assertion below reports the
        // events seen so far.
        long deadline = System.currentTimeMillis() + 10000;
        while (!events.contains("b:finish") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("a:start", "a:finish", "b:start", "b:finish"), events);
        player.release();
    }

    /**
     * Supplies the file path, a callback that logs name:start, name:stop and name:finish, and a
     * duration of 1; progress reports are ignored.
     */
    private static SequnceAudioPlayer.IAudioItemProvider item(final String path, final String name, final List<String> events) {
        return new SequnceAudioPlayer.IAudioItemProvider() {
            @Override
            public String getFilePath() {
                return path;
            }

            @Override
            public AudioPlayer.ICallBack getCallback() {
                return new AudioPlayer.ICallBack() {
                    @Override
                    public void onStart() {
                        events.add(name + ":start");
                    }

                    @Override
                    public void onStop() {
                        events.add(name + ":stop");
                    }

                    @Override
                    public void onFinish() {
                        events.add(name + ":finish");
                    }

                    @Override
                    public void onProgress(float progress) {
                    }
                };
            }

            @Override
            public int getDuration() {
                return 1;
            }
        };
    }

    /**
     * A 16 kHz mono 16-bit WAV: a 44-byte header and a tenth of a second of silence.
     */
    private static String wav(Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[44]);
        // Silence length: 16000 samples per second × 2 bytes × 0.1 s = 3200 bytes.
        out.write(new byte[3200]);
        out.close();
        return file.getPath();
    }
}
