/*
 * Holds one process-wide instance that init fills from the host's IAppbrandInitializer. It stores
 * the application, process name and flags, hands the logger, host depend, net wrapper and host
 * data handlers to their managers, and registers the host's native modules, then calls the
 * initializer's own init last. The getters only read what init stored, so before init they return
 * null, false or the empty menu list. A lifecycle callback on the application keeps a weak
 * reference to the latest created or resumed activity, and clears it when that activity is
 * destroyed.
 */
package com.tt.miniapphost;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tt.miniapphost.dynamic.NetManager;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.host_bridge.CrossProcessHelper;
import com.tt.miniapphost.titlemenu.ITitleMenuItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The runtime's context: the application, the process it runs in, what the host handed in through
 * its IAppbrandInitializer, and the activity in front.
 */
public class AppbrandContext {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile so that the double-checked lock in getInst gives other threads a fully built
     * instance.
     */
    private static volatile AppbrandContext sInst;

    private Application applicationContext;
    private String processName;
    private boolean mainProcess;
    private IAppbrandInitializer initializer;
    private TmaInitParams initParams;
    private List<ITitleMenuItem> titleMenuItems = new ArrayList<>();
    private ExtApiHandlerCreator extApiHandlerCreator;
    private boolean isGame;
    private WeakReference<Activity> currentActivity;

    public static AppbrandContext getInst() {
        if (sInst == null) {
            synchronized (AppbrandContext.class) {
                if (sInst == null) {
                    sInst = new AppbrandContext();
                }
            }
        }
        return sInst;
    }

    /**
     * Takes the host's logger, host depend, network, api creators and host data handlers, then lets
     * the initializer do its own work.
     */
    public static void init(Application application, String processName, boolean mainProcess,
                            IAppbrandInitializer initializer) {
        AppbrandContext inst = getInst();
        inst.applicationContext = application;
        inst.processName = processName;
        inst.mainProcess = mainProcess;
        inst.initializer = initializer;
        // The logger is set first, so log calls made by the steps after it already go to the
        // host's logger.
        AppBrandLogger.setLogger(initializer.createLogger());
        HostDependManager.getInst().setHostDepend(initializer.createHostDepend());
        NetManager.getInst().setNetWrapper(initializer.createNetWrapper());
        inst.initParams = initializer.createInitParams();
        HostDependManager.getInst().setHostValues(inst.initParams.getHostValues());
        inst.extApiHandlerCreator = initializer.createExtHandler();
        List<ITitleMenuItem> items = initializer.createTitleMenuItems();
        // A null list from the host keeps the empty default, so getTitleMenuItems never returns
        // null.
        if (items != null) {
            inst.titleMenuItems = items;
        }
        AppbrandPackage appbrandPackage = initializer.createAppbrandPackage();
        if (appbrandPackage != null) {
            // Modules are built with this context and stored by name in ModeManager, where a later
            // module with the same name replaces an earlier one.
            List<NativeModule> modules = appbrandPackage.createNativeModues(inst);
            if (modules != null) {
                for (NativeModule module : modules) {
                    ModeManager.getInst().register(module);
                }
            }
        }
        CrossProcessHelper.setHostDataHandlers(initializer.createHostDataHandlers());
        // Tracking starts before initializer.init runs, so activities created from then on,
        // including any the initializer starts, become the current one.
        application.registerActivityLifecycleCallbacks(inst.lifecycleCallbacks);
        initializer.init(application, processName, mainProcess);
    }

    public Application getApplicationContext() {
        return applicationContext;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    public TmaInitParams getInitParams() {
        return initParams;
    }

    public List<ITitleMenuItem> getTitleMenuItems() {
        return titleMenuItems;
    }

    public ExtApiHandlerCreator getExtApiHandlerCreator() {
        return extApiHandlerCreator;
    }

    public boolean isDebug() {
        return initializer != null && initializer.isDebug();
    }

    public boolean isGame() {
        return isGame;
    }

    public void setGame(boolean game) {
        isGame = game;
    }

    public Activity getCurrentActivity() {
        // Null before any activity was tracked, after the tracked one was destroyed, or once its
        // activity has been garbage collected.
        return currentActivity != null ? currentActivity.get() : null;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity != null ? new WeakReference<>(activity) : null;
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Setting it again on resume makes an older activity current again when the user
            // returns to it.
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the tracked activity clears the slot, so destroying an activity behind the one
            // in front leaves the current one in place.
            if (getCurrentActivity() == activity) {
                setCurrentActivity(null);
            }
        }
    };
}
