/*
 * Synchronous launch task that sets up the base services that later steps use, in a fixed order.
 * Logging comes first, then the app environment, statistics, and feature gating loaded from
 * storage. When the context is an Application, it also registers activity lifecycle handling and
 * sets up the app language. Statistics receive a lazy dependency object that fetches the device ID
 * service and account manager from the module manager on first use rather than at init. Those
 * modules therefore need to exist only once statistics start asking for them.
 */
package com.ss.android.lark.app.init.task;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.app.AppEnvProvider;
import com.ss.android.lark.app.LifecycleHandler;
import com.ss.android.lark.app.RepluginConfig;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.deviceid.DeviceId;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.http.LarkHttpClient;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.language.service.IOnLanguageChangeListener;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.log.LogConfig;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.statistics.StatisticsLazy;
import com.ss.android.lark.utils.BuildUtils;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.util.ApkUtil;
import com.ss.android.util.Dates;
import com.ss.android.util.DevEnvUtil;
import com.ss.android.util.EncryptUtils;
import com.ss.android.util.ProcessUtil;

import java.util.Locale;

import okhttp3.OkHttpClient;

/**
 * 初始化基础的 task， 包括 log 等
 */

public class InitBaseComponentTask extends AbstractLaunchTask {
    //region constants
    private static final String TAG = InitBaseComponentTask.class.getSimpleName();
    //endregion

    //region life circle
    @Override
    public void launch(Context app) {
        // 初始化日志
        initLog(app);
        // 初始化环境变量
        AppEnv.getInstance().setEnv(AppEnvProvider.createEnv(app));
        // 初始化统计
        initStatistics(app);
        // 初始化 feature gating
        initFeatureGating(app);

        // Application中完成注册Activity生命周期事件
        if (app instanceof Application) {
            // LifecycleHandler.setup needs an Application; with any other Context, lifecycle
            // registration and language setup are both skipped.
            LifecycleHandler.setup((Application) app);
        }

        if (app instanceof Application) {
            initLanguage((Application) app);
        }
    }
    //endregion

    //region private
    private void initStatistics(Context app) {
        Statistics.setDepend(new StatisticsLazy.ILazyStatisticsDepend() {

            // Null until fetchDeviceId first runs, then reused for every later call.
            private volatile IDeviceIdService deviceIdService;

            @Override
            public void fetchDeviceId(final RxScheduledExecutor.Consumer<String> consumer) {
                ensureDeviceIdService();
                // The result arrives only through the callback. On success the device ID string
                // goes to the consumer, on error the consumer gets null, and a null consumer is
                // simply not called.
                deviceIdService.fetchDeviceId(app, new IGetDataCallback<DeviceId>() {
                    @Override
                    public void onSuccess(DeviceId deviceId) {
                        if (consumer != null) {
                            consumer.consume(deviceId.getDeviceId());
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (consumer != null) {
                            consumer.consume(null);
                        }
                    }
                });
            }

            @Override
            public String getEncryptedTenantId() {
                ensureAccountManager();
                LoginInfo loginInfo = accountManager.getLoginInfo();
                // Without login info, the tenant ID is reported as an empty string and the gap is
                // logged instead of encrypting anything.
                if (loginInfo != null) {
                    return EncryptUtils.encrypt(loginInfo.getTenantId());
                } else {
                    Log.i(TAG, "[getEncryptedUserTenantId]loginInfo is null.");
                    return "";
                }
            }

            @Override
            public String getEncryptedUserId() {
                ensureAccountManager();
                return EncryptUtils.encrypt(accountManager.getUserId());
            }

            @Override
            public OkHttpClient getOkHttpClient() {
                return LarkHttpClient.getOkHttpClient();
            }

            @Override
            public String getApkInfo() {
                return ApkUtil.getApkInfo(app);
            }

            // Shared by isLoggedIn and both encrypted-ID getters, and filled on first use by
            // ensureAccountManager.
            private volatile IAccountManager accountManager;

            @Override
            public boolean isLoggedIn() {
                ensureAccountManager();
                return accountManager.isLoggedIn();
            }

            @Override
            public Context getAppContext() {
                // Hands out the application-wide context even when the launch context is narrower.
                return app.getApplicationContext();
            }

            private void ensureDeviceIdService() {
                // The volatile field makes a looked-up service visible to other threads;
                // concurrent first calls may each do the lookup, which stores the same module
                // service.
                if (deviceIdService == null) {
                    deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();
                }
            }

            private void ensureAccountManager() {
                if (accountManager == null) {
                    accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
                }
            }
        });
    }

    private void initLog(Context app) {
        String processName = ProcessUtil.getProcessName(app);
        String versionName = BuildUtils.getAppVersionNameWithBuildCode(app);
        // The config records the current process name, the version name with build code, a
        // debuggable flag from the dev-environment check and the app log directory. Dates go
        // through Dates.format.
        LogConfig config = LogConfig.newBuilder()
                .setContext(app)
                .setLevel(1)
                .setProcessName(processName)
                .setVersionName(versionName)
                .setDebuggable(DevEnvUtil.isDevEnv(app))
                .setFolderName(FileUtil.getLogDirPath(app))
                .setDateFormatter((testId, defValue) -> Dates.format(testId, defValue))
                .build();
        // Log.init must run before any other step logs, which is why launch calls initLog first.
        Log.init(config);
    }

    /**
     * Feature gating values are restored from local storage; nothing is fetched from the network
     * here.
     */
    private void initFeatureGating(Context app) {
        // 初始化 feature gating
        LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService().loadFromStorage();
    }

    private void initLanguage(Application app) {
        ILanguageSettingService languageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
        // init comes first, then the change listener is attached, then the language is applied and
        // RepluginConfig gets the same service. The listener is therefore in place before the
        // language is applied.
        languageSettingService.init(app);
        languageSettingService.addLanguageChangeListener(new IOnLanguageChangeListener() {
            @Override
            public void onLanguageChanged(Locale oldLocale, Locale newLocale) {
                // toLanguageTag exists only from API 21, so on older devices language changes are
                // not logged at all.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.i("Lark Language", "Lark Language" + "change" + " from : " + oldLocale.toLanguageTag() + " to: " + newLocale.toLanguageTag());
                }
            }
        });
        languageSettingService.applyLanguage(app);
        // RepluginConfig receives the application context together with the language service set
        // up above.
        RepluginConfig.init(app.getApplicationContext(), languageSettingService);
    }

    //endregion
}
