/*
 * Initializes Log with level 4, debuggable off and a folder under the app's files dir. It then
 * writes one info line and one debug line and checks that only the info line reaches the files in
 * that folder. The 500 ms sleep and FastLogger.flush give the logger time to reach disk before the
 * folder is read.
 */
package com.ss.android.lark.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.android.lark.fastlogger.FastLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    @Test
    public void outsideDevelopmentTheLogGoesToTheDayFileAboveTheLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "logs");
        Log.init(LogConfig.newBuilder().setContext(app).setLevel(4).setDebuggable(false)
                .setFolderName(dir.getAbsolutePath()).build());

        Log.i("LogTest", "kept at info");
        Log.d("LogTest", "dropped at debug");
        Thread.sleep(500);
        FastLogger.flush();

        StringBuilder all = new StringBuilder();
        // The contents of every file in the folder are joined, so the check does not depend on how
        // the logger names or splits its files.
        for (File file : dir.listFiles()) {
            all.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        assertTrue(all.toString(), all.toString().contains("kept at info"));
        assertFalse(all.toString().contains("dropped at debug"));
    }
}
