/*
 * Provides the process-wide entry point of the document editor SDK. It is a singleton that
 * forwards setup, account, tenant, flavor and configuration calls to a DocInit it owns, and it
 * reaches the domain, preload, list, data and routing services through one shared Services lookup.
 * init must run first, because it stores the application context that the no-context openUrl and
 * setSdkHostBinder rely on. Several methods return early or fall back when a service lookup yields
 * null. openUrl packs the URL and the binder from setBinder into an Intent for DocRouteActivity,
 * and createDoc creates an offline document and opens its detail page.
 */
package com.bytedance.ee.bear.editor;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.contract.DocsDataService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.domain.BearUrl;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.contract.log.IAppLogAgent;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.contract.offline.OfflineDocsPriority;
import com.bytedance.ee.bear.doc.domain.WhiteList;
import com.bytedance.ee.bear.editor.config.ServicesProvider;
import com.bytedance.ee.bear.editor.services.SdkAnalyticServiceImp;
import com.bytedance.ee.bear.editor.services.SdkHostServiceImp;
import com.bytedance.ee.bear.editor.services.SdkParamServiceImp;
import com.bytedance.ee.bear.list.OfflineOperationProxy;
import com.bytedance.ee.bear.list.OfflineOperationWrapper;
import com.bytedance.ee.bear.performance.monitor.MethodMonitor;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.remote.BinderParcel;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.DebugChecker;
import com.bytedance.ee.util.ProcessUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"WeakerAccess", "unused"})
public class DocEditor {

    // Application context captured by init; it is null until then, so openUrl without a context
    // and setSdkHostBinder depend on init having run.
    private Context appContext;
    // Wraps the binder passed to setBinder; openUrl attaches it to every launch Intent, and it is
    // null if setBinder was never called.
    private BinderParcel remindBinder;

    // Guards init so that repeated calls return immediately.
    private AtomicBoolean initialized = new AtomicBoolean(false);
    // Service locator used for every feature-service lookup in this class; the callers below treat
    // a null result as services not yet available.
    private Services services = new Services();
    private DocInit docInit;

    private DocEditor() {
        docInit = new DocInit();
    }

    /**
     * 单例对象
     **/
    static class Singleton {
        /**
         * Built the first time getInstance touches Singleton, and the JVM's class initialization
         * runs it only once.
         */
        private static DocEditor instance = new DocEditor();

        private Singleton() {}
    }

    /**
     * 获取 DocEditor 实例
     */
    public static DocEditor getInstance() {
        return Singleton.instance;
    }

    @SuppressLint("CheckResult")
    public void init(@NonNull Application application, @NonNull String env,
                      @NonNull GetAppKey getAppKey, TenantInfo tenantInfo) {
        Log.logInfo("DocEditor", "init()... tenantInfo = " + tenantInfo);

        if (initialized.get()) {
            return;
        }
        // Set before the remaining setup, so the flag stays true even if a later step throws, and
        // init then never runs again.
        initialized.set(true);

        long startTime = SystemClock.elapsedRealtime();

        // A null tenant becomes an empty, non-overseas one, so DocInit can read its fields without
        // a null check.
        if (tenantInfo == null) {
            tenantInfo = new TenantInfo("", "", false);
        }
        // Method monitoring is started only for debuggable builds.
        if (DebugChecker.isDebuggable(application)) {
            MethodMonitor.init(application);
            MethodMonitor.start();
        }
        Log.logInfo("DocEditor", "version is 1.3.575");
        appContext = application.getApplicationContext();

        String processName = ProcessUtil.getProcessSuffix(application);
        // An empty process suffix is treated as the main process, so the launch report below
        // labels it "main".
        if (TextUtils.isEmpty(processName)) {
            processName = "main";
        }
        Log.logDebug("DocEditor", "init: in process " + processName);

        // Delegates the SDK bootstrap; DocInit finishes its login asynchronously, so setup is not
        // complete when init returns.
        docInit.init(application, env, getAppKey, tenantInfo);

        // Measures only the synchronous part of init; for example, a start at 1000 ms and an end
        // at 1250 ms reports cost_time "250".
        long totalTime = SystemClock.elapsedRealtime() - startTime;
        // Copied into an effectively final local because the lambda below cannot capture
        // processName, which is reassigned above.
        String finalProcessName = processName;
        // The launch-time report runs on the executor scheduler so the caller is not held up; an
        // exception inside map, such as from a null AnalyticService, reaches the error consumer
        // and is only logged.
        Flowable.just("")
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(s -> {
                    Map<String, String> extraParams = new HashMap<>();
                    extraParams.put("cost_time", String.valueOf(totalTime));
                    extraParams.put("process", String.valueOf(finalProcessName));
                    services.getService(AnalyticService.class)
                            .trackEventExt("dev_performance_lark_launch", extraParams);
                    Log.logInfo("DocEditor", "report launch time = " + totalTime
                            + " for " + finalProcessName);
                    return s;
                })
                .subscribe(s -> Log.logDebug("DocEditor", "report over"),
                        throwable -> Log.logError("DocEditor", "report error", throwable));

    }

    public void setHistoryDomains(List<String> domainList) {
        Log.logInfo("DocEditor", "setHistoryDomains()... domainList = "
                + (domainList == null ? "" : domainList));

        // DocInit ignores the list until its asynchronous setup has finished, so domains passed
        // earlier are lost.
        docInit.setHistoryDomains(domainList);
    }

    /**
     * 设置当前环境
     *
     * @param flavor 当前环境
     */
    public void setFlavor(@ENV int flavor) {
        // DocInit skips the change when the flavor is already the current one.
        docInit.setFlavor(flavor);
    }

    public void setBinder(IBinder iBinder) {
        // Each call replaces the previous wrapper; only launches made after this call carry the
        // new binder.
        remindBinder = new BinderParcel(iBinder);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes that arrive before setup completes are dropped, not queued.
        if (docInit == null || !docInit.isInitialized()) {
            return;
        }
        docInit.onConfigurationChanged(newConfig);
    }

    public boolean isInWhiteList(String urlStr) {
        return checkInWhiteList(urlStr);
    }

    public boolean openUrl(String urlStr) {
        // With no source context, the launch falls back to the application context.
        return openUrl(null, urlStr);
    }

    /**
     * 根据 URL 打开 Doc 详情页面
     *
     * @param from   从哪里 open 过去的
     * @param urlStr url 链接
     */
    public boolean openUrl(Context from, String urlStr) {
        try {

            Log.logDebug("DocEditor", "url : " + urlStr);
            Intent intent = new Intent();
            intent.putExtra("doc_url", urlStr);
            Bundle bundle = new Bundle();
            // The binder parcel travels inside a nested Bundle that is stored under the same key
            // as the extra.
            bundle.putParcelable("remind_binder", remindBinder);
            intent.putExtra("remind_binder", bundle);
            Context openFrom = from;
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, so the
            // flag is set only when falling back to appContext.
            if (openFrom == null) {
                openFrom = appContext;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setClass(openFrom, DocRouteActivity.class);
            openFrom.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.logError("DocEditor", "open: error", e);
            return false;
        }
    }

    public void setSdkHostBinder(IBinder iBinder) {
        // The host binder is stored only in the main process; calls from other processes are
        // ignored.
        if (ProcessUtil.isMainProcessCheck(appContext)) {
            SdkHostServiceImp.setHostBinder(iBinder);
        }
    }

    public void setAnalyticAgent(IAppLogAgent appLogAgent) {
        SdkAnalyticServiceImp.setAppLogAgent(appLogAgent);
    }

    public void setSdkParam(String SdkParam) {
        SdkParamServiceImp.setExtraParam(SdkParam);
    }

    public void startDocPreload() {
        Log.logDebug("DocEditor", "  start doc preload service");
        DocWebService docWebService = services.getService(DocWebService.class);
        // A null service means setup has not happened; preload is skipped, not deferred.
        if (docWebService == null) {
            Log.logDebug("DocEditor", "preload: services have not initialized.");
            return;
        }
        docWebService.preload()
                .subscribe(result -> Log.logDebug("DocEditor", "preload: result = " + result),
                        throwable -> Log.logWarn("DocEditor", "preload: failed", throwable));
    }

    public String getDomain(String urlStr) {
        DomainService domainService = services.getService(DomainService.class);
        // Returns the parsed URL type, or an empty string when DomainService is unavailable.
        if (domainService != null) {
            return domainService.parseUrl(urlStr).type;
        }
        return "";
    }

    public String getSecondaryDomain(String urlStr) {
        DomainService domainService = services.getService(DomainService.class);
        // Returns the parsed token, or an empty string when DomainService is unavailable.
        if (domainService != null) {
            return domainService.parseUrl(urlStr).token;
        }
        return "";
    }

    public void login(String account) {
        docInit.login(account);
    }

    /**
     * 更新租户信息
     *
     * @param tenantInfo 租户信息
     */
    public void updateTenantInfo(TenantInfo tenantInfo) {
        docInit.updateTenantInfo(tenantInfo);
    }

    public void setLocaleProvider(LocaleProvider localeProvider) {
        // The provider is wrapped and installed as the locale service shared through
        // ServicesProvider.
        SdkLocaleServiceWrapper wrapper = new SdkLocaleServiceWrapper(localeProvider);
        ServicesProvider.setLocaleService(wrapper);
    }

    DocInit getDocInit() {
        return docInit;
    }

    public void preloadDocs(List<String> urlList) {
        Log.logInfo("DocEditor", "  ======preloadDocs=====  urlList: " + urlList);

        // A null or empty list does nothing.
        if (urlList == null || urlList.isEmpty()) {
            return;
        }

        final List<OfflineDoc> preloadDocList = new ArrayList<>();
        for (String url : urlList) {
            // The lookup is repeated for each URL; if it is null on the first URL, the whole call
            // returns and nothing is preloaded.
            final DomainService domainService = services.getService(DomainService.class);
            if (domainService == null) {
                Log.logDebug("DocEditor", "preloadDocs: services have not initialized.");
                return;
            }
            // The host is rewritten before parsing, and the rewritten URL is the one stored for
            // preloading.
            url = domainService.replaceHost(url);
            BearUrl bearUrl = domainService.parseUrl(url);
            // Only URLs parsed as type "doc" are kept; for example, three URLs of which one parses
            // as another type yield two OfflineDoc entries, each using the token for both id
            // arguments and low priority.
            if (TextUtils.equals("doc", bearUrl.type)) {
                preloadDocList.add(new OfflineDoc(bearUrl.token, bearUrl.token, url,
                        OfflineDocsPriority.Low_Priority.ordinal()));
            }
        }

        DocsDataService docsDataService = services.getService(DocsDataService.class);
        if (docsDataService == null) {
            Log.logDebug("DocEditor", "preloadDocs: services have not initialized.");
            return;
        }
        // Called even when no URL qualified, so the service can receive an empty list.
        docsDataService.preloadDocs(preloadDocList);
    }


    private boolean checkInWhiteList(String urlStr) {
        // Null or empty URLs are never whitelisted.
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        // URLs with this prefix are rejected before any domain check.
        if (urlStr.startsWith("https://intranet.example/malaita/?")) {
            return false;
        }
        if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://")) {
            urlStr = "https://" + urlStr;
        }
        try {
            DomainService domainService = services.getService(DomainService.class);
            if (domainService != null) {
                return domainService.isInWhiteList(urlStr);
            } else {
                Log.logWarn("DocEditor", "isInWhiteList: not init, so use default white list");
                WhiteList whiteList = new WhiteList();
                return whiteList.isWhiteListed(urlStr);
            }
        } catch (Exception e) {
            Log.logError("DocEditor", e);
            return false;
        }

    }

    /**
     * 清理用户数据，包括列表数据，文档数据等等。
     */
    public void clearUserData() {
        Log.logInfo("DocEditor", "clearUserData()...");
        // Each store is cleared only if its service is available; missing services are skipped
        // without notice.
        ListDataService listDataService = services.getService(ListDataService.class);
        if (listDataService != null) {
            listDataService.clearUserData();
        }
        DocsDataService fileDataService = services.getService(DocsDataService.class);
        if (fileDataService != null) {
            fileDataService.clearUserData();
        }
    }

    /**
     * 创建一篇新文档
     */
    @SuppressLint("CheckResult")
    public void createDoc() {
        Log.logInfo("DocEditor", "createDoc()...");
        ListDataService listDataService = services.getService(ListDataService.class);
        NetService netService = services.getService(NetService.class);
        AccountService accountService = services.getService(AccountService.class);
        ConnectionService connectionService = services.getService(ConnectionService.class);
        DocsDataService fileDataService = services.getService(DocsDataService.class);


        // A wrapper over the net, account, connection, docs-data and list services is installed
        // into OfflineOperationProxy before the doc is created; any of these lookups may be null
        // here.
        OfflineOperationWrapper offlineOperationWrapper = new OfflineOperationWrapper(
                netService, accountService, connectionService, fileDataService,
                services.getService(ListDataService.class));
        OfflineOperationProxy.setOfflineOperation(offlineOperationWrapper);

        // Nothing is created when ListDataService is unavailable, though the proxy above has
        // already been replaced.
        if (listDataService != null) {
            // Creation is subscribed on the default scheduler, with an empty string as the
            // argument.
            listDataService.createOfflineDoc("")
                    .subscribeOn(BearSchedulers.getDefaultScheduler())
                    .subscribe(new Consumer<OfflineDoc>() {
                        @Override
                        public void accept(OfflineDoc offlineDoc) throws Exception {
                            onDocCreated(offlineDoc);
                        }

                        public void onDocCreated(OfflineDoc offlineDoc) throws Exception {
                            if (!TextUtils.isEmpty(offlineDoc.getFakeToken())) {
                                DomainService domainService = services.getService(DomainService.class);
                                RouteService routeService = services.getService(RouteService.class);
                                String url = "https://" + domainService.getMainHost()
                                        + domainService.getFullPath("/doc/" + offlineDoc.getFakeToken());
                                routeService.createPostCard("/doc/detail/activity")
                                        .withString("url", url)
                                        .withString("node_name", offlineDoc.getName())
                                        .withString("detail_action", "action_doc_open")
                                        .withString("obj_token", offlineDoc.getFakeToken())
                                        .navigate();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onDocError(throwable);
                        }

                        // Creation errors are only logged.
                        public void onDocError(Throwable throwable) throws Exception {
                            Log.logError("DocEditor", "accept: ", throwable);
                        }
                    });
        }
    }

    // Source-retained marker for the int flavor values that setFlavor accepts.
    @Retention(RetentionPolicy.SOURCE)
    public @interface ENV {
    }

    // Supplies the app key, which DocInit reads once during init and also hands to
    // SdkParamServiceImp.
    public interface GetAppKey {
        String getAppKey();
    }

    // Supplies the locale to the wrapper built in setLocaleProvider.
    public interface LocaleProvider {
        Locale getLocale();
    }

    /**
     * 租户信息
     */
    public static class TenantInfo {
        public final String domain; // 租户集团域名
        public final String country; // 租户国家
        public final boolean isOversea; // 是否海外

        /**
         * Values are stored as given; null strings are allowed and show as "null" in toString.
         */
        public TenantInfo(String domain, String country, boolean isOversea) {
            this.domain = domain;
            this.country = country;
            this.isOversea = isOversea;
        }

        @Override
        public String toString() {
            return "TenantInfo{" +
                    "domain='" + domain + '\'' +
                    ", country='" + country + '\'' +
                    ", isOversea=" + isOversea +
                    '}';
        }
    }
}
