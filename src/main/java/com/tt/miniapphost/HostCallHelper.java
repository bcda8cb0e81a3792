package com.tt.miniapphost;

import android.os.Process;
import android.text.TextUtils;

/**
 * Answers a call the mini app process made through the host (e.g. open a schema): the answer goes
 * to the call waiting with that id, when it is in this process.
 */
public class HostCallHelper {
    public static void callRemote(String remoteFlag, int callbackId, String msg) {
        if (TextUtils.isEmpty(remoteFlag)) {
            return;
        }
        if (TextUtils.equals(remoteFlag, String.valueOf(Process.myPid()))) {
            HostCallBackManager.getInst().onHostCall(callbackId, msg);
        } else {
            AppBrandLogger.e("HostCallHelper", "no process for remote flag", remoteFlag);
        }
    }
}
