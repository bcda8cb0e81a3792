package com.ss.android.lark.image.impl;

import android.os.SystemClock;

import com.ss.android.lark.log.Log;

/**
 * Times one picture load, from start to finish, and logs it under its scene.
 */
public class PerfLoadPicMonitor {
    private static final String TAG = "PerfLoadPicMonitor";

    private String scene = "";
    private long startTime = -1;
    private long lastCost = -1;

    public void start(String scene) {
        this.scene = scene == null ? "" : scene;
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Ends the timing; a finish without a start is ignored.
     */
    public void finish(String tag, boolean primaryFlag, boolean secondaryFlag) {
        if (startTime < 0) {
            return;
        }
        lastCost = SystemClock.elapsedRealtime() - startTime;
        startTime = -1;
        Log.d(TAG, "scene=" + scene + " tag=" + tag + " cost=" + lastCost + "ms primary=" + primaryFlag
                + " secondary=" + secondaryFlag);
    }

    /**
     * Milliseconds the last finished load took; -1 before any.
     */
    public long getLastCost() {
        return lastCost;
    }
}
