/*
 * Runs the application's startup and shutdown steps. It traces startup, installs MultiDex and
 * prepares plugin and preference setup. In the main process it also starts analytics and preloads
 * work. Every process-specific initializer runs in onCreate, and a locale-change receiver is
 * registered there. onExit releases call services, flushes logs, and unregisters what onCreate
 * registered, so it relies on onCreate having run.
 */
package com.ss.android.lark.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.multidex.MultiDex;

import com.ss.android.common.util.ToolUtils;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.app.init.AllProcessInitiator;
import com.ss.android.lark.app.init.DocProcessInitor;
import com.ss.android.lark.app.init.IAppLauncher;
import com.ss.android.lark.app.init.MainProcessInitiator;
import com.ss.android.lark.app.init.MiniAppProcessInitor;
import com.ss.android.lark.app.init.PushProcessInitor;
import com.ss.android.lark.app.init.PushServiceProcessInitor;
import com.ss.android.lark.app.init.VideoChatAppProcessInitor;
import com.ss.android.lark.app.init.task.AppLauncherTaskScheduler;
import com.ss.android.lark.app.init.task.PreloadModuleTask;
import com.ss.android.lark.app.init.task.PreloadSharePrefsTask;
import com.ss.android.lark.app.init.util.IProcessInitor;
import com.ss.android.lark.fastlogger.FastLogger;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.receiver.SystemBroadcastReceiver;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.perf.PerfBootMonitor;
import com.ss.android.lark.traces.AppLauncherTraces;
import com.ss.android.lark.videochat.service.IVideoChatModule;
import com.ss.android.lark.voip.service.IVoIpModule;
import com.ss.android.util.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

public class AppLauncher implements IAppLauncher {
    /**
     * Kept as a field so onExit can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver localeReceiver;

    @Override
    public void onAttachBaseContext(Context base) {
        // Tracing is set up and then switched off, yet the begin and end section calls still run,
        // so they stay harmless no-ops unless tracing is enabled.
        AppLauncherTraces.initTraces();
        AppLauncherTraces.setTraceEnabled(false);
        AppLauncherTraces.beginApplicationSection();
        AppLauncherTraces.beginAttachSection();
        AppLauncherTraces.beginMultiDexSection();
        // MultiDex has to be installed before any class from a secondary dex file is loaded, so it
        // comes straight after the trace setup and before the other init calls.
        MultiDex.install(base);
        AppLauncherTraces.endSection();
        RepluginConfig.init(base);
        SpInit.init(base);
        // Plugin and preference init above run in every process, and only plugin setup plus
        // preloading are limited to the main process.
        if (ProcessUtil.isMainProcess(base)) {
            RepluginConfig.setup(base, false);
            // preloading runs only in the main process
            new AppLauncherTaskScheduler().addTask(new PreloadSharePrefsTask()).addTask(new PreloadModuleTask()).runAll(base);
        }
        AppLauncherTraces.endSection();
    }

    @Override
    public void initTeaAgent(Context base) {
        // The main-process check is done here, so the true passed on below always holds when init
        // is reached.
        if (ToolUtils.isMainProcess(base)) {
            TeaAgentInitor.init(base, true);
        }
    }

    @Override
    public void onCreate(Context context) {
        AppLauncherTraces.beginOnCreateSection();
        // The app context is published before any initializer runs, so initializers can read it.
        CommonConstants.setAppContext(context);
        List<IProcessInitor> initors = new ArrayList<>();
        initors.add(new AllProcessInitiator());
        initors.add(new MainProcessInitiator());
        initors.add(new PushProcessInitor());
        initors.add(new PushServiceProcessInitor());
        initors.add(new DocProcessInitor());
        initors.add(new MiniAppProcessInitor());
        initors.add(new VideoChatAppProcessInitor());
        String processName = ProcessUtil.getProcessName(context);
        // Each initializer gets the same process name and runs in list order, so
        // AllProcessInitiator runs before the process-specific ones.
        for (IProcessInitor initor : initors) {
            initor.initProcess(context, processName);
        }
        this.localeReceiver = new LocaleChangeReceiver();
        // LOCALE_CHANGED is a system broadcast, so this dynamic registration lets the receiver see
        // language changes while the process lives.
        context.registerReceiver(this.localeReceiver, new IntentFilter("android.intent.action.LOCALE_CHANGED"));
        SystemBroadcastReceiver.register(context);
        AppLauncherTraces.endSection();
    }

    @Override
    public void onExit(Context context) {
        SystemBroadcastReceiver.unregister(context);
        IVoIpModule iVoIpModule = LarkModuleManager.getModule(IVoIpModule.class);
        // The VoIP module is null-checked, but the video chat module on the next line is used
        // directly and must be registered.
        if (iVoIpModule != null) {
            iVoIpModule.getVoIpService().release();
        }
        LarkModuleManager.getModule(IVideoChatModule.class).getVideoChatService().release();
        PerfBootMonitor.onAppTerminate();
        // Buffered log lines are flushed before the receiver is removed and tracing stops, so
        // shutdown messages logged earlier in onExit are kept.
        FastLogger.flush();
        context.unregisterReceiver(this.localeReceiver);
        AppLauncherTraces.stopTraces();
    }
}
