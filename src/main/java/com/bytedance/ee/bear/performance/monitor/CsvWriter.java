/*
 * Starts a background handler thread and prepares a per-process CSV file under the app's external
 * files directory; the package-visible logFile is the file CsvWriteTask appends to. Failures to
 * create the directory or file are only logged, so logFile is set even when the file is absent.
 */
package com.bytedance.ee.bear.performance.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class CsvWriter {
    private final HandlerThread writerThread;
    private Handler handler;
    File logFile;

    public CsvWriter(Context context) {
        writerThread = new HandlerThread("csv_writer", Process.THREAD_PRIORITY_BACKGROUND);
        writerThread.start();
        // The thread is started first because its looper exists only once it runs.
        handler = new Handler(writerThread.getLooper());


        File dir = new File(context.getExternalFilesDir(null), "Journal/docs/performance/");
        if (!dir.exists()) {
            boolean suc = dir.mkdirs();
            if (!suc) {
                Log.i("CsvWriter", "create dir failed. file = " + dir);
            }
        }

        // For example, a process named com.x:push gets cpu_push.csv, and the main process gets
        // cpu_.csv.
        String fileName = "cpu_" + ProcessUtil.getProcessSuffix(context) + ".csv";
        File file = new File(dir, fileName);
        if (!file.exists()) {
            try {
                boolean suc = file.createNewFile();
                if (!suc) {
                    Log.i("CsvWriter", "create new file failed, file = " + file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        logFile = file;
    }

}
