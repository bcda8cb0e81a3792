/*
 * Sends pin and unpin requests for a document through the network service and reports the outcome
 * to an optional callback. Both operations build the same request with the document token and
 * type, and differ only in path. The response is parsed into a result that keeps only the JSON
 * code. A code of 0 counts as success. Any other code goes to onFailure with a null throwable, and
 * an error in the request stream arrives as code -1 with its throwable.
 */
package com.bytedance.ee.bear.list.pingview;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.bytedance.ee.bear.contract.NetService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 置顶操作方法提供类
 */

public class PinExecutor {

    private NetService netService;

    public PinExecutor(NetService netService) {
        this.netService = netService;
    }

    @SuppressLint("CheckResult")
    public void addPin(String uuid, String type, final OnRequestCallback callback) {
        NetService.Request request = buildPinRequest("/api/explorer/pin/add/", uuid, type);
        netService.createPuller(new PinParser()).pull(request)
                .subscribe(result -> {
                    // The callback may be null; the request is still sent and its result dropped.
                    if (callback != null) {
                        if (result.code == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(result.code, null);
                        }
                    }
                }, (throwable) -> {
                    if (callback != null) {
                        callback.onFailure(-1, throwable);
                    }
                });
    }

    @NonNull
    private NetService.Request buildPinRequest(String path, String uuid, String type) {
        NetService.Request request = new NetService.SimpleRequest(path);
        request.setMethod(1);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", uuid);
        params.put("type", type);
        request.setParams(params);
        return request;
    }

    @SuppressLint("CheckResult")
    public void removePin(String uuid, String type, final OnRequestCallback callback) {
        NetService.Request request = buildPinRequest("/api/explorer/pin/remove/", uuid, type);
        netService.createPuller(new PinParser()).pull(request)
                .subscribe(result -> {
                    if (callback != null) {
                        if (result.code == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(result.code, null);
                        }
                    }
                }, (throwable) -> {
                    if (callback != null) {
                        callback.onFailure(-1, throwable);
                    }
                });
    }

    class PinParser implements NetService.Parser<NetService.Result> {

        private PinParser() {
        }

        @Override
        public NetService.Result parse(String s) {
            NetService.Result result = new NetService.Result();

            // optInt gives 0 when the code field is absent, so a JSON body without a code is
            // reported as success.
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    result.code = jsonObject.optInt("code");

                } catch (JSONException e) {
                    // A parse error is only printed, and the result is still returned.
                    e.printStackTrace();
                }
            }

            return result;
        }
    }

    public interface OnRequestCallback {
        void onSuccess();

        void onFailure(int code, Throwable throwable);
    }

}
