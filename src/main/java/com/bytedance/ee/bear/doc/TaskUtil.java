/*
 * Reports device and app memory figures as readable strings. Each getter computes its figure once,
 * caches the formatted string in a static field and returns that same string afterwards, so each
 * figure is a snapshot from its first computation. The ActivityManager is fetched from the first
 * non-null context and shared by all three getters.
 */
package com.bytedance.ee.bear.doc;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TaskUtil {

    private static ActivityManager activityManager;

    private static String cachedAvailMem = "";
    private static String cachedTotalMem = "";
    private static String cachedAppMem = "";

    public static String getAvailableMemory(Context context) {
        // An empty cache means not yet computed; a null context returns an empty string without
        // filling the cache, so a later call can still compute it.
        if (!TextUtils.isEmpty(cachedAvailMem)) return cachedAvailMem;
        if (null == context) return "";

        if (null == activityManager) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        // 获取android当前可用内存大小
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        cachedAvailMem = formatSize(mi.availMem);
        return cachedAvailMem;
    }

    public static String getTotalMemory(Context context) {
        if (!TextUtils.isEmpty(cachedTotalMem)) return cachedTotalMem;
        if (null == context) return "";

        if (null == activityManager) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        cachedTotalMem = formatSize(mi.totalMem);
        return cachedTotalMem;
    }

    public static String getAppMemory(Context context) {
        if (!TextUtils.isEmpty(cachedAppMem)) return cachedAppMem;
        if (null == context) return "";
        if (null == activityManager) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        long totalSize = 0;
        List<Integer> pids = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
            // Substring matching on the package name also picks up the app's secondary processes,
            // whose names start with the package name followed by a suffix such as ":push".
            if (processInfo.processName.contains(context.getPackageName())) {
                pids.add(processInfo.pid);
            }
        }
        int[] pidArray = new int[pids.size()];
        for (int i = 0; i < pids.size(); i++) {
            pidArray[i] = pids.get(i);
        }
        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pidArray);
        for (int i = 0; i < pids.size(); i++) {
            totalSize = totalSize + memoryInfos[i].getTotalPrivateDirty();
        }
        // Private dirty totals are in kilobytes, so they are scaled to bytes: 51200 KB becomes
        // 52428800 bytes and formats as "50MB".
        cachedAppMem = formatSize(totalSize * 1024);
        return cachedAppMem;
    }

    /**
     * Picks the largest unit below the next threshold and prints at most two decimals: 1023 gives
     * "1023bytes", 1536 gives "1.5KB", and 1 TiB or more gives "over flow".
     */
    public static String formatSize(long totalSize) {
        DecimalFormat format = new DecimalFormat("##.##");
        if (totalSize < 1024) {
            return totalSize + "bytes";
        } else if (totalSize < 1024 * 1024) {
            return format.format(totalSize / 1024.0) + "KB";
        } else if (totalSize < 1024 * 1024 * 1024) {
            return format.format(totalSize / 1024.0 / 1024) + "MB";
        } else if (totalSize < 1024L * 1024 * 1024 * 1024) {
            return format.format(totalSize / 1024.0 / 1024 / 1024) + "GB";
        } else {
            return "over flow";
        }
    }
}
