/*
 * Finds the current process name, from /proc/self/cmdline when possible and otherwise from
 * ActivityManager's running processes, and derives the suffix after the colon that marks a
 * secondary process.
 */
package com.bytedance.ee.bear.performance.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ProcessUtil {

    private static String processName;
    private static boolean initialized;

    /**
     * 获取当前app的进程名称
     *
     * @param context 上下文
     * @return processName
     */
    public static String getProcessName(Context context) {
        // Only the ActivityManager path stores processName; a name read from cmdline is returned
        // without storing it, so the file is read again on each call.
        if (processName != null) {
            return processName;
        }

        // /proc/self/cmdline starts with this process's name, up to its first NUL (the arguments
        // follow); trim strips whitespace.
        File cmdFile = new File("/proc/self/cmdline");
        if (cmdFile.exists() && !cmdFile.isDirectory()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(cmdFile)));
                String cmd = reader.readLine();
                if (!TextUtils.isEmpty(cmd)) {
                    return cmd.split("\0")[0].trim();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }


        // This point is reached when cmdline is missing, empty or cannot be read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE));
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
                if (processInfos != null) {
                    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                        // The process is matched by pid; if no entry matches, processName stays
                        // null and null is returned.
                        if (info.pid == Process.myPid()) {
                            processName = info.processName.trim();
                        }
                    }
                }
            }

        }
        return processName;
    }

    public static String getProcessSuffix(Context context) {
        String processName = getProcessName(context);
        // This step needs a non-null name from getProcessName. For example, in com.x:push the
        // colon sits at index 5, so the suffix starts at index 6 and is push.
        int index = processName.indexOf(":");
        if (index >= 0) {
            index = index + 1;
            // A trailing colon, as in com.x:, leaves nothing after it, so this case falls through
            // to the empty suffix.
            if (index < processName.length()) {
                return processName.subSequence(index, processName.length()).toString();
            }
        }

        // A name with no colon, such as the main process, gets the empty suffix.
        return "";
    }

}
