/*
 * Sends the page's fetch requests through the app with a limit on how many are in flight. handle
 * rejects a request with no url and otherwise puts it in FetchDispatcher's queue, with the page's
 * callback as payload. The dispatcher checks canAcceptRequest and hands requests to onRequestFeed.
 * send builds the OkHttp request, enqueues it and tracks the call in running until it ends. Each
 * final answer calls scheduleFeed so the dispatcher can feed the next request. release empties the
 * queue and cancels what is in flight.
 */
package com.bytedance.ee.bear.doc.offline.base;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.log.Log;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

/**
 * The page's requests sent through the app (biz.util.fetch): each request (url, method, headers,
 * body, priority) waits in the dispatcher's queue, highest priority first, while the client has
 * MAX_RUNNING requests out; it is sent with the fetch client (the web view's cookies), tried again
 * up to its retry count on a network failure, and answered to the page's callback: the key, the
 * HTTP status, the headers and the body, or code -1 and the error's message.
 */
public class FetchHandler implements IBearJSApiHandler<FetchModel>, FetchDispatcher.OnRequestFeedListener,
        FetchDispatcher.RequestConsumer {
    private static final String TAG = "FetchHandler";
    /**
     * canAcceptRequest compares the number of calls in running with this limit.
     */
    static final int MAX_RUNNING = 6;

    private final ServiceContext serviceContext;
    private final FetchReport fetchReport;
    private final FetchHttpClient httpClient;
    private final FetchDispatcher dispatcher;
    /**
     * A concurrent set, because OkHttp callbacks remove calls on the client's threads while send
     * and release use it from other threads.
     */
    private final Set<Call> running = ConcurrentHashMap.newKeySet();

    FetchHandler(Context context, ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
        this.fetchReport = new FetchReport(context, false, serviceContext.getService(AnalyticService.class),
                serviceContext.getService(InfoProvideService.class));
        this.httpClient = new FetchHttpClient(context, fetchReport.getEventListener(),
                serviceContext.getService(ConnectionService.class), true);
        this.dispatcher = new FetchDispatcher(fetchReport, this, this);
    }

    @Override
    public void handle(FetchModel model, CallBackFunction callBackFunction) {
        // A request with no url is answered with code -1 and "no url" and never queued. The key is
        // null when there is no model.
        if (model == null || TextUtils.isEmpty(model.url)) {
            answerError(null, callBackFunction, "no url");
            return;
        }
        dispatcher.enqueue(model, callBackFunction);
    }

    @Override
    public boolean canAcceptRequest() {
        return running.size() < MAX_RUNNING;
    }

    @Override
    public void onRequestFeed(FetchModel model, Object payload) {
        // The payload is the callback that handle passed to enqueue. tried starts at 0 for the
        // first attempt.
        send(model, (CallBackFunction) payload, 0);
    }

    private void send(FetchModel model, CallBackFunction callBackFunction, int tried) {
        Request request;
        try {
            // A request that cannot be built, such as one with an unusable url or method, is
            // answered at once with the builder's message. No call is added to running.
            request = buildRequest(model);
        } catch (IllegalArgumentException e) {
            answerError(model, callBackFunction, e.getMessage());
            return;
        }
        // Each attempt is reported separately, with its own start time and tried count.
        long startTime = SystemClock.elapsedRealtime();
        Call call = httpClient.getClient().newCall(request);
        running.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                running.remove(call);
                fetchReport.reportEndRequest(startTime, tried, e, "", 0, request, model.priority);
                // A network failure is retried while tried < retryCount, unless the call was
                // canceled. For example, retryCount 2 sends tries 0, 1 and 2, then answers the
                // error. The retry re-adds a call to running, so it keeps its slot, and no feed is
                // scheduled.
                if (!call.isCanceled() && tried < model.retryCount) {
                    send(model, callBackFunction, tried + 1);
                    return;
                }
                Log.logError(TAG, "fetch failed: " + model.url, e);
                answerError(model, callBackFunction, e.getMessage());
                // A final answer frees the slot, so the dispatcher can send the next waiting
                // request.
                dispatcher.scheduleFeed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                running.remove(call);
                String body;
                try {
                    // A failure while reading the body is answered as an error right away, without
                    // a retry.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    response.close();
                    fetchReport.reportEndRequest(startTime, tried, e, "", 0, request, model.priority);
                    Log.logError(TAG, "fetch failed: " + model.url, e);
                    answerError(model, callBackFunction, e.getMessage());
                    dispatcher.scheduleFeed();
                    return;
                }
                // The HTTP status is not checked: a 404 or 500 is answered like any other
                // response, with its code, and the page decides.
                fetchReport.reportEndRequest(startTime, tried, null, "", body.length(), request, model.priority);
                JSONObject answer = new JSONObject();
                answer.put("key", model.key);
                answer.put("code", response.code());
                JSONObject headers = new JSONObject();
                // names() lists each header name once, and header(name) gives its last value, so a
                // repeated header keeps only that value.
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                answer.put("headers", headers);
                answer.put("body", body);
                response.close();
                callBackFunction.onCallBack(answer.toJSONString());
                dispatcher.scheduleFeed();
            }
        });
    }

    private Request buildRequest(FetchModel model) {
        String url = model.url;
        // A path without a scheme is completed by DomainService.getFullPath.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            DomainService domainService = serviceContext.getService(DomainService.class);
            url = domainService.getFullPath(url);
        }
        // An empty method means GET; others are uppercased, so "post" becomes "POST".
        String method = TextUtils.isEmpty(model.method) ? "GET" : model.method.toUpperCase();
        Request.Builder builder = new Request.Builder().url(url);
        String contentType = null;
        if (model.headers != null) {
            for (Map.Entry<String, String> header : model.headers.entrySet()) {
                // Entries with a null key or value are skipped. header() replaces an earlier
                // header of the same name. The content type is matched case-insensitively so it
                // can type the body.
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                    if ("content-type".equalsIgnoreCase(header.getKey())) {
                        contentType = header.getValue();
                    }
                }
            }
        }
        RequestBody body = null;
        // A body is built only for methods that permit one, so GET and HEAD go without. It
        // defaults to JSON in UTF-8, and a null body is sent as "".
        if (HttpMethod.permitsRequestBody(method)) {
            MediaType mediaType = MediaType.parse(contentType != null ? contentType : "application/json; charset=utf-8");
            body = RequestBody.create(mediaType, model.body == null ? "" : model.body);
        }
        return builder.method(method, body).build();
    }

    private static void answerError(FetchModel model, CallBackFunction callBackFunction, String message) {
        // With no callback, nothing is answered.
        if (callBackFunction == null) {
            return;
        }
        JSONObject answer = new JSONObject();
        answer.put("key", model != null ? model.key : null);
        answer.put("code", -1);
        answer.put("message", message);
        callBackFunction.onCallBack(answer.toJSONString());
    }

    /**
     * Drops what still waits and cancels what is out; the page that asked is gone.
     */
    void release() {
        // The queue is cleared first, so the scheduleFeed calls made by the canceled calls'
        // onFailure find nothing left to send.
        dispatcher.clearQueue();
        for (Call call : running) {
            call.cancel();
        }
        running.clear();
    }
}
