/*
 * Implements the ANR info callback with an empty body, so every notification is ignored.
 */
package com.ss.android.lark.crash.npth;

import com.ss.android.crash.log.ANRManager;

public class AnrInfoListener implements ANRManager.AnrInfoLinstener {
    @Override
    public void a(int i, String pid, String traceUriString) {
    }
}
