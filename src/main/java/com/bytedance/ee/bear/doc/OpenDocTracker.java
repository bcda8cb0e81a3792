package com.bytedance.ee.bear.doc;

import android.os.SystemClock;

import com.bytedance.ee.log.Log;

/**
 * Marks the stages of opening a document in the log: the open's start and the moment its screen
 * is built, with the time between them.
 */
public class OpenDocTracker {

    private static final String TAG = "OpenDocTracker";

    private static volatile long sOpenStart;

    public static void onOpenDocStart() {
        sOpenStart = SystemClock.elapsedRealtime();
        Log.logInfo(TAG, "open doc start");
    }

    public static void onCreateUI() {
        long start = sOpenStart;
        long cost = start == 0 ? -1 : SystemClock.elapsedRealtime() - start;
        Log.logInfo(TAG, "create ui, " + cost + " ms after the open started");
    }
}
