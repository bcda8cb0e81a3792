package com.bytedance.ee.bear.monitor.npth;

import com.ss.android.crash.log.ANRManager;
import com.bytedance.ee.log.Log;

/**
 * Told of an ANR of a process with the path of its traces; the docs only log it.
 */
public class AnrInfoListener implements ANRManager.AnrInfoLinstener {

    @Override
    public void a(int type, String pid, String traceUriString) {
        Log.w("AnrInfoListener", "anr type=" + type + " pid=" + pid + " traces: " + traceUriString);
    }
}
