package com.tt.miniapp.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppBrandLogger;

import java.util.List;

/**
 * Helpers of the mini app screens: leaving the app and ending its process.
 */
public class ToolUtils {
    /** Exit types: 1 back press, 2 the close button. */
    public static void onActivityExit(Activity activity, int exitType) {
        if (activity == null) {
            return;
        }
        AppbrandApplicationImpl.getInst().setStopReason(exitType == 1 ? "backpress" : "click_close_btn");
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public static String getCurProcessName(Context context) {
        return com.tt.miniapphost.util.ToolUtils.getCurProcessName(context);
    }

    /** Ends the named process of this app; the host's own process is never ended. */
    public static void killProcess(Context context, String processName) {
        if (context == null || TextUtils.isEmpty(processName) || TextUtils.equals(processName, context.getPackageName())) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (TextUtils.equals(info.processName, processName)) {
                AppBrandLogger.i("ToolUtils", "kill process", processName);
                Process.killProcess(info.pid);
            }
        }
    }
}
