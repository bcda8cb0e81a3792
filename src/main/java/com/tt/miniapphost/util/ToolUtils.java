package com.tt.miniapphost.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Process helpers of the runtime.
 */
public class ToolUtils {
    /** The name of the process this runs in, or "" when the system does not say. */
    public static String getCurProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return "";
    }
}
