package com.ss.android.lark.exception.selfrecovery;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.lark.exception.CrashHandler;
import com.ss.android.lark.log.Log;

import java.io.File;

/**
 * Keeps the app from crashing over and over on a bad cache: it notes each crash, and when the app
 * has crashed MAX_CRASHES times within WINDOW_MS, it empties the app's cache folder (which the app
 * fills again) and starts counting anew.
 */
public class SelfRecoveryHandler implements CrashHandler.ICrashCallback {
    private static final String TAG = "SelfRecoveryHandler";
    private static final String PREFS = "self_recovery";
    private static final String KEY_FIRST_CRASH = "first_crash_time";
    private static final String KEY_COUNT = "crash_count";
    static final int MAX_CRASHES = 3;
    static final long WINDOW_MS = 60 * 1000;

    private final Context context;

    public SelfRecoveryHandler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void onCrash(Thread thread, Throwable throwable) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long first = prefs.getLong(KEY_FIRST_CRASH, 0);
        int count = prefs.getInt(KEY_COUNT, 0);
        if (now - first > WINDOW_MS) {
            first = now;
            count = 0;
        }
        count++;
        if (count >= MAX_CRASHES) {
            Log.w(TAG, count + " crashes within " + WINDOW_MS + " ms: emptying the cache");
            deleteContents(context.getCacheDir());
            prefs.edit().remove(KEY_FIRST_CRASH).remove(KEY_COUNT).commit();
        } else {
            prefs.edit().putLong(KEY_FIRST_CRASH, first).putInt(KEY_COUNT, count).commit();
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
