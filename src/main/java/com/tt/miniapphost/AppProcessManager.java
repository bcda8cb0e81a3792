/*
 * Assigns mini-apps to a fixed pool of five processes, each tied by position to one placeholder
 * tab activity, one placeholder service and one process-name suffix, and records the assignments
 * in the static processList. getLaunchClass picks a slot for an appId by reusing that app's live
 * process, claiming a single preloaded slot, restoring a saved process name, opening a new slot or
 * evicting one. preloadEmptyProcess uses getEmptyLaunchClass to warm a slot that has no app yet.
 * Every eviction or kill goes through killPreviousProcess, which drops a flag file, asks the
 * slot's service to finish its activity, waits briefly for the file to vanish and then kills the
 * process by pid. LaunchInfo carries the activity class to start, plus flags for whether a process
 * was killed to free the slot and whether the task must be cleared.
 */
package com.tt.miniapphost;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.placeholder.MiniappService0;
import com.tt.miniapphost.placeholder.MiniappService1;
import com.tt.miniapphost.placeholder.MiniappService2;
import com.tt.miniapphost.placeholder.MiniappService3;
import com.tt.miniapphost.placeholder.MiniappService4;
import com.tt.miniapphost.placeholder.MiniappTabActivity0;
import com.tt.miniapphost.placeholder.MiniappTabActivity1;
import com.tt.miniapphost.placeholder.MiniappTabActivity2;
import com.tt.miniapphost.placeholder.MiniappTabActivity3;
import com.tt.miniapphost.placeholder.MiniappTabActivity4;
import com.tt.miniapphost.util.TMAAppLaunchInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppProcessManager {
    private static final String TAG = "AppProcessManager";

    /**
     * Process-name suffixes for the five slots, already passed through replaceProcessName once;
     * most call sites prepend the package name and pass the result through replaceProcessName
     * again, but getProcessNameByClass does not.
     */
    public static final String APPBRAND_PROCESS_ONE = HostDependManager.getInst().replaceProcessName(":miniapp0");
    public static final String APPBRAND_PROCESS_TWO = HostDependManager.getInst().replaceProcessName(":miniapp1");
    public static final String APPBRAND_PROCESS_THREE = HostDependManager.getInst().replaceProcessName(":miniapp2");
    public static final String APPBRAND_PROCESS_FOUR = HostDependManager.getInst().replaceProcessName(":miniapp3");
    public static final String APPBRAND_PROCESS_FIVE = HostDependManager.getInst().replaceProcessName(":miniapp4");

    /**
     * Slot count. The allocation switches only have cases 0 to 4, so a larger value would add
     * entries with no activity class or process name. Below 2, preloadEmptyProcess does nothing.
     */
    private static int MAX_PROCESS = 5;//最多能预加载进程数

    /**
     * Shared slot table read and written by every method here; entries are appended by
     * getLaunchClass and getEmptyLaunchClass and afterwards only changed in place, never removed.
     */
    private static List<ProcessInfo> processList = new ArrayList<>();//最近启动的小程序列表

    /**
     * One slot record. appId is null or empty for a slot reserved by preloading, "-1" for one
     * whose process could not be reused, and otherwise the app assigned to it; lastShowTime drives
     * eviction, and rankScopes is compared on relaunch to force a restart.
     */
    public static class ProcessInfo {
        public String processName;
        public Class activityClass;
        public long lastShowTime;
        public String appId;
        public String rankScopes;
    }

    /**
     * Finds or makes a slot with no app for preloading, in three tiers: an existing empty slot, a
     * new slot while fewer than MAX_PROCESS exist, or an evicted slot whose process is killed
     * first.
     */
    @NonNull
    private static synchronized LaunchInfo getEmptyLaunchClass(Context context) {
        if (AppBrandLogger.debug())
            AppBrandLogger.d(TAG, "getEmptyLaunchClass");
        String packageName = context.getPackageName();
        ProcessInfo previous = null;
        // An entry with null or empty appId is an already preloaded slot; returning it with
        // isAlreadyPreload true lets preloadEmptyProcess skip starting it again.
        for (ProcessInfo processInfo : processList) {
            AppBrandLogger.d(TAG, "processInfo.appId "+processInfo.appId);
            if (TextUtils.isEmpty(processInfo.appId)) {
                previous = processInfo;
                break;
            }
        }
        if (previous != null) {
            if (AppBrandLogger.debug())
                AppBrandLogger.d(TAG, "previous app exists");
            previous.lastShowTime = System.currentTimeMillis();
            return new LaunchInfo(previous.activityClass, false, true);
        }
        int currentProcessCount = processList.size();
        if (currentProcessCount < MAX_PROCESS) {
            if (AppBrandLogger.debug())
                AppBrandLogger.d(TAG, "add new procress " + currentProcessCount);
            ProcessInfo processInfo = new ProcessInfo();
            processInfo.lastShowTime = System.currentTimeMillis();
            // The slot is chosen by list size, so when entries are only appended here the n-th
            // entry gets slot n. appId stays null, which TextUtils.isEmpty counts as empty, so the
            // next call reuses this slot in the first loop.
            switch (currentProcessCount) {
                case 0:
                    processInfo.activityClass = MiniappTabActivity0.class;
                    processInfo.processName = HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_ONE);
                    break;
                case 1:
                    processInfo.activityClass = MiniappTabActivity1.class;
                    processInfo.processName = HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_TWO);
                    break;
                case 2:
                    processInfo.activityClass = MiniappTabActivity2.class;
                    processInfo.processName = HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_THREE);
                    break;
                case 3:
                    processInfo.activityClass = MiniappTabActivity3.class;
                    processInfo.processName = HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_FOUR);
                    break;
                case 4:
                    processInfo.activityClass = MiniappTabActivity4.class;
                    processInfo.processName = HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_FIVE);
                    break;
            }


            processList.add(processInfo);
            AppBrandLogger.d(TAG, "empty process "+processInfo.processName+"---"+processInfo.activityClass);
            return new LaunchInfo(processInfo.activityClass, false,false);
        } else {
            // 选出最久未显示的进程，同一appId重复出现时取后出现的
            ProcessInfo least = processList.get(0);
            // Oldest lastShowTime wins, but a repeated appId takes over as the candidate and later
            // entries are compared against it. Example with appIds A,B,A,C,D and times
            // 50,40,90,30,60: B (40) replaces A, the second A replaces B, C (30) beats 90, D (60)
            // does not, so C is evicted. Two null appIds also count as a repeat, since HashSet
            // holds null.
            Set<String> checkSet = new HashSet<>();
            for (ProcessInfo processInfo : processList) {
                if (!checkSet.contains(processInfo.appId)) {
                    checkSet.add(processInfo.appId);
                    if (processInfo.lastShowTime < least.lastShowTime) {
                        least = processInfo;
                    }
                } else {
                    least = processInfo;
                    AppBrandLogger.d(TAG, "kill same process"+2);
                }
            }
            if (AppBrandLogger.debug())
                AppBrandLogger.d(TAG, "kill least,make new" );
            // The process is killed before the entry is reset; the empty appId then marks the slot
            // as preloaded, and dirty is true because the old process is gone.
            killPreviousProcess(context, least.processName, packageName, least.appId);
            least.lastShowTime = System.currentTimeMillis();
            least.appId = "";
            return new LaunchInfo(least.activityClass, true,false);
        }
    }

    /**
     * Refreshes lastShowTime on every entry with this appId, so eviction treats it as recently
     * shown; a null appId matches entries whose appId is null.
     */
    public static void updateProcessInfoIfActivityStart(String appId)
    {
        for (ProcessInfo processInfo : processList) {
            if (TextUtils.equals(appId, processInfo.appId)) {
                processInfo.lastShowTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Kills the process of every recorded slot one after another, each call possibly blocking for
     * the flag-file wait; processList and each entry's appId are left unchanged.
     */
    public static void killAllProcess()
    {
        Context ctx  =  AppbrandContext.getInst().getApplicationContext();
        if (processList.isEmpty()) {
            AppBrandLogger.d(TAG, "killAllProcess processList.isEmpty()");
        } else {
            String packageName = ctx.getPackageName();
            for (ProcessInfo current : processList) {
                killPreviousProcess(ctx, current.processName,  packageName, current.appId);
            }
        }
    }

    /**
     * Kills only the first slot whose appId equals the argument; a null argument matches nothing,
     * and the entry itself is left as it is.
     */
    public static void killProcess(String appId)
    {
        Context ctx  =  AppbrandContext.getInst().getApplicationContext();
        if (processList.isEmpty()) {
            AppBrandLogger.d(TAG, "killAllProcess processList.isEmpty()");
        } else {
            for (ProcessInfo current : processList) {
                if (current.appId != null && current.appId.equals(appId)) {
                    killPreviousProcess(ctx, current.processName, ctx.getPackageName(), current.appId);
                    break;
                }
            }
        }
    }

    /**
     * Finishes and removes the task of every still-referenced activity in ActivityContainer, then
     * kills the slot process mapped from activityClass, using the appId of the app currently
     * loaded in AppbrandApplication.
     */
    public static void killCurrentProcess(Class activityClass) {
        List<WeakReference<Activity>> activityContainer = ActivityContainer.getInst().getActivitys();
        for (WeakReference<Activity> reference : activityContainer) {
            Activity activity = reference.get();
            if (activity != null) {
                activity.finishAndRemoveTask();
            }
        }
        Context context  =  AppbrandContext.getInst().getApplicationContext();
        // The name comes from getProcessNameByClass, and killPreviousProcess acts only when it
        // equals one of the five names built through replaceProcessName.
        killPreviousProcess(context, AppProcessManager.getProcessNameByClass(context, activityClass), context.getPackageName(), AppbrandApplication.getInst().getAppInfo().appId);
    }

    private static void killPreviousProcess(Context context, String previousProcessName, String packageName, String appId) {
        if (AppBrandLogger.debug())
            AppBrandLogger.d(TAG, "killPreviousProcess ", previousProcessName, " ", packageName, " ", appId);
        Intent serviceIntent = null;
        // A flag file named after the process is created under the files directory before the
        // finish command is sent; an already existing file is reused, and a failed create is only
        // printed.
        File fileProcessFlag = new File(context.getFilesDir(), previousProcessName);
        if (!fileProcessFlag.exists()) {
            try {
                fileProcessFlag.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Maps the process name back to its slot's service. A name that matches none of the five
        // leaves the intent null, so nothing is sent and nothing is killed.
        if (TextUtils.equals(previousProcessName, HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_ONE))) {
            serviceIntent = new Intent(context, MiniappService0.class);
        } else if (TextUtils.equals(previousProcessName, HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_TWO))) {
            serviceIntent = new Intent(context, MiniappService1.class);
        } else if (TextUtils.equals(previousProcessName, HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_THREE))) {
            serviceIntent = new Intent(context, MiniappService2.class);
        } else if (TextUtils.equals(previousProcessName, HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_FOUR))) {
            serviceIntent = new Intent(context, MiniappService3.class);
        } else if (TextUtils.equals(previousProcessName, HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_FIVE))) {
            serviceIntent = new Intent(context, MiniappService4.class);
        }
        if (serviceIntent != null) {
            boolean sendFinish;
            // The target slot's service receives the finishActivity command together with the
            // process name it is meant for.
            serviceIntent.putExtra("command", "finishActivity");
            serviceIntent.putExtra("process", previousProcessName);
            try {
                context.startService(serviceIntent);
                sendFinish = true;
            } catch (Exception e) {
                e.printStackTrace();
                sendFinish = false;
            }
            // 等待目标进程删除标记文件，最多约100次
            int loopCount = 0;
            // The wait runs only if startService did not throw, ends as soon as the flag file is
            // gone, and otherwise gives up after 101 sleeps of 10 ms, about one second on the
            // calling thread.
            while (sendFinish) {
                loopCount++;
                if (AppBrandLogger.debug())
                    AppBrandLogger.d(TAG, "wait " + loopCount);
                if (!fileProcessFlag.exists()) {
                    break;
                }
                SystemClock.sleep(10);
                if (loopCount > 100) {
                    break;
                }
            }
            // The kill happens whether or not the flag file disappeared or the command was sent.
            boolean killSuccess = killProcess(context, previousProcessName);
            if (AppBrandLogger.debug()) {
                AppBrandLogger.d(TAG, "kill process " + previousProcessName + " success " + killSuccess);
            }
        } else {
            AppBrandLogger.e(TAG, "serviceIntent == null");
        }
    }

    /**
     * Warms one slot with no app by starting its service with isPreloadEmptyProcess set; it does
     * nothing when useAllMiniProcess is false or fewer than two slots are allowed.
     */
    public synchronized static void preloadEmptyProcess(@NonNull Context context, boolean useAllMiniProcess) {
        AppBrandLogger.d(TAG, "preloadEmptyProcess " + useAllMiniProcess);
        if (!useAllMiniProcess || MAX_PROCESS < 2)
            return;
        // This may evict and kill the least recently shown slot when all slots are in use. The
        // slot stays recorded with an empty appId even if starting the service below throws.
        LaunchInfo launchInfo = getEmptyLaunchClass(context);
        AppBrandLogger.d(TAG, "preloadEmpty Name>>>>>>" + launchInfo.LaunchClazz.getName());
        if (launchInfo.isAlreadyPreload) {
            AppBrandLogger.d(TAG, "launchInfo.isAlreadyPreload");
            return;
        }
        Intent intent = null;
        AppBrandLogger.d(TAG, "dest process not exists,preload it " + launchInfo.LaunchClazz.getName());
        // Class identity maps the activity back to its slot's service, the same index as in
        // getEmptyLaunchClass.
        if (MiniappTabActivity0.class == launchInfo.LaunchClazz) {
            intent = new Intent(context, MiniappService0.class);
        } else if (MiniappTabActivity1.class == launchInfo.LaunchClazz) {
            intent = new Intent(context, MiniappService1.class);
        } else if (MiniappTabActivity2.class == launchInfo.LaunchClazz) {
            intent = new Intent(context, MiniappService2.class);
        } else if (MiniappTabActivity3.class == launchInfo.LaunchClazz) {
            intent = new Intent(context, MiniappService3.class);
        } else if (MiniappTabActivity4.class == launchInfo.LaunchClazz) {
            intent = new Intent(context, MiniappService4.class);
        }
        if (intent != null) {
            intent.putExtra("isPreloadEmptyProcess", true);
            try {
                HostDependManager.getInst().startPluginService(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Kills the first running process whose name matches exactly and returns true after a 100 ms
     * pause. It returns false if ActivityManager is unavailable or no name matches; if killing
     * throws, it moves on to the remaining processes.
     */
    private static boolean killProcess(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);

        if (am == null) {
            return false;
        }

        // This local list shadows the static processList and holds the system's running processes,
        // not slot records.
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();// 获得运行在手机上的所有进程

        for (ActivityManager.RunningAppProcessInfo info : processList) {
            if (TextUtils.equals(info.processName, processName)) {
                try {
                    android.os.Process.killProcess(info.pid);
                    Thread.sleep(100);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Result of slot selection; the two-argument constructor leaves isAlreadyPreload false, and
     * clear-task stays true unless getLaunchClass reuses a live process.
     */
    public static class LaunchInfo {
        public LaunchInfo(Class clazz, boolean isNeedSubstitutePage) {
            this.LaunchClazz = clazz;
            this.dirty = isNeedSubstitutePage;
        }

        public LaunchInfo(Class clazz, boolean isNeedSubstitutePage, boolean isPreload) {
            this.LaunchClazz = clazz;
            this.dirty = isNeedSubstitutePage;
            this.isAlreadyPreload = isPreload;
        }

        public Class LaunchClazz;
        public boolean dirty;//是否杀掉了原有进程  true是
        public boolean isAlreadyPreload;//是否已经预加载
        public boolean isNeedClearTaskBeforeStartActivity = true;//复用仍在运行的进程时为false，默认true
    }

    /**
     * 调度对应的进程，用来启动小程序
     */
    public synchronized static LaunchInfo getLaunchClass(Context context, String appId, boolean needSubstitute, String rankScopes) {
        // Returns null for an empty appId. Otherwise it tries, in order, the app's own live slot,
        // a single preloaded slot, a process name saved for the app, a new slot and finally
        // eviction; the first step that succeeds returns.
        AppBrandLogger.d(TAG, "getLaunchClass appId " + appId);
        if (TextUtils.isEmpty(appId))
            return null;
        String packageName = context.getPackageName();
        ProcessInfo previous = null;
        for (ProcessInfo processInfo : processList) {
            AppBrandLogger.d(TAG, "getLaunchClass appId " + appId + " " + processInfo.appId);
            if (appId.equals(processInfo.appId)) {
                previous = processInfo;
                break;
            }
        }

        if (previous != null) {
            if (AppBrandLogger.debug())
                AppBrandLogger.d(TAG, "getLaunchClass previous app exists");
            previous.lastShowTime = System.currentTimeMillis();
            // A change in rankScopes, compared with the value stored at the last launch, forces a
            // restart just like needSubstitute.
            needSubstitute = needSubstitute || !TextUtils.equals(rankScopes, previous.rankScopes);
            boolean processReusable = ensureTargetProcessMatch(context, getProcessNameByClass(context, previous.activityClass), appId, needSubstitute);
            if (processReusable) {
                AppBrandLogger.d(TAG, "process is alive， open again process == " + previous.processName);
                LaunchInfo launchInfo = new LaunchInfo(previous.activityClass, false);
                launchInfo.isNeedClearTaskBeforeStartActivity = false;
                return launchInfo;
            } else {
                // lastShowTime 0 makes this entry the oldest for eviction, and "-1" is non-empty,
                // so it no longer matches this appId and is not taken for a preloaded slot.
                previous.lastShowTime = 0;
                previous.appId = "-1";
            }
        }

        ProcessInfo preloadProcessInfo = null;
        int preloadProcessCount = 0;
        // Counts empty-appId entries; a preloaded slot is claimed only when exactly one exists.
        // With appIds A, "" and "", the count is 2 and both are skipped.
        for (ProcessInfo processInfo : processList) {
            AppBrandLogger.d(TAG, "getLaunchClass appId2 " + appId + " " + processInfo.appId);
            if (TextUtils.isEmpty(processInfo.appId)) {
                preloadProcessInfo = processInfo;
                preloadProcessCount++;
            }
        }
        if (preloadProcessInfo != null && preloadProcessCount == 1) {
            if (AppBrandLogger.debug())
                AppBrandLogger.d(TAG, "getLaunchClass preload process exists");
            preloadProcessInfo.lastShowTime = System.currentTimeMillis();
            preloadProcessInfo.rankScopes = rankScopes;
            AppBrandLogger.d(TAG, "getLaunchClass preload process exists2 runningAppId " + TMAAppLaunchInfo.getRunningApp(preloadProcessInfo.processName)+" appId " +appId+ " "+preloadProcessInfo.processName);
            preloadProcessInfo.appId = appId;
            return new LaunchInfo(preloadProcessInfo.activityClass, false);
        } else {
            AppBrandLogger.d(TAG, "getLaunchClass preload process exists, but count is not one "+preloadProcessCount);
        }

        // A saved process name adds a new entry for that slot without checking MAX_PROCESS, so the
        // list can grow past five entries. If the name matches none of the five, activityClass
        // stays null and is returned as is.
        String localSavedProcessName = TMAAppLaunchInfo.getProcessNameByAppid(appId);
        if (!TextUtils.isEmpty(localSavedProcessName)) {
            AppBrandLogger.d(TAG, "getLaunchClass local processName " + localSavedProcessName);
            ProcessInfo local = new ProcessInfo();
            local.lastShowTime = System.currentTimeMillis();
            local.processName = localSavedProcessName;
            local.rankScopes = rankScopes;
            if (TextUtils.equals(localSavedProcessName, HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_ONE))) {
                local.activityClass = MiniappTabActivity0.class;
            } else if (TextUtils.equals(localSavedProcessName, HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_TWO))) {
                local.activityClass = MiniappTabActivity1.class;
            } else if (TextUtils.equals(localSavedProcessName, HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_THREE))) {
                local.activityClass = MiniappTabActivity2.class;
            } else if (TextUtils.equals(localSavedProcessName, HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_FOUR))) {
                local.activityClass = MiniappTabActivity3.class;
            } else if (TextUtils.equals(localSavedProcessName, HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_FIVE))) {
                local.activityClass = MiniappTabActivity4.class;
            }
            local.appId = appId;
            processList.add(local);
            return new LaunchInfo(local.activityClass, false);
        }

        //startMiniApp
        int currentProcessCount = processList.size();
        // Same slot-by-size allocation as getEmptyLaunchClass, but the entry is bound to appId at
        // once.
        if (currentProcessCount < MAX_PROCESS) {
            AppBrandLogger.d(TAG, "getLaunchClass add new procress2 " + currentProcessCount);
            ProcessInfo processInfo = new ProcessInfo();
            processInfo.lastShowTime = System.currentTimeMillis();
            processInfo.rankScopes = rankScopes;
            switch (currentProcessCount) {
                case 0:
                    processInfo.activityClass = MiniappTabActivity0.class;
                    processInfo.processName = HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_ONE);
                    break;
                case 1:
                    processInfo.activityClass = MiniappTabActivity1.class;
                    processInfo.processName = HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_TWO);
                    break;
                case 2:
                    processInfo.activityClass = MiniappTabActivity2.class;
                    processInfo.processName = HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_THREE);
                    break;
                case 3:
                    processInfo.activityClass = MiniappTabActivity3.class;
                    processInfo.processName = HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_FOUR);
                    break;
                case 4:
                    processInfo.activityClass = MiniappTabActivity4.class;
                    processInfo.processName = HostDependManager.getInst().replaceProcessName(packageName+APPBRAND_PROCESS_FIVE);
                    break;
            }

            AppBrandLogger.d(TAG, "getLaunchClass preload process exists1 runningAppId " + TMAAppLaunchInfo.getRunningApp(processInfo.processName)+" appId " +appId+ " "+processInfo.processName);
            processInfo.appId = appId;
            processList.add(processInfo);
            return new LaunchInfo(processInfo.activityClass, false);
        } else {
            // 选出要复用的进程：最久未显示的，或appId重复、正在运行已记录app的进程
            Set<String> checkSet = new HashSet<>();
            // Same oldest-or-repeat rule as getEmptyLaunchClass, plus a process whose running app
            // is already in checkSet becomes the candidate. The check runs after this entry's own
            // appId is added, so if every process runs its recorded app the last entry is chosen
            // whatever the times.
            ProcessInfo least = processList.get(0);
            for (ProcessInfo processInfo : processList) {
                if (!checkSet.contains(processInfo.appId)) {
                    checkSet.add(processInfo.appId);
                    if (processInfo.lastShowTime < least.lastShowTime) {
                        least = processInfo;
                    }
                } else {
                    least = processInfo;
                    AppBrandLogger.d(TAG, "getLaunchClass kill same process");
                }
                if (checkSet.contains(TMAAppLaunchInfo.getRunningApp(processInfo.processName))) {
                    least = processInfo;
                    AppBrandLogger.d(TAG, "getLaunchClass kill same getRunningApp process");
                }
            }

            if (AppBrandLogger.debug())
                AppBrandLogger.d(TAG, "getLaunchClass kill least,make new" );

            // The old process is killed before the entry is rebound to the new appId and
            // rankScopes; dirty true reports that.
            killPreviousProcess(context, least.processName, packageName, least.appId);
            least.lastShowTime = System.currentTimeMillis();
            least.appId = appId;
            least.rankScopes = rankScopes;
            return new LaunchInfo(least.activityClass, true);
        }
    }

    /**
     * Builds the slot process name from the class without a second replaceProcessName call; any
     * class other than the five returns an empty string.
     */
    private static String getProcessNameByClass(Context context, Class activityClass) {
        String packageName = context.getPackageName();
        String processName = "";
        if (activityClass == MiniappTabActivity0.class) {
            processName = packageName+APPBRAND_PROCESS_ONE;
        } else if (activityClass == MiniappTabActivity1.class) {
            processName = packageName+APPBRAND_PROCESS_TWO;
        } else if (activityClass == MiniappTabActivity2.class) {
            processName = packageName+APPBRAND_PROCESS_THREE;
        } else if (activityClass == MiniappTabActivity3.class) {
            processName = packageName+APPBRAND_PROCESS_FOUR;
        } else if (activityClass == MiniappTabActivity4.class) {
            processName = packageName+APPBRAND_PROCESS_FIVE;
        }
        return processName;
    }

    /**
     * 确保目标进程运行的是对应的小程序
     * 需要强制重启或运行的不是该小程序时杀死进程，返回进程是否可直接复用
     */
    private static boolean ensureTargetProcessMatch(Context context, String processName, String appId, boolean forceReStartProcess) {
        // The process is killed when it runs and either a restart is forced or it runs an app
        // other than appId. It returns true only for a running process that was not killed; a
        // stopped process returns false without any kill.
        AppBrandLogger.d(TAG, "ensureTargetProcessMatch processName " + processName + " " + appId + " " + forceReStartProcess);
        boolean processRunning = isProcessExists(context, processName);
        boolean killProcess = false;
        if (forceReStartProcess && processRunning) {
            AppBrandLogger.d(TAG, "ensureTargetProcessMatch forceReStartProcess && processRunning ");
            killProcess = true;
        }

        String runningApp = TMAAppLaunchInfo.getRunningApp(processName);
        AppBrandLogger.d(TAG, "ensureTargetProcessMatch runningApp ", runningApp);
        // An empty appId skips the app check, so only a forced restart can kill in that case.
        if (processRunning && !TextUtils.isEmpty(appId) && !TextUtils.equals(appId, runningApp)) {
            AppBrandLogger.d(TAG, "ensureTargetProcessMatch forceReStartProcess && processRunning ", processName);
            killProcess = true;
        }
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(TAG, "ensureTargetProcessMatch killProcess ", killProcess);
        }
        if (killProcess) {
            killPreviousProcess(context, processName, context.getPackageName(), appId);
        }
        return processRunning && !killProcess;
    }

    /**
     * Exact-name linear scan over the system's running processes.
     */
    private static boolean isProcessExists(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
            if (TextUtils.equals(processName, runningAppProcessInfo.processName))
                return true;
        }
        return false;
    }
}
