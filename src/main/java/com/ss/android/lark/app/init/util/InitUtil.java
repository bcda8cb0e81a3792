/*
 * Static setup routines run at launch that wire shared services: the HTTP client and its
 * interceptor chain, offline push, the docs SDK, the mini-app service, video chat and CPU and
 * battery metrics. Each method looks up module interfaces through LarkModuleManager and hands them
 * configuration or callback objects, so almost no state lives here. The mini-app and metrics
 * callbacks reach back into other modules (chat, profile, QR scanning, share, file detail, docs,
 * location and client traffic) whenever those services invoke them. The offline push setup sends
 * its requests through the client that LarkHttpClient holds.
 */
package com.ss.android.lark.app.init.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.ss.android.lark.R;
import com.ss.android.lark.app.AppIdProvider;
import com.ss.android.lark.app.init.ImSdkInit;
import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.appstate.service.IClientService;
import com.ss.android.lark.appstate.service.TrafficData;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chat.entity.message.content.FileState;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.IDocs;
import com.ss.android.lark.file.detail.FileDetailActivity;
import com.ss.android.lark.http.LarkHttpClient;
import com.ss.android.lark.http.OkHttpRetryInterceptor;
import com.ss.android.lark.littleapp.ILocationInfoCallback;
import com.ss.android.lark.littleapp.service.ILittleAppModule;
import com.ss.android.lark.littleapp.service.ILittleAppService;
import com.ss.android.lark.location.ILocationModule;
import com.ss.android.lark.location.LarkLocation;
import com.ss.android.lark.location.LocationCallBack;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.monitor.BatteryMetricsPayload;
import com.ss.android.lark.monitor.IMetricsDependence;
import com.ss.android.lark.monitor.LarkMetrics;
import com.ss.android.lark.monitor.MetricsConfig;
import com.ss.android.lark.openapi.jsapi.entity.ShareModel;
import com.ss.android.lark.profile.ContactsProfileLauncher;
import com.ss.android.lark.push.PushNotificationHelper;
import com.ss.android.lark.push.service.OfflinePushListener;
import com.ss.android.lark.qrcode.IQRCodeModule;
import com.ss.android.lark.qrcode.impl.scan.QRCodeScanManager;
import com.ss.android.lark.share.util.ShareUtils;
import com.ss.android.lark.statistics.metrics.MetricHitPoint;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.BuildUtils;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.utils.PackageChannelManager;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.videochat.service.IVideoChatModule;
import com.ss.android.pushmanager.MessageConstants;
import com.ss.android.util.ApkUtil;
import com.ss.android.util.Dates;
import com.ss.android.util.ProcessUtil;
import com.ss.lark.android.module.offlinepush.LarkExtraMessageDepend;
import com.ss.lark.android.module.offlinepush.OfflinePush;
import com.ss.lark.android.module.offlinepush.PushConfig;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InitUtil {

    /**
     * Resolved through UIHelper once, when the class is first initialized, and reused as the push
     * app name.
     */
    private static final String docsShareTitle = UIHelper.getString(R.string.Lark_Legacy_DocsShareFeishu);


    /**
     * 初始化HttpClient
     */
    public static void initHttpClient(final Context context) {
        // The user agent string is built once and captured by the interceptor below, so every
        // request through this client carries the same value.
        String ua = BuildUtils.getLarkUserAgent(context, null);
        List<Interceptor> userAgentInterceptors = new ArrayList<>();
        userAgentInterceptors.add(userAgentInterceptor(ua)); //User-Agent
        userAgentInterceptors.add(new FileTrafficInterceptor()); //文件流量记录
        // The retry interceptor is built with retryTimes(3, 1) and retryInterval(1000L). Its
        // exception handler is the only place in this class that touches the shared client after
        // init.
        userAgentInterceptors.add(new OkHttpRetryInterceptor.Builder(context) //重试策略拦截器
                .retryTimes(3, 1)
                .retryInterval(1000L)
                .exceptionHandler(new OkHttpRetryInterceptor.ExceptionHandler() {
                    @Override
                    public void onException() {
                        // On a retry exception, all pooled connections of the shared client are
                        // evicted. Its private connectionPool field is then replaced by reflection
                        // with a new pool holding up to 5 idle connections kept alive for 5
                        // minutes.
                        OkHttpClient client = LarkHttpClient.getClient();
                        if (client != null) {
                            //清空连接池并通过反射替换为新的连接池
                            client.connectionPool().evictAll();
                            try {
                                // The reflection relies on OkHttpClient declaring a field named
                                // connectionPool. If it does not, NoSuchFieldException is printed
                                // and the old, now emptied pool stays in use.
                                Field field = OkHttpClient.class.getDeclaredField("connectionPool");
                                field.setAccessible(true);
                                field.set(client, new ConnectionPool(5,
                                        5L, TimeUnit.MINUTES));
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).build());
        // Records the name of the process running this init before the client is created.
        Log.i("LarkHttpClient","init process:" + ProcessUtil.getProcessName(context));
        // Interceptors are handed over in list order: user agent first, then traffic logging, then
        // retry.
        LarkHttpClient.init(context, userAgentInterceptors);
    }

    //添加统一UserAgent拦截器
    private static Interceptor userAgentInterceptor(final String userAgent) {
        return new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request request = chain.request();
                // The existing User-Agent header is removed before the new one is added, so the
                // outgoing request carries exactly one User-Agent value.
                Response response = chain.proceed(request.newBuilder()
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", userAgent)
                        .build());
                return response;
            }
        };
    }

    public static void initOfflinePush(final Context context) {

        //1.初始化离线推送
        MessageConstants.setExtraMessageDepend(new LarkExtraMessageDepend("US", true));
        // The build channel comes from the package channel manager. The app name reuses the share
        // title resolved when the class is initialized.
        String channel = PackageChannelManager.getBuildPackageChannel(context);
        OfflinePush.init(new PushConfig.Builder(context)
                .appId(AppIdProvider.appId)
                .appName(docsShareTitle)
                .channel(channel) //build channel
                .versionName(ApkUtil.getVersionName(context))
                .versionCode(ApkUtil.getVersionCode(context))
                .pushAppId("PUSH_APP_ID")
                .pushAppKey("PUSH_APP_KEY")
                .networkClient(new SSNetworkClientForOfflinePush(LarkHttpClient.getClient(), new SSNetworkClientForOfflinePush.IDeviceIdFetcher() {
                    // This fetcher returns null, so
                    // SSNetworkClientForOfflinePush.buildDeviceParams yields null and no device_id
                    // is put into the responses of its body posts.
                    @Override
                    public String getDeviceId() {
                        return null;
                    }
                }))
                .notificationClickListener(new OfflinePush.NotPassThroughNotificationClickListener() {
                    @Override
                    public void onNotificationClick(Context context, int type, String content, int notifyType, String payloadText) {
                        // Every notification click opens the main page, whatever its type, content
                        // or payload.
                        IMainModule iMainModule = LarkModuleManager.getModule(IMainModule.class);
                        iMainModule.getMainService().openMainPage(context, null);
                    }
                })
                .offlinePushListener(new OfflinePushListener())
                .build());

        //2.设置推送生命周期回调
        ImSdkInit.registerOfflinePushListener(PushNotificationHelper.getInstance());
    }

    public static void initDocs(Context context) {
        // The docs process gets 0 and every other process gets 10000, passed straight to initSdk.
        // Nothing happens when the module has no docs instance.
        IDocs docs = LarkModuleManager.getModule(IDocModule.class).getDocs();
        if (docs != null) {
            docs.initSdk(context, ProcessUtil.isDocsProcess(context) ? 0 : 10000);
        }
    }

    /**
     * The docs services of the docs process (DocProcessInitor, after initDocs): the docs SDK in the
     * process's own work mode (0).
     */
    public static void initDocServices(Context context) {
        IDocs docs = LarkModuleManager.getModule(IDocModule.class).getDocs();
        if (docs != null) {
            docs.initSdk(context, 0);
        }
    }

    /**
     * Registers the mini-app service with a Dependency. Its callbacks send reporting to
     * MonitorUtils and navigation to the chat, profile, QR, share, file detail, docs and location
     * modules. Each boolean navigation callback returns true without checking whether the target
     * actually opened.
     */
    public static void initLittleApp(final Context context) {
        ILittleAppModule iLittleAppModule = LarkModuleManager.getModule(ILittleAppModule.class);
        iLittleAppModule.getService().initialize(context, new ILittleAppService.Dependency() {

            @Override
            public void reportCommonLog(String logType, JSONObject logJson) {
                // The three report callbacks forward their arguments to MonitorUtils unchanged:
                // common logs, service status and service values.
                MonitorUtils.reportLog(logType, logJson);
            }

            @Override
            public void reportStatusRate(String serviceName, int status, JSONObject extra) {
                MonitorUtils.reportServiceStatus(serviceName, status, extra);
            }

            @Override
            public void reportDuration(String serviceName, JSONObject value, JSONObject extra) {
                MonitorUtils.reportServiceValue(serviceName, value, extra);
            }

            @Override
            public boolean startChatWindow(Context context, String chatId, String source) {
                // Opens the chat by id, tagged with the given source. It returns true without
                // waiting for the chat to show.
                IChatModule iChatModule = LarkModuleManager.getModule(IChatModule.class);
                iChatModule.openChat(context, ChatBundle.builder().chatId(chatId).source(source).build());
                return true;
            }

            @Override
            public boolean openUserChat(Context context, String userId, String friendRequestId) {
                // Launches the contact profile with a null last argument, and true is returned
                // regardless.
                ContactsProfileLauncher.launch(context, userId, friendRequestId, null);
                return true;
            }

            @Override
            public boolean openAppWindow(Context context, final String appId) {
                final Bundle bundle = new Bundle();
                // The app id travels in the bundle under extra_key_app_id, and the scanned text
                // is handed to openMiniApp.
                bundle.putString("extra_key_app_id", appId);
                IQRCodeModule iqrCodeModule = LarkModuleManager.getModule(IQRCodeModule.class);
                // openAppWindow returns true as soon as scanning starts. The mini app opens only
                // later, when the scanner delivers a result to this handler, which captures the
                // bundle built above.
                iqrCodeModule.startScanning(context, new IQRCodeModule.IQRCodeScanResultHandler() {
                    @Override
                    public boolean handleResult(String result, Context context) {
                        ILittleAppModule iLittleAppModule = LarkModuleManager.getModule(ILittleAppModule.class);
                        // The cast throws ClassCastException if the scanner hands back a context
                        // that is not an Activity.
                        iLittleAppModule.getService().openMiniApp(((Activity) context), bundle, result);
                        return true;
                    }
                });
                return true;
            }

            @Override
            public boolean openAppWithParams(Context context, String title, String content, String url) {
                //打开分享面板
                ShareModel info = new ShareModel();
                info.setTitle(title);
                info.setContent(content);
                info.setUrl(url);
                ShareUtils.share(context, info);
                return true;
            }

            @Override
            @SuppressLint("WrongConstant")
            public boolean openDocument(Context context, String filePath, String mime) {

                // filePath is both the file path and the key, and the state is set straight to
                // DONE. The display name stays empty when nothing exists at filePath.
                FileContent fileContent = new FileContent();
                fileContent.setFilePath(filePath);
                fileContent.setKey(filePath);
                fileContent.setFileState(FileState.DONE);
                fileContent.setMime(mime);
                File file = new File(filePath);
                fileContent.setName(file.exists() ? file.getName() : "");
                FileDetailActivity.startFileDetailActivity(context, "", fileContent, 0);

                return true;
            }

            @Override
            public boolean canOpenUrl(String url) {
                // Returns false when the module has no docs instance. Otherwise the answer is
                // whatever docs.openDoc returns for the URL.
                IDocs docs = LarkModuleManager.getModule(IDocModule.class).getDocs();
                if(docs == null)
                    return false;
                return docs.openDoc(url);
            }

            @Override
            public void requestLocation(Context context, final ILocationInfoCallback iLocationInfoCallback) {
                ILocationModule iLocationModule = LarkModuleManager.getModule(ILocationModule.class);
                iLocationModule.getLocationClient(context).requestLocation(new LocationCallBack() {
                    @Override
                    public void onLocation(LarkLocation larkLocation) {
                        try {
                            // A null location is reported as an error with an empty message. A
                            // RemoteException from the callback is printed and swallowed, so the
                            // caller hears nothing further.
                            if (larkLocation == null) {
                                iLocationInfoCallback.onLocationError("");
                            } else {
                                iLocationInfoCallback.onLocationSuccess(larkLocation.getLatitude(),
                                        larkLocation.getLongitude(), larkLocation.getAccuracy());
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void decodeQRCode(Context context, String scanResult) {
                //解析二维码
                QRCodeScanManager.getInstance().setContext(context);


                if (!QRCodeScanManager.getInstance().handleScanResult(scanResult)) {
                    UIToast.show(context, UIHelper.getString(R.string.Lark_Legacy_AnalysQRFail));
                }

                QRCodeScanManager.getInstance().clearContext();
            }
        });

    }

    public static void initVideoChat(Context context) {
        IVideoChatModule iVideoChatModule = LarkModuleManager.getModule(IVideoChatModule.class);
        iVideoChatModule.getVideoChatService().init(context);
    }

    /**
     * Configures the metrics SDK with a HH:mm:ss formatter and main-process monitoring only when
     * this is the main process. It also sets the extra suffixes :pushservice and :push, the top 6
     * threads, and overload thresholds of 2.0 (1.0 for debug). The dependence below reports
     * overloads and battery data and answers traffic queries.
     */
    public static void initMetrics(final Context context) {
        LarkMetrics.getInstance().init(MetricsConfig
                .builder(context)
                .debug(false)
                .logDirPath(FileUtil.getMetricsLogDirPath(context)) // 日志文件存放路径
                .appVersion(ApkUtil.getVersionName(context)) // App 版本号
                .dateFormatter(time -> Dates.format("HH:mm:ss", time))
                .monitorMainProcess(ProcessUtil.isMainProcess(context))
                .processName(ProcessUtil.getProcessName(context))
                .addProcessSuffix(":pushservice")
                .addProcessSuffix(":push")
                .topThreadCount(6)
                .overloadThreshold(2.0f)
                .debugOverloadThreshold(1.0f)
                .dependence(new IMetricsDependence() {
                    @Override
                    public void onCpuOverload(String processName, double percent, @NonNull List<Pair<String, Double>> threads) {
                        try {
                            Log.e("LarkMetrics", String.format("process : %s may used too much cpu(%.2f), please check!", processName, percent));
                            // Maps percent to a status: up to 2.0 gives 1, above 2.0 up to 5.0
                            // gives 2, and anything higher gives 3. Example: 3.7 falls in the
                            // second band, giving 2.
                            int statusRate;
                            if (percent <= 2.0) {
                                statusRate = 1;
                            } else if (percent <= 5.0) {
                                statusRate = 2;
                            } else {
                                statusRate = 3;
                            }

                            // The extra object maps the process name to its status, then adds the
                            // version code, then one entry per thread name with its value. A
                            // thread named like an earlier key overwrites that key.
                            JSONObject extra = new JSONObject();
                            extra.put(processName, statusRate);
                            extra.put("versionCode", ApkUtil.getVersionCode(context));
                            for (Pair<String, Double> thread : threads) {
                                extra.put(thread.first, thread.second.doubleValue());
                            }
                            MonitorUtils.reportServiceStatusCategory("ema_process_cpu_overload", statusRate, extra, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBatteryMetrics(@NonNull BatteryMetricsPayload payload) {
                        try {
                            JSONObject activityInfo = new JSONObject();
                            activityInfo.put("activity_name", payload.activityName);
                            activityInfo.put("start_time_ms", payload.startTimeMs);
                            activityInfo.put("end_time_ms", payload.endTimeMs);
                            activityInfo.put("duration_ms", payload.durationMs);
                            activityInfo.put("cpu_time_ms", payload.cpuTimeMs);
                            activityInfo.put("wifi_rx", payload.wifiRx);
                            activityInfo.put("wifi_tx", payload.wifiTx);
                            activityInfo.put("mobile_rx", payload.mobileRx);
                            activityInfo.put("mobile_tx", payload.mobileTx);

                            // Every battery payload is reported, including event_sdk_traffic; only
                            // the traffic totals below skip that activity.
                            MetricHitPoint.report(activityInfo);

                            //Metric采集的SDK流量数据不叠加到总流量上
                            if (!"event_sdk_traffic".equals(payload.activityName)) {
                                IClientService clientService = LarkModuleManager.getModule(IAppStateModule.class).getClientService();
                                if (clientService != null) {
                                    // Traffic is added only when this callback runs in the main
                                    // process, in the order wifi rx, wifi tx, mobile rx, mobile
                                    // tx.
                                    if (ProcessUtil.isMainProcess(context)) {  //只上报到主进程去
                                        clientService.addTraffic((int) payload.wifiRx, (int) payload.wifiTx, (int) payload.mobileRx, (int) payload.mobileTx);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public @Nullable
                    long[] getTrafficData(long from, int kind) {
                        IClientService clientService = LarkModuleManager.getModule(IClientService.class);
                        if (clientService != null) {
                            TrafficData trafficData = clientService.queryTrafficData(from, kind);
                            if (trafficData != null) {
                                // The array order is mobile rx, mobile tx, wifi rx, wifi tx, which
                                // is not the wifi-first order used by addTraffic above. The result
                                // is null when there is no service or no data.
                                return new long[]{trafficData.mobileRx, trafficData.mobileTx, trafficData.wifiRx, trafficData.wifiTx};
                            }
                        }
                        return null;
                    }

                }).build());
    }
}
