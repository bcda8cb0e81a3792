/*
 * Starts an HTTP request for the JS side and answers at once with a new task id, while the call
 * runs on a long-IO background thread. The request helper builds an OkHttp request from the args,
 * runs it blocking, and turns the outcome into a state object that sendState pushes to the JS
 * core. headerOf and sendState are also used by the upload, socket and download controllers in
 * this package.
 */
package com.tt.miniapp.msg.sync;

import android.text.TextUtils;

import com.storage.async.Action;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.tt.frontendapiinterface.IJsBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.net.NetBus;
import com.tt.miniapp.net.RequestIDCreator;
import com.tt.miniapp.util.NetUtil;

import org.json.JSONObject;

import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * createRequestTask {"url", "method", "header", "data"}: answered at once with the requestTaskId;
 * the request runs in the background and its end goes to the JS core as "onRequestTaskStateChange"
 * (statusCode, header, data; or the failure). Only hosts the app's meta allows are asked.
 */
public class ApiRequestCtrl extends SyncMsgCtrl {
    public ApiRequestCtrl(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            final JSONObject args = new JSONObject(mParams);
            // The id is made before the domain check, so a rejected url also gets an id, carried
            // by both the fail event and the answer.
            final int taskId = RequestIDCreator.create();
            final String url = args.optString("url");
            if (!NetUtil.isSafeDomain("request", url)) {
                // A rejected url still returns ok with the task id. The failure reaches JS only
                // through this state event, which is sent on the calling thread before the answer
                // returns.
                sendState("onRequestTaskStateChange", new JSONObject().put("requestTaskId", taskId).put("state", "fail")
                        .put("errMsg", "request:fail url not in domain list"));
            } else {
                Observable.create(new Action() {
                    @Override
                    public void act() {
                        // args and taskId are final so the background action can capture them.
                        // request never throws, so exactly one event is sent whether the call
                        // succeeded or failed.
                        sendState("onRequestTaskStateChange", request(taskId, url, args));
                    }
                }).schudleOn(Schedulers.longIO()).subscribeSimple();
            }
            return makeOkMsg(new JSONObject().put("requestTaskId", taskId));
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    private static JSONObject request(int taskId, String url, JSONObject args) {
        JSONObject state = new JSONObject();
        try {
            state.put("requestTaskId", taskId);
            // The method defaults to GET and is upper-cased, so "post" becomes "POST".
            String method = args.optString("method", "GET").toUpperCase();
            Request.Builder builder = new Request.Builder().url(url);
            JSONObject header = headerOf(args);
            // The body's media type, unless a header whose key equals "content-type" in any case
            // overrides it. If several keys match, the last one iterated wins.
            String contentType = "application/json";
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.header(key, header.optString(key));
                if ("content-type".equalsIgnoreCase(key)) {
                    contentType = header.optString(key);
                }
            }
            // GET and HEAD get no body because OkHttp rejects a body for them. Other methods send
            // "data" as text, which is an empty string when it is missing.
            RequestBody body = "GET".equals(method) || "HEAD".equals(method) ? null
                    : RequestBody.create(MediaType.parse(contentType), args.optString("data"));
            builder.method(method, body);
            // execute blocks until the response arrives, which is why request runs on the long-IO
            // scheduler and not on the caller's thread.
            Response response = NetBus.okHttpClient.newCall(builder.build()).execute();
            JSONObject responseHeader = new JSONObject();
            // Each header name keeps a single value from response.header, so repeated headers are
            // not all reported.
            for (String name : response.headers().names()) {
                responseHeader.put(name, response.header(name));
            }
            state.put("state", "success").put("statusCode", response.code()).put("header", responseHeader)
                    .put("data", response.body() != null ? response.body().string() : "");
        } catch (Exception e) {
            // The nested try keeps a JSONException raised while writing the fail state from
            // escaping. In that case state still holds requestTaskId if that put already ran.
            try {
                state.put("state", "fail").put("errMsg", "request:fail " + e.getMessage());
            } catch (Exception ignored) {
            }
        }
        return state;
    }

    /** The header as the app passes it: a JSON object, or its text. */
    static JSONObject headerOf(JSONObject args) throws Exception {
        // The header may come as a nested object or as a string holding JSON. A string that is not
        // valid JSON throws, and callers turn that into a failure. A missing or empty header
        // yields an empty object.
        JSONObject header = args.optJSONObject("header");
        if (header == null && !TextUtils.isEmpty(args.optString("header"))) {
            header = new JSONObject(args.optString("header"));
        }
        return header != null ? header : new JSONObject();
    }

    static void sendState(String event, JSONObject state) {
        // Without a V8 bridge the event is dropped and nothing reports it.
        IJsBridge bridge = AppbrandApplication.getInst().getV8JsBridge();
        if (bridge != null) {
            bridge.sendMsgToJsCore(event, state.toString());
        }
    }

    @Override
    public String getName() {
        return "createRequestTask";
    }
}
