package com.ss.android.lark.fastlogger;

import android.content.Context;

import com.ss.android.lark.fastlogger.appender.FileAppender;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The main process's log file writer. Lines at or above the level given to init are appended, in the
 * order they are logged, by one writer thread; flush waits until all of them are on disk. enable/start
 * let every level through (customer-service chats, the debug screen).
 */
public class FastLogger {
    private static final String[] LEVELS = {"V", "V", "V", "D", "I", "W", "E", "A"};

    private static final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FastLogger");
        t.setDaemon(true);
        return t;
    });
    private static volatile FileAppender appender;
    private static volatile int minLevel = 4;

    public static synchronized void init(Context context, String path, int level, FileAppender.IEncryptCallback encryptCallback) {
        minLevel = level;
        try {
            if (appender != null) {
                final FileAppender old = appender;
                writer.execute(() -> {
                    try {
                        old.close();
                    } catch (Exception e) {
                        android.util.Log.e("FastLogger", "close failed", e);
                    }
                });
            }
            appender = new FileAppender(path, encryptCallback);
        } catch (IOException e) {
            appender = null;
            android.util.Log.e("FastLogger", "cannot open " + path, e);
        }
    }

    public static void log(int level, String tag, String msg) {
        final FileAppender target = appender;
        if (target == null || level < minLevel) {
            return;
        }
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + LEVELS[Math.max(0, Math.min(level, LEVELS.length - 1))] + "/" + tag + ": " + msg;
        writer.execute(() -> {
            try {
                target.append(line);
            } catch (IOException e) {
                android.util.Log.e("FastLogger", "write failed", e);
            }
        });
    }

    /** The lines from now on go to the file at path (a new day's file). */
    public static void changeLogFile(final String path) {
        final FileAppender target = appender;
        if (target == null) {
            return;
        }
        writer.execute(() -> {
            try {
                target.changeFile(path);
            } catch (IOException e) {
                android.util.Log.e("FastLogger", "cannot open " + path, e);
            }
        });
    }

    /** Returns when every line logged so far is written to the file. */
    public static void flush() {
        final FileAppender target = appender;
        if (target == null) {
            return;
        }
        Future<?> done = writer.submit(() -> {
            try {
                target.flush();
            } catch (IOException e) {
                android.util.Log.e("FastLogger", "flush failed", e);
            }
        });
        try {
            done.get();
        } catch (Exception e) {
            android.util.Log.e("FastLogger", "flush interrupted", e);
        }
    }

    /** Lets every level through from now on. */
    public static void enable() {
        minLevel = 0;
    }

    /** Lets every level through from now on (the debug screen). */
    public static void start() {
        enable();
    }
}
