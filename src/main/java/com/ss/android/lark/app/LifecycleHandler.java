/*
 * Tracks whether the app is in the foreground by counting started activities. It reacts to the 0→1
 * and 1→0 transitions by switching toasts, network state, focus statistics, floating dialogs, push
 * level and client-service callbacks. Resumed and paused activities update the app-state service's
 * top activity, and memory-trim callbacks are forwarded in the main process. Module services are
 * looked up once when the class loads. State is static and shared by the single handler that setup
 * registers.
 */
package com.ss.android.lark.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.appstate.service.IAppStateService;
import com.ss.android.lark.appstate.service.IClientService;
import com.ss.android.lark.badge.service.IBadgeModule;
import com.ss.android.lark.badge.service.IBadgeService;
import com.ss.android.lark.base.activity.AppActivity;
import com.ss.android.lark.ding.DingController;
import com.ss.android.lark.ding.helper.FloatDialogHelper;
import com.ss.android.lark.event.BackToFrontEvent;
import com.ss.android.lark.http.netstate.NetworkStateManager;
import com.ss.android.lark.http.netstate.NetworkUtils;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.focus.FocusHitPoint;
import com.ss.android.lark.statistics.perf.PerfBootMonitor;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.wschannel.service.IWschannelModule;
import com.ss.android.lark.wschannel.service.IWschannelService;
import com.ss.android.thread.CoreThreadPool;
import com.ss.android.util.ProcessUtil;

public class LifecycleHandler extends FragmentManager.FragmentLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private final String TAG = "LifecycleHandler";
    /**
     * Number of activities started and not yet stopped. For example, A starts (1), B starts (2)
     * and A stops (1), so the app stays in the foreground. Only B stopping (0) sends it to the
     * background.
     */
    private static int startedCount = 0;
    /**
     * These lookups run during class initialization and chain straight onto getModule, so the
     * modules must already be registered when the class is first loaded.
     */
    private static IBadgeService sBadgeService = LarkModuleManager.getModule(IBadgeModule.class).getBadgeService();
    private static IWschannelService sWschannelService = LarkModuleManager.getModule(IWschannelModule.class).getWschannelService();
    private static IClientService sClientService = LarkModuleManager.getModule(IAppStateModule.class).getClientService();
    private static IAppStateService sApplicationService = LarkModuleManager.getModule(IAppStateModule.class).getAppStateService();
    private static Application sApplication;

    private LifecycleHandler() {
        // Resetting the count means it only tracks activities started after this handler is
        // registered.
        startedCount = 0;
    }

    public static void setup(Application application) {
        LifecycleHandler lifecycleHandler = new LifecycleHandler();
        application.registerActivityLifecycleCallbacks(lifecycleHandler);
        application.registerComponentCallbacks(lifecycleHandler);
        // Stored for onTrimMemory, which has no activity to run the main-process check on.
        sApplication = application;
    }

    private static void updateAppIconBadgeCount(Activity activity) {
        IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        if (accountManager != null && accountManager.isLoggedIn()) {
            sBadgeService.setAppBadgeCount(activity, sBadgeService.getBadgeCount());
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(final Activity activity, Bundle bundle) {
        if (activity instanceof AppActivity) {
            // preload the UI on a background handler with raised priority
            CoreThreadPool.getBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {
                    // 10 and 5 are Thread.MAX_PRIORITY and Thread.NORM_PRIORITY. The priority is
                    // put back after preloading because the background handler's thread is shared
                    // with other work.
                    Thread.currentThread().setPriority(10);
                    ((AppActivity) activity).preloadUI();
                    Thread.currentThread().setPriority(5);
                }
            });
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        int previousCount = startedCount;
        startedCount = previousCount + 1;
        sApplicationService.setForeground(startedCount > 0);
        // Only the first started activity counts as a return to the foreground, so switching
        // between activities doesn't repeat this block.
        if (previousCount == 0) {
            Log.i("LifecycleHandler", "app change to forground");
            UIToast.enable();
            NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(activity);
            // Network type is read again because it may have changed while the app was in the
            // background.
            NetworkStateManager.getInstance().updateNetworkType(type);
            FocusHitPoint.Companion.updateCurrentStatus(1L);
            DingController.getInstance().onAppForeground();
            FloatDialogHelper.getInstance().setAppForeground(true);
            // The current activity is set before showing, because the floating dialog is shown on
            // top of it.
            FloatDialogHelper.getInstance().setCurrentActivity(activity);
            FloatDialogHelper.getInstance().showFloatDialog();
            updateAppIconBadgeCount(activity);
            Class<?> cls = activity.getClass();
            EventBus.getDefault().trigger(new BackToFrontEvent(cls));
            // Client-service foreground and background callbacks are limited to the main process,
            // so other processes hosting activities don't send them.
            if (sClientService != null && ProcessUtil.isMainProcess(activity)) {
                sClientService.onForeground();
            }
        }
        if (sApplicationService != null) {
            // Set on every start, not only on the first, and it is never reset here.
            sApplicationService.setLaunched(true);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(final Activity activity) {
        Log.i("LifecycleHandler", activity.getClass().getSimpleName() + " resumed");
        if (sApplicationService != null) {
            sApplicationService.setTopActivity(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        if (sApplicationService != null) {
            // Cleared on pause, so between one activity pausing and the next resuming no top
            // activity is set.
            sApplicationService.setTopActivity(null);
        }
        // Boot performance monitoring stops at the first pause of any activity.
        PerfBootMonitor.setDisabled(true);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (sApplicationService != null) {
            sApplicationService.setForeground(startedCount > 0);
        }
        // The last started activity stopping marks the move to the background and undoes the
        // foreground steps.
        if (startedCount == 0) {
            Log.i("LifecycleHandler", "app change to background");
            UIToast.disable();
            if (sWschannelService != null) {
                // Push level 2 is set only on entering the background.
                sWschannelService.setPushLevel(2);
            }
            FocusHitPoint.Companion.updateCurrentStatus(2L);
            FloatDialogHelper.getInstance().setAppForeground(false);
            FloatDialogHelper.getInstance().hideFloatDialog();
            if (sClientService != null && ProcessUtil.isMainProcess(activity)) {
                sClientService.onBackground();
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override // android.content.ComponentCallbacks2
    public void onTrimMemory(int i) {
        // 40 is ComponentCallbacks2.TRIM_MEMORY_BACKGROUND, so only the background, moderate (60)
        // and complete (80) levels pass. The running levels (5–15) and UI-hidden (20) are ignored.
        if (i >= 40 && sClientService != null && ProcessUtil.isMainProcess(sApplication)) {
            sClientService.onTrimMemory();
        }
    }

    @Override // android.content.ComponentCallbacks
    public void onLowMemory() {
    }

    @Override
    public void onFragmentResumed(FragmentManager fragmentManager, Fragment fragment) {
        // Glide's SupportRequestManagerFragment is an invisible helper fragment, so it is left out
        // to keep the resume log to user-facing fragments.
        if (!(fragment instanceof SupportRequestManagerFragment)) {
            Log.i("LifecycleHandler", fragment.getClass().getSimpleName() + " resumed");
        }
    }

    /**
     * The true flag registers recursively, so fragments in child fragment managers also reach
     * onFragmentResumed.
     */
    private void registerFragmentLifecycleCallbacks(Activity activity) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);
        }
    }

    private void unRegisterFragmentLifecycleCallbacks(Activity activity) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
        }
    }
}
