package com.tt.miniapphost.host_bridge;

import android.os.Process;

/**
 * Names the mini app process a host call comes from, so the answer finds its way back.
 */
public class HostCallActionHelper {
    public static String getProcessFlag() {
        return String.valueOf(Process.myPid());
    }
}
