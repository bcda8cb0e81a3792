/*
 * Sets up the main process and reacts to login changes. The constructor resolves the language
 * service and registers the instance with the event bus. initProcess stores the context and stops
 * in other processes. In the main process it configures the router, crash recovery, performance
 * monitoring, push listeners, plugin dependencies, VC statistics and a locale listener, and then
 * hands the ordered startup tasks to a scheduler. A login-state event registers a fixed set of
 * modules on a worker thread and runs their startup or shutdown. A not-logged-in event logs out
 * and reopens sign-in.
 */
package com.ss.android.lark.app.init;

import android.content.Context;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.RouteIntent;
import com.ss.android.easyrouter.RouteManager;
import com.ss.android.easyrouter.interceptor.IInterceptor;
import com.ss.android.easyrouter.mapping.MappingManager;
import com.ss.android.easyrouter.util.ILogger;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.Subscribe;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.app.RepluginConfig;
import com.ss.android.lark.app.RouterCallBack;
import com.ss.android.lark.app.init.module.PluginModuleDependencyInitor;
import com.ss.android.lark.app.init.task.AppLauncherTaskScheduler;
import com.ss.android.lark.app.init.task.InitAppConfigTask;
import com.ss.android.lark.app.init.task.InitAsyncDelayMisTask;
import com.ss.android.lark.app.init.task.InitAsyncMiscTask;
import com.ss.android.lark.app.init.task.InitDocPlugin;
import com.ss.android.lark.app.init.task.InitFontTask;
import com.ss.android.lark.app.init.task.InitImSdkTask;
import com.ss.android.lark.app.init.task.InitImageModuleTask;
import com.ss.android.lark.app.init.task.InitLoginStatusTask;
import com.ss.android.lark.app.init.task.InitMonitorTask;
import com.ss.android.lark.app.init.task.InitNotificationTask;
import com.ss.android.lark.app.init.task.InitOfflinePushTask;
import com.ss.android.lark.app.init.task.InitOkHttpTask;
import com.ss.android.lark.app.init.task.InitQRCodeHandlerTask;
import com.ss.android.lark.app.init.task.InitSafeGuardTask;
import com.ss.android.lark.app.init.task.InitSignInSdkTask;
import com.ss.android.lark.app.init.task.InitSystemMessageTemplatesTask;
import com.ss.android.lark.app.init.task.InitTenantCodeTask;
import com.ss.android.lark.app.init.task.InitUserAgentTask;
import com.ss.android.lark.app.init.task.InitVideoChatTask;
import com.ss.android.lark.app.init.task.WaitNecessaryTask;
import com.ss.android.lark.app.init.task.module.InitChatModuleTask;
import com.ss.android.lark.app.init.task.module.InitPluginModuleTask;
import com.ss.android.lark.app.init.util.IProcessInitor;
import com.ss.android.lark.appcenter.wrapper.IAppCenterModule;
import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.base.fragment.NotLoginEvent;
import com.ss.android.lark.calendar.ICalendarModule;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.device.service.DeviceSetting;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.ding.helper.FloatDialogHelper;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.event.LoginStatusChangedEvent;
import com.ss.android.lark.exception.CrashHandler;
import com.ss.android.lark.exception.selfrecovery.SelfRecoveryHandler;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.littleapp.service.ILittleAppModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.SigninListener;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.rust.INotificationModule;
import com.ss.android.lark.push.rust.PushNotification;
import com.ss.android.lark.push.rust.cancel.CancelNotification;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.perf.PerfActivityMonitor;
import com.ss.android.lark.statistics.perf.PerfBootMonitor;
import com.ss.android.lark.traces.AppLauncherTraces;
import com.ss.android.lark.utils.notification.NotificationUtil;
import com.ss.android.lark.videochat.service.IVideoChatModule;
import com.ss.android.lark.widget.linked_emojicon.base.EmojiconHandler;
import com.ss.android.thread.CoreThreadPool;
import com.ss.android.util.ProcessUtil;
import com.ss.android.util.ReflectionUtil;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.web.SigninActivity;

import java.util.Locale;

/**
 * 主进程的初始化工作
 */
public class MainProcessInitiator implements IProcessInitor {

    /**
     * Set only by initProcess and null until then. It is read by initVcStatistics and by the
     * logout call in onNotLoginEvent.
     */
    private Context appContext;
    private ILanguageSettingService languageSettingService;

    public MainProcessInitiator() {
        // Resolved at construction because both the locale listener and syncDeviceSetting use it.
        languageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
        // Registers this instance so the @Subscribe methods below receive login events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initProcess(Context applicationContext, String s) {
        if (applicationContext == null) {
            throw new RuntimeException("Passed parameter can't be null!");
        }
        // Stored, and handed to the session-expired processor, before the process check, so both
        // are set even in non-main processes.
        appContext = applicationContext;
        SessionExpiredProcessor.getInstance().setContext(appContext);

        // 其他进程不初始化
        if (!ProcessUtil.isMainProcess(applicationContext)) {
            return;
        }

        // The router is configured first, so its callback, perf interceptor and logger are in
        // place before any startup task runs.
        initRouter();

        AppLauncherTraces.traceMainProcessInitStart();

        // 崩溃处理
        CrashHandler.getInstance().setCrashCallback(new SelfRecoveryHandler(applicationContext));

        // 启用性能监控
        initPerfMonitor(applicationContext);

        // 初始化推送通知
        initPushNotices();

        // 初始化插件模块依赖
        PluginModuleDependencyInitor.init(applicationContext);

        // 初始化VC统计能力
        initVcStatistics();

        //语言设置切换后更新
        languageSettingService.addLocaleChangeListener((oldLocale, newLocale) -> {
            // On each locale change, the little-app service is told to update and the plugin
            // config gets the new locale. oldLocale is not used.
            LarkModuleManager.getModule(ILittleAppModule.class).getLittleAppService().onLanguageChanged();
            RepluginConfig.updateLocale(newLocale);
        });

        // Tasks are added in this order, with WaitNecessaryTask after the chat module task and
        // before image and notification setup. How and on which threads each task runs is up to
        // the scheduler.
        AppLauncherTaskScheduler scheduler = new AppLauncherTaskScheduler();
        scheduler.addTask(new InitUserAgentTask())
                .addTask(new InitFontTask())
                .addTask(new InitOkHttpTask())
                .addTask(new InitImSdkTask())
                .addTask(new InitAppConfigTask())
                .addTask(new InitLoginStatusTask())
                .addTask(new InitTenantCodeTask())
                // 初始化系统消息模板
                .addTask(new InitSystemMessageTemplatesTask())
                //初始化安全
                .addTask(new InitSafeGuardTask())
                //初始化登陆SDK
                .addTask(new InitSignInSdkTask())
                //初始化云文档插件
                .addTask(new InitDocPlugin())
                //初始化Monitor
                .addTask(new InitMonitorTask())
                // 离线推送
                .addTask(new InitOfflinePushTask())
                //初始化扫码模块
                .addTask(new InitQRCodeHandlerTask())
                //初始化异步任务
                .addTask(new InitAsyncMiscTask())
                // 初始化视频聊天
                .addTask(new InitVideoChatTask())
                //初始化异步延迟任务
                .addTask(new InitAsyncDelayMisTask())
                //初始化插件模块
                .addTask(new InitPluginModuleTask())
                //初始化ChatModule
                .addTask(new InitChatModuleTask())
                .addTask(new WaitNecessaryTask())
                //初始化ImageModule
                .addTask(new InitImageModuleTask())
                //初始化通知
                .addTask(new InitNotificationTask())
                .runAll(applicationContext);

        // The three end traces mark, in turn, the end of process init, of main-process init and of
        // app-launch init.
        AppLauncherTraces.traceProcessInitEnd();
        AppLauncherTraces.traceMainProcessInitEnd();
        AppLauncherTraces.traceAppLaunchInitEnd();
    }

    private void initPushNotices() {
        registerPushNotices();
    }

    private void initVcStatistics() {
        // Uses the application context of appContext, which initProcess set just before.
        VcCommonStatisticsInitializer.getInstance(appContext.getApplicationContext()).initStatistics();
    }

    /**
     * Both listeners go through ImSdkInit's static helper to the shared push service, keyed by the
     * command names pushRustNotice and pushDingConfirm.
     */
    private void registerPushNotices() {
        // 添加推送监听器
        ImSdkInit.registerPushListener("pushRustNotice", PushNotification.getInstance().getPushListener());
        // 订阅取消Push
        ImSdkInit.registerPushListener("pushDingConfirm", CancelNotification.getInstance().createPushListener());
    }

    private void initPerfMonitor(Context applicationContext) {
        // 启动性能监控
        PerfBootMonitor.onAppCreate(applicationContext);
    }

    /**
     * Delivered on the posting thread, so the work is moved to the core pool. It registers eight
     * modules with ModuleInit, then runs startup on login or shutdown on logout, and finally
     * resets the session-expired count.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginStatusChangedEvent(final LoginStatusChangedEvent event) {
        // Read before submission, so the worker acts on this event's state.
        final boolean isLogin = event.isLogin();
        CoreThreadPool.getDefault().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Priority is raised while modules start or stop, then set back to normal before
                // the count reset.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                // The same eight modules are registered in both branches, whatever the login
                // state.
                ModuleInit.getInstance().register(IFeedModule.class);
                ModuleInit.getInstance().register(IAppCenterModule.class);
                ModuleInit.getInstance().register(ILittleAppModule.class);
                ModuleInit.getInstance().register(IMainModule.class);
                ModuleInit.getInstance().register(IContactModule.class);
                ModuleInit.getInstance().register(INotificationModule.class);
                ModuleInit.getInstance().register(IDocModule.class);
                ModuleInit.getInstance().register(ICalendarModule.class);
                if (isLogin) {
                    // After login: module startup, emoji loading with a null argument, then a
                    // device-setting sync.
                    ModuleInit.getInstance().runStartup();
                    EmojiconHandler.loadEmojicons(null);
                    syncDeviceSetting();
                } else {
                    // After logout: module shutdown, then the video chat floating window is shown.
                    ModuleInit.getInstance().runShutdown();
                    LarkModuleManager.getModule(IVideoChatModule.class).getVideoChatService().showFloatingWindow();
                }

                Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                // Runs after both login and logout.
                SessionExpiredProcessor.getInstance().resetCount();
            }
        });
    }

    /**
     * Sends the device ID and the current locale string to the device service. Both callbacks are
     * empty, so the returned setting and any error are discarded.
     */
    private void syncDeviceSetting() {
        Locale locale = languageSettingService.getLocale();
        String deviceLocale = languageSettingService.getLocaleString(locale);
        Log.d(MainProcessInitiator.class.getSimpleName(), "after login putDeviceSetting Locale = " + deviceLocale);
        IDeviceIdService deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();
        LarkModuleManager.getModule(IDeviceModule.class).getDeviceService().getDeviceSetting(deviceIdService.getDeviceId(), deviceLocale, new IGetDataCallback<DeviceSetting>() {
            @Override
            public void onSuccess(DeviceSetting deviceSetting) {
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }
        });
    }

    /**
     * Runs on the main thread. It ignores null events and does nothing while SigninActivity is on
     * top. Otherwise it dismisses all float dialogs, logs out with appContext, starts sign-in with
     * the common app context and cancels every notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotLoginEvent(NotLoginEvent notLoginEvent) {
        if (notLoginEvent == null) return;
        Log.w("onNotLoginEvent!!! in activity: " + notLoginEvent.message);
        // Keeps a second sign-in flow from starting when the sign-in screen is already showing.
        if (LarkModuleManager.getModule(IAppStateModule.class).getAppStateService().getTopActivity() instanceof SigninActivity) {
            // 已经在登录，不需要处理
            return;
        }
        // Two contexts are used here: this one for sign-in and notifications, and appContext for
        // the logout call.
        Context context = CommonConstants.getAppContext();
        FloatDialogHelper.getInstance().dismissAll();
        // 退登且打开登录窗口
        LarkModuleManager.getModule(ILoginModule.class).getLogin().logout(appContext);

        SigninManager signinManager = SigninManager.getInstance();
        signinManager.signIn(context, new SigninListener(context));
        NotificationUtil.inst(context).cancelAll();
    }

    /**
     * Turns router logging off, sets the route callback, adds a perf interceptor, then installs a
     * logger that forwards info, warn and error to Log.
     */
    private void initRouter() {
        EasyRouter.setLogEnabled(false); // router log off
        // register router callback
        EasyRouter.setRouterCallback(new RouterCallBack());

        // add activity interceptor for perf monitoring
        EasyRouter.addInterceptor(new IInterceptor() {
            @Override
            public boolean intercept(Context context, RouteIntent intent) {
                try {
                    // Reads the router's private mappingManager field by reflection, finds the
                    // target mapped for this intent and starts a perf item for it. Any failure,
                    // such as a missing field or mapping, is printed and ignored.
                    PerfActivityMonitor.startPerfItem(((MappingManager) ReflectionUtil.getFieldValue(RouteManager.getInstance(), "mappingManager")).findMapping(intent).target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns false in every case, including after a failure.
                return false;
            }
        });
        EasyRouter.setLogger(new ILogger() {
            @Override
            public void logInfo(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void logWarn(String tag, String msg) {
                Log.w(tag, msg);
            }

            @Override
            public void logError(String tag, String msg) {
                Log.e(tag, msg);
            }
        });
    }
}
