// Stands in for the maker's shared utility library (com.ss.android.util): which process this is. The main
// process is named as the package; the others "package:name", and their suffix is "name".
package com.ss.android.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ProcessUtil {
    private static volatile String sProcessName;

    public static String getProcessName(Context context) {
        String name = sProcessName;
        if (name != null) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = readCmdline();
        }
        if (!TextUtils.isEmpty(name)) {
            sProcessName = name;
        }
        return name;
    }

    public static int getProcessId(Context context) {
        return Process.myPid();
    }

    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        return context != null && name != null && name.equals(context.getPackageName());
    }

    /** Same as isMainProcess, asked afresh rather than from the name remembered. */
    public static boolean isMainProcessCheck(Context context) {
        sProcessName = null;
        return isMainProcess(context);
    }

    /** "" in the main process, else the part after ':' ("push" for "package:push"). */
    public static String getProcessSuffix(Context context) {
        String name = getProcessName(context);
        if (name == null) {
            return "";
        }
        int colon = name.indexOf(':');
        return colon < 0 ? "" : name.substring(colon + 1);
    }

    /** name unchanged in the main process, else "name_suffix", so each process has its own file. */
    public static String appendProcessSuffix(Context context, String name) {
        String suffix = getProcessSuffix(context);
        return TextUtils.isEmpty(suffix) ? name : name + "_" + suffix;
    }

    public static boolean isProcessNameEndingWith(Context context, String ending) {
        String name = getProcessName(context);
        return name != null && ending != null && name.endsWith(ending);
    }

    /** the docs process: ":docs" (or the plugin process ":p0" it runs in) */
    public static boolean isDocsProcess(Context context) {
        return isProcessNameEndingWith(context, ":docs") || isProcessNameEndingWith(context, ":p0");
    }

    /** the same as isDocsProcess */
    public static boolean isDocProcess(Context context) {
        return isDocsProcess(context);
    }

    private static String readCmdline() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            if (n <= 0) {
                return null;
            }
            int end = 0;
            while (end < n && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }
}
