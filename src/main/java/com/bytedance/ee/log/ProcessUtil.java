/*
 * Finds the current process name, first from /proc/self/cmdline and otherwise by matching this pid
 * among ActivityManager's running processes. It also derives the part of the name after the first
 * colon. Only the ActivityManager path stores its result in the static cache.
 */
package com.bytedance.ee.log;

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
    // 缓存一份以免多次调用
    private static String processName;

    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }

        // 获取当前进程名的方案之一：读取 /proc/self/cmdline
        File file = new File("/proc/self/cmdline");
        if (file.exists() && !file.isDirectory()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                // cmdline 里获取到的当前进程名
                // the name is its first field, up to the first '\0' (the arguments follow)
                String line = reader.readLine();
                if (!TextUtils.isEmpty(line)) {
                    // Returns without storing into processName, so each call that gets this far
                    // reads the file again.
                    return line.split("\0")[0].trim();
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

        // Below Lollipop no scan is made, and the cached value is returned, which may be null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
                if (processList != null) {
                    for (ActivityManager.RunningAppProcessInfo info : processList) {
                        int pid = android.os.Process.myPid();
                        // If no entry matches, processName stays null and null is returned.
                        if (info.pid == pid) {
                            processName = info.processName.trim();
                        }
                    }
                }
            }
            return processName;
        }
        return processName;
    }

    /**
     * Returns the text after the first colon: "app:push" gives "push", while "app:" and a name
     * with no colon both give an empty suffix.
     */
    public static String getProcessSuffix(Context context) {
        String processName = getProcessName(context);
        String suffix = "";
        int index = processName.indexOf(":");
        if (index >= 0) {
            index += 1;
            if (index < processName.length()) {
                suffix = processName.substring(index, processName.length());
            }
        }
        return suffix;
    }
}
