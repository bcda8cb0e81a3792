/*
 * Finds the current process's name and derives from it whether this is the main process and which
 * suffix follows the colon in a secondary process name. getProcessName reads /proc/self/cmdline
 * and falls back to ActivityManager's running-process list. getProcessSuffix, appendProcessSuffix,
 * isMainProcessCheck and isProcessNameEndingWith all build on it. Two static fields keep the name
 * and a positive main-process result for later calls.
 */
package com.bytedance.ee.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ProcessUtil {

    /**
     * Set by the ActivityManager fallback and by isMainProcessCheck, and returned directly once
     * non-null.
     */
    private static String processName = null;

    /**
     * Only a true result is kept; false is recomputed on each call.
     */
    private static boolean isMainProcess = false;

    public static String getProcessName(Context context) {
        if (null != processName) {
            return processName;
        }
        final String source = "/proc/self/cmdline";
        final File cmdlineFile = new File(source);
        if (cmdlineFile.exists() && !cmdlineFile.isDirectory()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(cmdlineFile)));
                // This local variable shadows the static field, so a name found here is returned
                // without filling the cache.
                final String processName = reader.readLine();
                if (!TextUtils.isEmpty(processName)) {
                    // the name is the cmdline's first field, up to the first NUL (the arguments follow)
                    return processName.split("\0")[0].trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Reached only when cmdline gave nothing; below API 21 this returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            if (null != am) {
                List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
                if (null != processInfoList) {
                    for (ActivityManager.RunningAppProcessInfo app : processInfoList) {
                        if (app.pid == android.os.Process.myPid()) {
                            // A process with our own pid stores its name in the static cache; if
                            // none matches, the cache stays null.
                            processName = app.processName.trim();
                        }
                    }
                }
            }
        }
        return processName;
    }

    public static String getProcessSuffix(Context context) {
        String processName = getProcessName(context);
        // The name must not be null here. "com.app:push" gives "push", while "com.app" and
        // "com.app:" both give "".
        int processIndex = processName.indexOf(":");
        if (processIndex >= 0 && (processIndex + 1) < processName.length()) {
            return processName.subSequence(processIndex + 1, processName.length()).toString();
        }
        return "";
    }

    public static String appendProcessSuffix(Context context, String name) {
        if (isMainProcessCheck(context)) {
            return name;
        }
        // A name "db" in process "com.app:push" becomes "db_push".
        return name + "_" + getProcessSuffix(context);
    }

    public static boolean isMainProcessCheck(Context context) {
        if (isMainProcess) {
            return isMainProcess;
        }
        // Also fills the shared name cache; a non-empty name without a colon counts as the main
        // process.
        processName = getProcessName(context);
        if (!TextUtils.isEmpty(processName) && -1 == processName.indexOf(":")) {
            isMainProcess = true;
        }
        return isMainProcess;
    }

    public static boolean isProcessNameEndingWith(Context context, String endName) {
        // Compares the full name, so "com.app:push" ends with both "push" and ":push".
        return getProcessName(context).endsWith(endName);
    }
}
