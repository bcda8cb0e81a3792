/*
 * Finds out which process of the app the code runs in and classifies it by the part of the process
 * name after ':'. getProcessName reads /proc/self/cmdline first and falls back to ActivityManager
 * on API 21 and above; the other methods build on it. Results are cached in static fields that all
 * the methods share, and getProcessNamePort calls isInMainProcess first so that the name is cached
 * before it reads it.
 */
package com.ss.android.vc.utils;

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
     * Cached name. It is set by the ActivityManager fallback and by isInMainProcess, but not by
     * the cmdline branch, so getProcessName rereads the file on each call until isInMainProcess
     * has run.
     */
    private static String mStrProcessName;
    /**
     * Only a true result is cached; a false answer is worked out again on every call.
     */
    private static boolean mIsInMainProcess = false;

    /**
     * 获取当前进程名称，主进程的名字就是包名，
     * 其它进程为包名再加进程名
     */
    public static String getProcessName(Context context) {
        if (mStrProcessName != null) {
            return mStrProcessName;
        }

        //some devices can use this
        File file = new File("/proc/self/cmdline");
        if (file.exists() && !file.isDirectory()) {
            BufferedReader processNameReader = null;
            try {
                processNameReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                // the name is the cmdline's first field, up to the first NUL (the arguments follow)
                String processName = processNameReader.readLine();
                if (!TextUtils.isEmpty(processName)) {
                    processName = processName.split("\0")[0].trim();
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (processNameReader != null) {
                        processNameReader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //Api >= 21 can use this
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                final List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
                if (processInfos != null) {
                    for (final ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                        // There is no break, so the last entry with a matching pid wins; with no
                        // match, or below API 21, the method returns null.
                        if (appProcess.pid == android.os.Process.myPid()) {
                            mStrProcessName = appProcess.processName.trim();
                        }
                    }
                }
            }
        }
        return mStrProcessName;
    }

    public static boolean isInMainProcess(Context context) {
        if (mIsInMainProcess) {
            return mIsInMainProcess;
        }

        mStrProcessName = getProcessName(context);
        if (!TextUtils.isEmpty(mStrProcessName)) {
            // A name without ':' is the main process: "com.example.app" is main,
            // "com.example.app:push" is not. A null or empty name counts as not main.
            if (mStrProcessName.indexOf(':') == -1) {
                mIsInMainProcess = true;
            }
        }
        return mIsInMainProcess;
    }

    public static String getProcessNamePort(Context context) {
        if (isInMainProcess(context)) {
            return "";
        }

        // Relies on isInMainProcess above having stored the name in mStrProcessName.
        if (TextUtils.isEmpty(mStrProcessName)) {
            return "unknown";
        }

        String processPort;
        int port = mStrProcessName.indexOf(":");
        if (port != -1) {
            // Takes the text after the first ':', e.g. "com.example.app:push" gives "push".
            processPort = mStrProcessName.substring(port + 1);
        } else {
            processPort = "unknown";
        }
        return processPort;
    }

    public static boolean isInDocsProcess(Context context) {
        return getProcessName(context).endsWith(":docs") || getProcessName(context).endsWith(":p0");
    }

    public static boolean isInMiniAppProcess(Context context) {
        return getProcessName(context).contains(":miniapp");
    }

    public static boolean isInVideoChatProcess(Context context) {
        return getProcessName(context).contains(":zoom_meeting");
    }
}
