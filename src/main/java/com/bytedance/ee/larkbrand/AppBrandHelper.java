/*
 * Connects the mini-app runtime to the host application and keeps its JavaScript base bundle up to
 * date. initialize must run first. It sets up logging, registers the host dependencies and hands
 * AppbrandContext.init an initializer whose factory callbacks supply handlers, logger, network
 * wrapper, native modules, menu items and init parameters. When that initializer's init callback
 * reports the main process, base-bundle resolution starts in the background. Resolution downloads
 * and unpacks a newer remote bundle, or else falls back to the built-in one. NetWrapperImpl
 * carries the runtime's HTTP traffic over the shared OkHttp client, and ILoggerImpl writes logs
 * locally and forwards selected ones to the registered extension.
 */
package com.bytedance.ee.larkbrand;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import com.bytedance.ee.larkbrand.business.update.UpdateInfoUtils;
import com.bytedance.ee.larkbrand.extensionapi.LarkAppbrandConstant;
import com.bytedance.ee.larkbrand.hostbridge.AppLogHandler;
import com.bytedance.ee.larkbrand.hostbridge.AppMonitorHandler;
import com.bytedance.ee.larkbrand.hostbridge.AppToastHandler;
import com.bytedance.ee.larkbrand.hostbridge.GetUserInfoHandler;
import com.bytedance.ee.larkbrand.hostbridge.HostActionHandler;
import com.bytedance.ee.larkbrand.hostbridge.SharePreferenceHandler;
import com.bytedance.ee.larkbrand.nativeMoudule.FilePickerModule;
import com.bytedance.ee.larkbrand.nativeMoudule.rich.RichTextModule;
import com.bytedance.ee.larkbrand.service.ExtensionWrapper;
import com.bytedance.ee.larkbrand.utils.DebugHelper;
import com.bytedance.ee.larkbrand.utils.DebugUtils;
import com.bytedance.ee.larkbrand.utils.DoubleCheckUtils;
import com.bytedance.ee.larkbrand.utils.Ln;
import com.ss.android.excitingvideo.IAdEventListener;
import com.ss.android.excitingvideo.IDownloadListener;
import com.ss.android.excitingvideo.IImageLoadFactory;
import com.ss.android.excitingvideo.INetworkListener;
import com.ss.android.excitingvideo.IOpenWebListener;
import com.storage.async.Action;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.net.NetBus;
import com.tt.miniapp.net.download.DownloadManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppProcessManager;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.AppbrandPackage;
import com.tt.miniapphost.ExtApiHandlerCreator;
import com.tt.miniapphost.ExtNativeViewCreator;
import com.tt.miniapphost.GlobalData;
import com.tt.miniapphost.IAppbrandInitializer;
import com.tt.miniapphost.MiniappOpenTool;
import com.tt.miniapphost.NativeModule;
import com.tt.miniapphost.TmaInitParams;
import com.tt.miniapphost.TmaScheduler;
import com.tt.miniapphost.download.IDownloadInterface;
import com.tt.miniapphost.dynamic.BaseBundleManager;
import com.tt.miniapphost.dynamic.NetManager;
import com.tt.miniapphost.host.IHostDepend;
import com.tt.miniapphost.host_bridge.CrossProcessHelper;
import com.tt.miniapphost.titlemenu.ITitleMenuItem;
import com.tt.miniapphost.util.FileUtil;
import com.tt.miniapphost.util.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import ss.android.tma.AppbrandUtil;

public class AppBrandHelper {
    /**
     * Set each time the title menu is built, from the debug-menu setting; it decides whether the
     * two debug entries are added.
     */
    private static boolean debugMode = false;

    /**
     * Returns at once, because the actual resolution is handed to a background scheduler by
     * preloadBaseBundleAsync.
     */
    static void prepareBaseBundle(Context context) {
        preloadBaseBundleAsync(context);
    }

    /**
     * Gate for openAppbrand: below API 21 no mini-app is opened at all.
     */
    public static boolean isSdkAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Opens the mini-app at url and forwards requestCode to MiniappOpenTool with the flag fixed to
     * true. A repeated click is dropped before anything else, and on pre-Lollipop devices the call
     * returns without doing anything.
     */
    public static void openAppbrand(Context context, final String url, final int requestCode) {
        if (DoubleCheckUtils.isRepeatedClick()) {
            return;
        }
        if (isSdkAtLeastLollipop()) {
            // When the debug setting asks for it, the kill and the open run inside one Runnable
            // given to TmaScheduler, so the open happens only after killAllProcess returns. The
            // early return prevents a second, immediate open below.
            if (DebugHelper.shouldKillProcessBeforeOpen(AppbrandContext.getInst().getApplicationContext())) {
                TmaScheduler.getInst().execute(new Runnable() {
                    @Override
                    public void run() {
                        AppProcessManager.killAllProcess();
                        MiniappOpenTool.openAppbrand(context, url, true, requestCode);
                    }
                });
                return;
            }
            MiniappOpenTool.openAppbrand(context, url, true, requestCode);
        }
    }

    /**
     * A name without a colon is taken as the main process, because secondary processes carry a
     * ":suffix". Example: "app" is main and "app:p1" is not. A null or empty name counts as not
     * main.
     */
    private static boolean isMainProcess(String processName) {
        return !TextUtils.isEmpty(processName) && !processName.contains(":");
    }

    /**
     * Matches by substring against ten suffixes, :p1 to :p5 and :miniapp0 to :miniapp4. So
     * "app:miniapp3" matches, and so would any longer name that contains one of them, such as
     * "app:p12" via ":p1".
     */
    public static boolean isMiniappProcess(String processName) {
        return processName.contains(":p1") ||
                processName.contains(":p2") ||
                processName.contains(":p3") ||
                processName.contains(":p4") ||
                processName.contains(":p5") ||
                processName.contains(":miniapp0") ||
                processName.contains(":miniapp1") ||
                processName.contains(":miniapp2") ||
                processName.contains(":miniapp3") ||
                processName.contains(":miniapp4");
    }

    /**
     * Stores the extension in the LarkExtensionManager singleton. ILoggerImpl reads it on every
     * log call, so nothing is forwarded until this has been called.
     */
    public static void setExtension(ExtensionWrapper extension) {
        LarkExtensionManager.getInstance().setExtension(extension);
    }

    /**
     * Resolves the current process name once and captures it, together with both dependency
     * objects, in the anonymous initializer. LarkHostDepend is registered before
     * AppbrandContext.init, so it is already available if the initializer's callbacks run during
     * init.
     */
    private static void initAppbrand(final Application application,
                                     @NonNull final IHostDepend hostDepend,
                                     @NonNull final LarkHostDepend larkHostDepend) {
        final String processName = ToolUtils.getCurProcessName(application);
        LarkHostDependManager.instance.setLarkHostDepend(larkHostDepend);
        AppbrandContext.init(application, processName, isMainProcess(processName),
                new IAppbrandInitializer() {
                    @Override
                    public void init(final Application application, String processName, boolean mainProcess) {
                        // Only the main process prepares the base bundle; every other process
                        // skips it.
                        if (mainProcess) {
                            prepareBaseBundle(application.getApplicationContext());
                        }
                    }

                    @Override
                    public List<CrossProcessHelper.HostDataHandler> createHostDataHandlers() {
                        // A new list of the six host-data handlers is built on each call.
                        List<CrossProcessHelper.HostDataHandler> handlers
                                = new ArrayList<>();
                        handlers.add(new AppLogHandler());
                        handlers.add(new AppMonitorHandler());
                        handlers.add(new GetUserInfoHandler());
                        handlers.add(new HostActionHandler());
                        handlers.add(new AppToastHandler());
                        handlers.add(new SharePreferenceHandler());
                        return handlers;
                    }

                    @NonNull
                    @Override
                    public AppBrandLogger.ILogger createLogger() {
                        // The logger keeps this process's name, which its isDebug check inspects.
                        return new ILoggerImpl(processName);
                    }

                    @NonNull
                    @Override
                    public IHostDepend createHostDepend() {

                        // Hands back the same hostDepend object that was passed to initialize, not
                        // a new one.
                        return hostDepend;
                    }

                    @NonNull
                    @Override
                    public NetManager.INetWrapper createNetWrapper() {
                        // Each call creates a new NetWrapperImpl bound to the application.
                        return new NetWrapperImpl(application);
                    }

                    @Override
                    public AppbrandPackage createAppbrandPackage() {
                        return new AppbrandPackage() {
                            @Override
                            public List<NativeModule> createNativeModues(AppbrandContext appbrandContext) {
                                // Native modules are created per AppbrandContext passed in: one
                                // rich-text module and one file-picker module.
                                List<NativeModule> modules = new ArrayList<>();

                                modules.add(new RichTextModule(appbrandContext));

                                modules.add(new FilePickerModule(appbrandContext));

                                return modules;
                            }
                        };
                    }

                    @Override
                    public List<ITitleMenuItem> createTitleMenuItems() {
                        List<ITitleMenuItem> itemList = new ArrayList<>();
                        // Re-read each time the menu is built, so a changed debug setting applies
                        // the next time the menu is created. With the setting off, the returned
                        // list is empty.
                        debugMode = DebugHelper.isDebugMenuEnabled(application);
                        if (debugMode) {
                            itemList.add(new ITitleMenuItem() {
                                @Override
                                public String getName() {
                                    return application.getString(R.string.lark_brand_update);
                                }

                                @Override
                                public void onItemClick() {

                                    // Relaunches the running mini-app through a dev URL. Its id,
                                    // name, icon and url are quoted into a JSON object, and the
                                    // version is a random int that may be negative, written
                                    // unquoted. For example, 42 gives "version":42. The JSON is
                                    // URI-encoded into the url parameter and "&isdev=1" is
                                    // appended.
                                    AppInfo appInfo = AppbrandApplication.getInst().getAppInfo();
                                    Random random = new Random();
                                    String randomVersion = String.valueOf(random.nextInt());
                                    String url = "sslocal://microapp?url=" + Uri.encode(
                                            "{\"id\":" + JSONObject.quote(appInfo.appId) +
                                            ",\"name\":" + JSONObject.quote(appInfo.appName) +
                                            ",\"icon\":" + JSONObject.quote(appInfo.icon) +
                                            ",\"version\":" + randomVersion + "" +
                                            ",\"url\":" + JSONObject.quote(appInfo.appUrl) +
                                            "}") + "&isdev=1";
                                    // The current activity serves as the launching context, with
                                    // request code 2001.
                                    MiniappOpenTool.openAppbrand(AppbrandContext.getInst().getCurrentActivity(), url, true, 2001);
                                }

                                @Override
                                public String getKey() {
                                    return "quick_start_menu";
                                }
                            });
                            itemList.add(new ITitleMenuItem() {
                                @Override
                                public String getName() {
                                    return application.getString(R.string.lark_brand_about);
                                }

                                @Override
                                public void onItemClick() {
                                    // Opens AboutDebugActivity with the mini-app's version and the
                                    // base-bundle version currently recorded. That activity must
                                    // read the extras under exactly the keys "miniappVersion" and
                                    // "js version in use".
                                    String appVersion = AppbrandApplication.getInst().getAppInfo().version;
                                    Activity activity = AppbrandContext.getInst().getCurrentActivity();
                                    int js_version = BaseBundleManager.getCurrentBaseVersion(activity);
                                    Intent intent = new Intent(activity, AboutDebugActivity.class);
                                    intent.putExtra("miniappVersion", appVersion);
                                    intent.putExtra("js version in use", js_version);
                                    activity.startActivity(intent);
                                }

                                @Override
                                public String getKey() {
                                    return "about";
                                }
                            });
                        }
                        return itemList;
                    }

                    @Override
                    public ExtApiHandlerCreator createExtHandler() {
                        // Supplies the factory that maps extension API names to handler objects.
                        return new ExtensionApiCreator();
                    }

                    @Override
                    public boolean isDebug() {
                        return false;
                    }

                    @NonNull
                    @Override
                    public TmaInitParams createInitParams() {
                        // Integer keys map to strings: key 1002 holds a .der file name, and key
                        // 1001 holds the open API host with "/getAppMeta" appended.
                        SparseArray<String> certificate = new SparseArray<>();
                        certificate.put(1002, "miniapp_public1024.der");
                        certificate.put(1001, LarkAppbrandConstant.HttpApi.getOpenApiHost() + "/getAppMeta");
                        return new TmaInitParams("test-ua", "lark", "version", "versionCode", "channel", "deviceId",
                                "appName", null, certificate);
                    }

                    @Override
                    public ExtNativeViewCreator createNativeView() {
                        // This factory and the optional listener and loader getters below all
                        // return null, so none of those components are supplied from here.
                        return null;
                    }

                    @Nullable
                    @Override
                    public IAdEventListener getIAdEventListener() {
                        return null;
                    }

                    @Nullable
                    @Override
                    public IDownloadInterface getIDownloadInterface() {
                        return null;
                    }

                    @Nullable
                    @Override
                    public IDownloadListener getIDownloadListener() {
                        return null;
                    }

                    @Nullable
                    @Override
                    public IImageLoadFactory getIImageLoadFactory() {
                        return null;
                    }

                    @Nullable
                    @Override
                    public INetworkListener getINetworkListener() {
                        return null;
                    }

                    @Nullable
                    @Override
                    public IOpenWebListener getIOpenWebListener() {
                        return null;
                    }
                });

    }

    /**
     * Entry point for the host. Ln is initialised first because ILoggerImpl writes through Ln, so
     * any log line emitted during initAppbrand has a destination. Settings are requested last.
     */
    public static void initialize(Application application, @NonNull IHostDepend hostDepend, @NonNull LarkHostDepend
            larkHostDepend) {
        Ln.init(application);
        initAppbrand(application, hostDepend, larkHostDepend);
        AppbrandUtil.requestSettings(application);
    }

    /**
     * Wraps resolveBaseBundle, with isDevZip false, in an Observable on the short-IO scheduler.
     * subscribeSimple starts it, and the boolean result is discarded.
     */
    private static void preloadBaseBundleAsync(final Context context) {
        Observable.create(new Action() {
            @Override
            public void act() {
                resolveBaseBundle(context, false);
            }
        }).schudleOn(Schedulers.shortIO()).subscribeSimple();
    }

    /**
     * Returns true when a newly downloaded bundle was unpacked; otherwise it returns the result of
     * resolving the built-in bundle. When the runtime is unsupported it returns false before
     * touching any file.
     */
    public static boolean resolveBaseBundle(Context context, boolean isDevZip) {
        if (!BaseBundleManager.isSupportAppbrand()) {
            return false;
        }
        // Uses the application context from here on, so the stored version and the directories are
        // looked up against it rather than against the caller's context.
        context = context.getApplicationContext();
        boolean isNewBundleDownload = false;
        File baseFile = GlobalData.getAppbrandBaseFile(context);
        File devFile = new File(baseFile, "__dev__.zip");
        File devBaseFile = new File(baseFile, "__dev__/basebundlecheck");
        // The recorded version counts only when the marker file __dev__/basebundlecheck exists.
        // Without the marker it is treated as -1. Example: recorded 5 with no marker becomes -1,
        // so a remote 3 against a built-in 2 still downloads.
        boolean isDevDir = baseFile.exists() && devBaseFile.exists();
        int currenVersion = BaseBundleManager.getCurrentBaseVersion(context);
        if (!isDevDir) {
            currenVersion = -1;
        }
        int buildInVersion = BaseBundleManager.getBuildInBaseBundleVersion(context);

        try {
            // 网络
            Pair<Integer, String> updateInfo = UpdateInfoUtils.getSdkUpdateInfo(context, isDevZip);
            // The debug force flag skips the version comparison entirely, so any reported URL is
            // downloaded.
            boolean isDebug = DebugHelper.isForceUpdateBaseBundle(AppbrandContext.getInst().getApplicationContext());
            if (updateInfo != null) {
                int versionCode = updateInfo.first;
                String baseBundleUrl = updateInfo.second;
                // Without the force flag, the remote version must exceed both the current and the
                // built-in version. Remote 7 against current 6 and built-in 4 downloads. Remote 7
                // against built-in 7 does not.
                if (isDebug || (versionCode > currenVersion && versionCode > buildInVersion)) {
                    long downloadStart = System.currentTimeMillis();
                    File file = NetManager.getInst().downloadFile(baseBundleUrl);
                    long downloadEnd = System.currentTimeMillis();

                    if (file != null && file.exists()) {
                        // The app-service directory is cleared and the recorded version reset to
                        // -1 before unpacking. If the copy or unzip fails after this point, no
                        // version remains recorded for the partly replaced files.
                        FileUtil.clearDir(GlobalData.getAppServiceDir(context));
                        BaseBundleManager.setCurrentBaseVersion(context, -1);
                        // The download is copied to __dev__.zip inside the base directory and
                        // unzipped there, and then the zip is deleted. Only after that is the new
                        // version recorded and the early return enabled.
                        FileUtil.copyFile(file, devFile, true);

                        if (devFile.exists()) {
                            long unzipStart = System.currentTimeMillis();
                            FileUtil.unZipFolder(devFile.getAbsolutePath(), baseFile.getAbsolutePath());
                            devFile.delete();
                            isNewBundleDownload = true;
                            BaseBundleManager.setCurrentBaseVersion(context, versionCode);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure in the update check, download or unpacking is only logged; the method
            // then falls through to the built-in bundle.
            AppBrandLogger.e("AppBrandHelper", "resolve base bundle error", e);
        }
        if (isNewBundleDownload) {
            return true;
        }
        // 本地
        try {
            // Fallback to the built-in bundle; an exception here is logged and yields false.
            return BaseBundleManager.resolveBuildInBaseBundle(context);
        } catch (Exception e) {
            AppBrandLogger.e("AppBrandHelper", "resolveBuildInBaseBundle error", e);
            return false;
        }
    }

    /**
     * Implements the runtime's network hooks with OkHttp. GET and JSON POST block on the call and
     * return the body text. Downloads go through DownloadManager, with progress passed on to the
     * caller's listener.
     */
    final static class NetWrapperImpl extends NetManager.INetWrapper {

        private Context context;

        private NetWrapperImpl(Context context) {
            this.context = context;
        }

        /**
         * Starts from the shared NetBus client. A null config returns that client unchanged. A
         * config produces a copy via newBuilder, which shares its connection pool but leaves the
         * shared client's timeouts alone. A missing key falls back to 10000 ms, so
         * {"timeout_read":3000} gives read 3 s and connect and write 10 s.
         */
        private OkHttpClient buildClient(JSONObject networkConfig) {
            OkHttpClient mClient = NetBus.okHttpClient;
            if (networkConfig != null) {
                long connectTime = networkConfig.optLong("timeout_connect", 10000);
                long readTime = networkConfig.optLong("timeout_read", 10000);
                long writeTime = networkConfig.optLong("timeout_write", 10000);
                mClient = mClient.newBuilder()
                        .readTimeout(readTime, TimeUnit.MILLISECONDS)
                        .writeTimeout(writeTime, TimeUnit.MILLISECONDS)
                        .connectTimeout(connectTime, TimeUnit.MILLISECONDS)
                        .build();
            }
            return mClient;
        }

        /**
         * removeHeader before addHeader leaves one value per header name instead of appending
         * duplicates. A null or empty map adds nothing.
         */
        private void applyHeaders(Map<String, String> headerMap, Request.Builder builder) {
            if (headerMap != null && !headerMap.isEmpty()) {
                for (Map.Entry<String, String> content : headerMap.entrySet()) {
                    builder.removeHeader(content.getKey()).addHeader(content.getKey(), content.getValue());
                }
            }
        }

        @Override
        public String doGet(String url, Map<String, String> headerMap, JSONObject networkConfig) throws Exception {
            OkHttpClient mClient = buildClient(networkConfig);
            Request.Builder builder = new Request.Builder();
            applyHeaders(headerMap, builder);
            builder.url(url);
            // One request event is sent before the call and a second, carrying the status code,
            // after it; the POST path sends neither.
            DebugUtils.sendEvent("event_request_url", DebugUtils.buildRequestEvent(true, url));
            // execute blocks the calling thread, and network failures propagate as exceptions.
            // string() reads the whole body as text and closes it. With no body, the empty string
            // is returned.
            Response response = mClient.newCall(builder.build()).execute();
            if (response != null && response.body() != null) {
                DebugUtils.sendEvent("event_request_url",
                        DebugUtils.buildRequestEvent(false, url, null, response.code()));
                return response.body().string();
            }
            return "";
        }

        @Override
        public String doPostBody(String url, String body, Map<String, String> headerMap, JSONObject networkConfig) throws Exception {
            OkHttpClient mClient = buildClient(networkConfig);

            Request.Builder builder = new Request.Builder();
            applyHeaders(headerMap, builder);
            // Every body is sent with content type application/json, whatever the string contains.
            RequestBody postBody = RequestBody.create(MediaType.parse("application/json"), body);
            builder.post(postBody);
            builder.url(url);
            Response response = mClient.newCall(builder.build()).execute();
            if (response != null && response.body() != null) {
                return response.body().string();
            }
            return "";
        }

        @Override
        public File downloadFile(String url, String relativePath, String fileName,
                                 final NetManager.IDownloadListener listener,
                                 Map<String, String> headers) throws Exception {
            // relativePath is treated as a directory and created, together with its parents, if it
            // is missing.
            File file = new File(relativePath);
            if (!file.exists()) {
                file.mkdirs();

            }
            // syncDownload returns the resulting file when it finishes. Intermediate progress goes
            // to the listener, and success reports 100.
            return DownloadManager.get().syncDownload(url, headers, relativePath, fileName, new DownloadManager.OnDownloadListener() {
                        @Override
                        public void onDownloadFailed() {

                        }

                        @Override
                        public void onDownloadSuccess(String savePath) {
                            if (listener != null) {
                                listener.updateProgress(100);
                            }
                        }

                        @Override
                        public void onDownloading(int progress, long currentSize, long fileSize) {
                            if (listener != null) {
                                listener.updateProgress(progress);
                            }
                        }
                    },
                    null);

        }
    }

    /**
     * Logger installed into the runtime. Every message goes to Ln with tag and text joined by
     * "---". Info messages reach the extension only for matching tags, while both error overloads
     * forward whenever an extension is set.
     */
    final static class ILoggerImpl implements AppBrandLogger.ILogger {

        /**
         * Tag fragments matched by substring. isMonitored checks this list and filterTags the same
         * way, so a tag found in either one is forwarded.
         */
        private static final String[] monitorTags = {
                "LITTLE APP MONITOR",
                "logManager"};

        private static final String[] filterTags = {
                "RequestManager",
                "UploadManager",
                "NativeWebView",
                "AppbrandWebviewClient",
                "AppProcessManager",
                "AppLoadActivity",
                "AppbrandOpenTool",
                "TTAppbrandTabUI",
                "TTAppbrandPresenter",
                "UpdateInfoUtils"
        };
        @NonNull
        private String processName;

        ILoggerImpl(@NonNull String processName) {
            this.processName = processName;
        }

        /**
         * Substring match, so a tag such as "UpdateInfoUtils-check" matches "UpdateInfoUtils"; a
         * null tag never matches.
         */
        private boolean isMonitored(String logTag) {
            if (logTag == null) {
                return false;
            }
            for (String tag : monitorTags) {
                if (logTag.contains(tag)) {
                    return true;
                }
            }
            for (String tag : filterTags) {
                if (logTag.contains(tag)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void logI(String tag, String info) {
            Ln.info(tag + "---" + info, 1);
            // The message is written to Ln first and forwarded afterwards, and only when an
            // extension has been set.
            if (isMonitored(tag) && LarkExtensionManager.getInstance().getExtension() != null) {
                LarkExtensionManager.getInstance().getExtension().logMessage(tag, info);
            }
        }

        @Override
        public void LogE(String tag, String info) {
            Ln.error(tag + "---" + info, 1);
            if (LarkExtensionManager.getInstance().getExtension() != null) {
                LarkExtensionManager.getInstance().getExtension().logError(tag, info);
            }
        }

        @Override
        public void LogE(String tag, String info, Throwable tr) {
            // The stack trace is appended after a newline, both in the local log and in the
            // forwarded text.
            Ln.error(tag + "---" + info + "\n" + Log.getStackTraceString(tr), 1);
            if (LarkExtensionManager.getInstance().getExtension() != null) {
                LarkExtensionManager.getInstance().getExtension().
                        logError(tag, info + "\n" + Log.getStackTraceString(tr));
            }
        }

        @Override
        public boolean isDebug() {
            // Debug mode is inferred purely from the process name containing "debug" or "demo".
            return processName.contains("debug") || processName.contains("demo");
        }
    }
}
