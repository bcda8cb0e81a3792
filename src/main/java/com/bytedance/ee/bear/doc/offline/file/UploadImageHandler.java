/*
 * Answers a JS bridge request to upload an offline-saved image and return its server url. handle
 * looks up the FileModel for the requested file_url on the context scheduler. It reuses a stored
 * net url, or uploads the file in up to three attempts and writes the new url back to the row. The
 * result is delivered as FileResultModel JSON on the default scheduler, and each attempt builds
 * its own multipart request and OkHttp client and reports timing to analytics.
 */
package com.bytedance.ee.bear.doc.offline.file;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.doc.DocWebSettings;
import com.bytedance.ee.bear.doc.offline.file.db.FileModel;
import com.bytedance.ee.bear.doc.offline.offlinestorage.OfflineDataManager;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.bear.okhttpex.OkHttpClientEx;
import com.bytedance.ee.bear.thread.BearExecutors;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.CookiesAdapter;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadImageHandler implements IBearJSApiHandler<FileUploadModel> {

    private static final String TAG = "UploadImageHandler";
    private Context context;
    private AnalyticService analytics;
    private NetService netService;
    private DomainService domainService;

    public UploadImageHandler(Context context, AnalyticService analytics, NetService netService, DomainService domainService){
        this.context = context.getApplicationContext();
        this.analytics = analytics;
        this.netService = netService;
        this.domainService = domainService;
    }

    @Override
    public void handle(FileUploadModel data, CallBackFunction function) {
        final FileUploadModel model = data;
        Log.logInfo(TAG, "handle()...data = " + data);
        // The empty string only starts the chain; its value is never used.
        Flowable.just("").observeOn(BearSchedulers.getContextScheduler()).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return this.resolveNetUrl((String) o);
            }

            public String resolveNetUrl(String a) throws Exception {
                // Locking on the class serializes lookups and uploads across every handler
                // instance. A second request for the same file therefore waits and then finds the
                // net url the first one stored.
                synchronized (UploadImageHandler.class) {
                    FileModel fileModel = findOfflineFile(model);
                    String netUrl = null;
                    if (fileModel != null) {
                        netUrl = uploadFileRecursive(fileModel, model);
                    } else {
                        Log.logInfo(TAG, "handle()..fileModel is null");
                    }
                    // RxJava 2's map rejects a null result, so a null here goes to the error
                    // consumer and is reported as an empty url with code 1. A null arises when no
                    // row matches, or when no url is stored and no attempt produced one. An empty
                    // string instead reaches the success consumer, which still reports failure
                    // because success means a non-empty url.
                    return netUrl;
                }

            }
        }).observeOn(BearSchedulers.getDefaultScheduler()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                this.onNetUrl((String) o);
            }

            public void onNetUrl(String netUrl) throws Exception {
                Log.logInfo(TAG, "handle accept()...netUrl = " + netUrl);
                sendResult(netUrl, null, function);
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                this.onError((Throwable) o);
            }

            public void onError(Throwable error) throws Exception {
                sendResult("", error, function);
            }
        });
    }

    private FileModel findOfflineFile(FileUploadModel data) {
        String fileNetUrl = data.getFile_url();
        FileModel fileModel = null;
        // Only file_url values with this fixed prefix are looked up in the offline store; any
        // other or empty url yields null.
        if (!TextUtils.isEmpty(fileNetUrl) && fileNetUrl.startsWith("docsource://com.bytedance.net/file/f/")) {
            fileModel = OfflineDataManager.getInstance().getFileModel(fileNetUrl);
        }
        return fileModel;
    }

    private String uploadFileRecursive(FileModel fileModel, FileUploadModel data) {
        Log.logInfo(TAG, "uploadFileRecursive()... " + fileModel);
        String netUrl = fileModel.getNetUrl();
        // A stored net url means an earlier upload succeeded, so it is returned without any
        // request.
        if (TextUtils.isEmpty(netUrl)) {
            File file = new File(fileModel.getPath());
            if (file.exists()) {
                int retryCount = 0;
                int maxCount = 3;
                try {
                    // Up to three attempts, 100 ms apart. The first non-empty url is persisted on
                    // the row before returning, and the sleep also runs after the final failed
                    // attempt.
                    while (retryCount < maxCount) {
                        Log.logInfo(TAG, "handle()... retryCount = " + retryCount);
                        netUrl = uploadImage(retryCount, data, file);
                        if (!TextUtils.isEmpty(netUrl)) {
                            fileModel.setNetUrl(netUrl);
                            OfflineDataManager.getInstance().updateFileModel(fileModel);
                            return netUrl;
                        }
                        Thread.sleep(100L);
                        ++retryCount;
                    }
                } catch (Exception e) {
                    Log.logError(TAG, e);
                }
            }
        }
        return netUrl;
    }

    /**
     * Performs one synchronous multipart POST and returns the url from the JSON reply. It returns
     * "" for null data, a null or non-2xx response, an empty body, or a parsed code other than 0
     * or missing data. It returns null when the file is missing or the request throws.
     */
    private String uploadImage(int retryCount, FileUploadModel data, File file) {
        if (data == null) {
            Log.logInfo(TAG, "uploadImage()... data is null");
            return "";
        } else {
            Log.logInfo(TAG, "uploadImage()... " + data);
            String url = null;
            long startTime = SystemClock.elapsedRealtime();
            if (file.exists()) {
                long length = file.length();
                MultipartBody.Builder builder = (new MultipartBody.Builder()).setType(MultipartBody.FORM);
                if (data.getMultiparts() != null) {
                    Iterator iterator = data.getMultiparts().entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        builder.addFormDataPart((String) entry.getKey(), (String) entry.getValue());
                    }
                }
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("file", file.getName(), fileBody);

                // The target is the configured base url plus the model's relative url, with the
                // host then rewritten by DomainService.replaceHost.
                Request.Builder requestBuilder2 = (new Request.Builder()).url(this.domainService.replaceHost(this.netService.getNetConfig().baseUrl + data.getUrl())).post(builder.build());
                requestBuilder2.addHeader("User-Agent", DocWebSettings.getUserAgent(context));
                Request request = requestBuilder2.build();
                // A fresh client per attempt, dispatching on the context executor and carrying
                // cookies through CookiesAdapter.
                OkHttpClient.Builder clientBuilder = (new OkHttpClientEx()).createBuilder();
                clientBuilder.dispatcher(new Dispatcher(BearExecutors.getContextExecutorService())).cookieJar(new CookiesAdapter());
                OkHttpClient client = clientBuilder.build();

                try {
                    Response response = client.newCall(request).execute();
                    if (response == null) {
                        return "";
                    }
                    String result = response.body().string();
                    Log.logInfo(TAG, "uploadFile()... upload file result " + result);
                    // Turns the status into the reported code: 200 becomes 0 and any other
                    // positive status is negated, so 201 reports -201.
                    int code = response.code();
                    if (code == 200) {
                        code = 0;
                    }
                    if (code > 0){
                        code = - code;
                    }
                    if (!response.isSuccessful() || TextUtils.isEmpty(result)) {
                        return "";
                    }
                    FileUploadResultModel resultModel = JSON.parseObject(result, FileUploadResultModel.class);
                    if (resultModel == null || resultModel.getCode() != 0 || resultModel.getData() == null) {
                        return "";
                    }
                    url = resultModel.getData().getUrl();
                    // Timing is only reported for a reply that parsed with code 0; the early
                    // returns above send no event.
                    this.reportUploadPerformance(startTime, code, retryCount, "", data.getUrl(), length, request);
                } catch (Exception e) {
                    Log.logError(TAG, e);
                    String errorMsg = e.toString();
                    // Timeouts and refused connections report -2 and every other exception -3,
                    // while url stays null.
                    int code = -3;
                    if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                        code = -2;
                    }
                    this.reportUploadPerformance(startTime, code, retryCount, errorMsg, data.getUrl(), length, request);
                }
            } else {
                Log.logInfo(TAG, "uploadFile()... " + file.getAbsolutePath() + " not exist");
            }
            return url;
        }
    }

    /**
     * Wraps the url in a map under "url" so FileResultModel emits it as a data object. A url u
     * with no error gives code 0, data {"url":u} and message "". An empty url gives code 1 with
     * the error's message, if any.
     */
    private void sendResult(String url, Throwable error, CallBackFunction function) {
        if (url == null) {
            url = "";
        }

        Map<String, String> resultMap = new HashMap();
        resultMap.put("url", url);
        FileResultModel resultModel = new FileResultModel(!TextUtils.isEmpty(url), error == null ? "" : error.getMessage(), resultMap);
        function.onCallBack(resultModel.toString());
    }

    /**
     * Sends one analytics event with the cost in ms since costStart, the code, url, error text,
     * file length and attempt index. Empty url and errorMsg become "", and any exception is only
     * logged, so reporting cannot fail the upload.
     */
    private void reportUploadPerformance(long costStart, int code, int retryCount, String errorMsg, String url,
                                         long length, Request request) {
        Map extra = new HashMap();

        try {
            long costTime = SystemClock.elapsedRealtime() - costStart;
            extra.put("cost_time", String.valueOf(costTime));
            extra.put("code", String.valueOf(code));
            if (TextUtils.isEmpty(url)) {
                url = "";
            }
            extra.put("url", url);
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "";
            }
            extra.put("errorMsg", errorMsg);
            extra.put("docs_body_length", String.valueOf(length));
            extra.put("docs_net_retry_count", retryCount);
            this.analytics.trackEventExt("dev_performance_native_picture_upload", extra);
        } catch (Exception e) {
            Log.logError(TAG, e);
        }

    }
}
