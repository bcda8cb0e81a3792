/*
 * Brings up the docs editor SDK once and keeps its session cookies current. init can run on the
 * caller's thread or be posted to the main looper after a delay. A check before and after taking
 * the lock makes initDocSdk run a single time even when callers race, and the call that completes
 * it drops any init message still queued. initDocSdk wires the editor's locale, language-change
 * preload, analytics, device id, tenant domain, flavor and history domains to app services. It
 * also gives the editor a key callback that calls refreshSession, which writes the current session
 * token as cookies for every docs domain.
 */
package com.ss.android.lark.doc;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ee.bear.contract.log.IAppLogAgent;
import com.bytedance.ee.bear.editor.DocEditor;
import com.ss.android.lark.appconfig.IAppConfigModule;
import com.ss.android.lark.appconfig.dto.AppConfig;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.http.LarkHttpClient;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.language.service.IOnLanguageChangeListener;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.StatisticsLazy;
import com.ss.android.tea.common.applog.AppLog;
import com.ss.android.tea.common.applog.TeaAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import org.json.JSONObject;

/**
 * LarkDocEditor初始化
 */
public class DocSdkProxy {

    /**
     * This holds the token last written to cookies, and refreshSession compares against it so an
     * unchanged token does not rebuild and resave the cookies.
     */
    private String lastSessionToken = "";
    private final Context context = CommonConstants.getAppContext();
    // 线程安全设置初始化变量
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    // 初始化锁
    private final ReentrantLock initLock = new ReentrantLock();
    // 依赖的账号模块
    private final IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    private final ILanguageSettingService languageSettings = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
    /**
     * Runs delayed init on the main thread, where the docs services' lazy inits run: on another thread
     * it held initLock and the services' lock while waiting for the main thread, which a doc screen
     * starting there blocked on initLock.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_DOCSDK:
                    init();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The analytics agent and AppLog share this hook, so the docs SDK reports the same session id
     * that the app log tracks.
     */
    private final SessionHook sessionHook = new SessionHook();

    /**
     * This is the what code of the handler's init message, and the delayed send and the removal in
     * init must use the same value.
     */
    private final static int MSG_INIT_DOCSDK = 6401;

    DocSdkProxy() {
    }

    void initWithDelay(Context context, int delay) {
        // A zero delay runs init on the caller's thread. Otherwise init runs on the main thread
        // after delay milliseconds.
        if (delay == 0) {
            init();
        } else {
            messageHandler.sendEmptyMessageDelayed(MSG_INIT_DOCSDK, delay);
        }
    }

    /**
     * 设置当前最新的session到 cookie
     *
     * @return 当前最新的session token，session为空时返回null
     */
    @Nullable
    String refreshSession() {
        String sessionToken = accountManager.getSession();
        // With no session, no cookies are written and the caller gets null.
        if (TextUtils.isEmpty(sessionToken)) {
            return null;
        }
        if (TextUtils.equals(lastSessionToken, sessionToken)) {
            return sessionToken;
        }
        lastSessionToken = sessionToken;
        CookieJar cookieJar = LarkHttpClient.getOkHttpClient().cookieJar();
        HttpUrl httpUrl = HttpUrl.parse(AppUrls.getDocsHomeUrl(accountManager.getTenantCode()));
        // The tenant's docs home URL supplies the first cookie domain, and any configured docs
        // domains are added after it.
        String cookieKey = httpUrl.host();
        AppConfig appConfig = LarkModuleManager.getModule(IAppConfigModule.class).getAppConfig(0);
        List<String> docDomains = new ArrayList<>();
        docDomains.add(cookieKey);
        if (appConfig != null && !appConfig.getDocsDomains().isEmpty()) {
            docDomains.addAll(appConfig.getDocsDomains());
        }
        List<Cookie> cookies = new ArrayList<>();
        // Each domain gets two cookies holding the same token. With the home host plus two
        // configured domains, six cookies are saved.
        for (String domain : docDomains) {
            cookies.add(buildCookie(sessionToken, "bear-session", domain));
            cookies.add(buildCookie(sessionToken, "session", domain));
        }
        // All cookies are saved against the docs home URL, whatever domain each one carries.
        cookieJar.saveFromResponse(httpUrl, cookies);
        return sessionToken;
    }

    /**
     * The cookie is scoped to the given domain and the root path, marked HTTP-only and given a
     * fixed far-off expiry, so it is persistent and not limited to the session.
     */
    private Cookie buildCookie(String sessionToken, String key, String domain) {
        Cookie.Builder builder = new Cookie.Builder();
        builder.domain(domain)
                .path("/")
                .httpOnly()
                .expiresAt(253402300799999L)
                .name(key)
                .value(sessionToken);

        Cookie cookie = builder.build();
        cookie.persistent();
        return cookie;
    }

    /**
     * DocSdk初始化接口
     */
    public void init() {
        // Once setup has finished, this fast path returns without taking the lock.
        if (isInitialized()) {
            return;
        }
        try {
            initLock.lock();
            // The flag is checked again under the lock because another thread may have finished
            // setup while this one waited.
            if (isInitialized()) {
                return;
            }
            // the Application that starts the SDK now, not one kept from before
            initDocSdk(CommonConstants.getAppContext());
            // The flag is set only after initDocSdk returns. If it throws, the flag stays false so
            // a later call tries again, and the finally block still releases the lock.
            initialized.compareAndSet(false, true);
        } finally {
            initLock.unlock();
        }
        // Only the call that did the setup reaches this line. Early returns skip it, and any init
        // message that still fires later returns at the first check.
        messageHandler.removeMessages(MSG_INIT_DOCSDK);
    }

    public boolean isInitialized() {
        return initialized.get();
    }

    /**
     * 初始化DocsSDk
     */
    private void initDocSdk(Context context) {
        long startInitDocTime = System.currentTimeMillis();
        registerReminder();

        // The locale is read from the language settings on each request rather than captured now,
        // so later language changes are picked up.
        DocEditor.getInstance().setLocaleProvider(new DocEditor.LocaleProvider() {
            @Override
            public Locale getLocale() {
                return languageSettings.getCurrentLocale();
            }
        });
        // Each language change restarts the editor's doc preload.
        languageSettings.registerLanguageChangeListener(new IOnLanguageChangeListener() {
            @Override
            public void onLanguageChanged(Locale localeBeforeChange, Locale localeAfterChange) {
                DocEditor.getInstance().startDocPreload();
            }
        });
        DocEditor.getInstance().setAnalyticAgent(new IAppLogAgent() {
            @Override
            public void onEvent(String eventName, JSONObject params) {
                StatisticsLazy.sendEvent(eventName, params);
            }

            @Override
            public void onResume(Context context) {
                TeaAgent.onResume(context);
            }

            @Override
            public void onPause(Context context) {
                TeaAgent.onPause(context);
            }

            @Override
            public String getSessionId() {
                return sessionHook.getSessionId();
            }
        });
        AppLog.addSessionHook(sessionHook);

        String deviceId = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService().getDeviceId();
        Log.e("DocSdkProxy", "initDocs deviceId = " + deviceId);
        // The device id becomes the SDK parameter and is also written to the error log.
        DocEditor.getInstance().setSdkParam(deviceId);
        String domain = AppUrls.getDocsDomain(accountManager.getTenantCode());

        // The default tenant gets the plain Lark suffix, and any other tenant gets the region
        // suffix appended.
        String userAgentSuffix = "Lark" + (usesRegionSuffix() ? AppUrls.getRegionSuffix() : "");
        // The context is cast to Application, so it has to be the application context, as the one
        // init passes in is.
        DocEditor.getInstance().init(
                (Application) context,
                userAgentSuffix,
                new DocEditor.GetAppKey() {
                    @Override
                    public String getAppKey() {
                        // Every key request refreshes the session first, so the cookies follow a
                        // changed token. With no session, the editor gets an empty key and an
                        // error is logged.
                        String appToken = refreshSession();
                        if (!TextUtils.isEmpty(appToken)) {
                            return appToken;
                        }
                        com.ss.android.lark.log.Log.e("DocSdkProxy", "preloadDocSdk().getAppKey() appToken is empty");
                        return "";
                    }
                },
                new DocEditor.TenantInfo(domain, "", true));
        DocEditor.getInstance().setSdkHostBinder(new DocCallbackImpl());

        DocEditor.getInstance().setFlavor(mapEnvType(AppEnv.getInstance().getEnvType()));
        com.ss.android.lark.log.Log.i("DocSdkProxy", String.format("init doc with domain=%s, oversea=%s time = %s",
                domain, true, System.currentTimeMillis() - startInitDocTime));
        // History domains are set only for a logged-in account whose app config lists at least one
        // docs domain, and the list is copied before it is handed over.
        if (accountManager.isLoggedIn()) {
            AppConfig appConfig = LarkModuleManager.getModule(IAppConfigModule.class).getAppConfig(0);
            if (null != appConfig) {
                List<String> docDomains = appConfig.getDocsDomains();
                if (!docDomains.isEmpty()) {
                    DocEditor.getInstance().setHistoryDomains(new ArrayList<>(docDomains));
                    com.ss.android.lark.log.Log.i("AppConfig", "set history domains  : " + Arrays.toString(docDomains.toArray()));
                }
            }
        }
    }

    private boolean usesRegionSuffix() {
        // This is true for any tenant other than the default one.
        return !accountManager.isDefaultTenant();
    }

    private static void registerReminder() {
        DocEditor.getInstance().setBinder(new IReminderImpl());
    }

    // 将应用的环境类型映射到doc的环境类型
    private int mapEnvType(int envType) {
        // App environment types 1 to 4 map to doc flavors 0 to 3, so type 3 becomes 2. Any other
        // value falls back to 0, the same as type 1.
        switch (envType) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                return 0;
        }
    }
}
