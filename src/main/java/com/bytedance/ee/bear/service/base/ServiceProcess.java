/*
 * Works out the name of the current Android process, and from it whether this is the main process
 * and which suffix it runs under. getProcessName reads the kernel command line first and falls
 * back to the ActivityManager's running-process list. isMainProcess and getProcessSuffix build on
 * it and treat a name without a colon as the main process. The name and the main-process flag live
 * in static fields shared by all callers.
 */
package com.bytedance.ee.bear.service.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public class ServiceProcess {
    private static boolean mainProcess = false;
    private static String processName;

    public ServiceProcess() {
    }

    public static String getProcessName(Context cxt) {
        if (processName != null) {
            return processName;
        } else {
            // The kernel exposes the command line here: the name is its first field, up to the
            // first NUL (the arguments follow).
            File file = new File("/proc/self/cmdline");
            if (file.exists() && !file.isDirectory()) {
                BufferedReader bufferedReader = null;

                try {
                    FileInputStream in = new FileInputStream(file);
                    bufferedReader = new BufferedReader(new InputStreamReader(in));
                    String line = bufferedReader.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        String name = line.split("\0")[0].trim();
                        return name;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    }

                }
            }

            // fall back to the running processes list when cmdline gave no name
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager manager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
                if (manager != null) {
                    List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
                    if (list != null) {
                        Iterator iterator = list.iterator();

                        while (iterator.hasNext()) {
                            ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) iterator.next();
                            // Matches by pid, and the loop keeps going after a match, so the last
                            // entry with this pid wins.
                            if (process.pid == android.os.Process.myPid()) {
                                processName = process.processName.trim();
                            }
                        }
                    }
                }
            }

            return processName;
        }
    }

    public static String getProcessSuffix(Context cxt) {
        String n = getProcessName(cxt);
        String p = "main";
        int index = n.indexOf(":");
        // A suffix exists only when a colon is followed by at least one character: "com.app:push"
        // gives "push", while "com.app" or "com.app:" keep the default "main".
        if (index >= 0 && index + 1 < n.length()) {
            p = n.subSequence(index + 1, n.length()).toString();
        }

        return p;
    }

    public static boolean isMainProcess(Context cxt) {
        // Only a true answer is cached; a false result is worked out again on every call.
        if (mainProcess) {
            return mainProcess;
        } else {
            // Storing the name here lets later getProcessName calls return it without reading the
            // file again.
            processName = getProcessName(cxt);
            if (!TextUtils.isEmpty(processName) && processName.indexOf(":") == -1) {
                mainProcess = true;
            }

            return mainProcess;
        }
    }

    public static boolean isProcessNamed(Context cxt, String name) {
        String mame = getProcessName(cxt);
        // This is a suffix test, so "push" matches "com.app:push" and also any name that merely
        // ends in those letters.
        return mame.endsWith(name);
    }
}
