/*
 * Serves as the default uncaught-exception handler. When Crashlytics is enabled, it first records
 * crash metadata: the top activity's simple class name, the process name and id, and whether this
 * is the main process. It then hands the crash to whichever handler was installed before it.
 * install must run first, since it stores the context and captures that earlier handler.
 */
package com.ss.android.lark.crash.handler;

import android.content.Context;

import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.appstate.service.IAppStateService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.BuildEnvUtils;
import com.ss.android.lark.utils.CrashlyticsUtil;
import com.ss.android.util.ProcessUtil;

public class CatchTopActivityHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler previousHandler;
    private Context context;
    /**
     * Resolved when the singleton is constructed, so the app-state module must already be
     * registered when getInstance is first called.
     */
    IAppStateService appStateService = LarkModuleManager.getModule(IAppStateModule.class).getAppStateService();
    private static CatchTopActivityHandler instance;

    /**
     * Created lazily on the first call and then reused for every later call.
     */
    public static CatchTopActivityHandler getInstance() {
        if (null == instance) {
            instance = new CatchTopActivityHandler();
        }
        return instance;
    }

    public void install(Context context) {
        this.context = context;
        // The current default is captured before this object replaces it, which forms the chain
        // that is followed in the finally block.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Any exception from metadata collection is caught and logged, such as the
        // NullPointerException when there is no top activity, so it cannot stop the crash from
        // reaching the earlier handler.
        try {
            if (BuildEnvUtils.shouldInitCrashlytics(context)) {
                CrashlyticsUtil.setOnCrashMetaInfo(appStateService.getTopActivity().getClass().getSimpleName(),
                        ProcessUtil.getProcessName(context), ProcessUtil.getProcessId(context),
                        ProcessUtil.isMainProcess(context));
            }
        } catch (Exception exception) {
            Log.e("CatchTopActivityHandler", exception.getMessage());
        } finally {
            // Calling install twice would make previousHandler this object; the identity check
            // stops the handler from calling itself forever in that case.
            if (previousHandler != null && previousHandler != this) {
                previousHandler.uncaughtException(t, e);
            }
        }
    }
}
