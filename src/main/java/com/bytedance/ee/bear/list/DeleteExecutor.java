/*
 * Builds a form of tokens for one of two explorer paths, sends it through the net service, and
 * turns the server's JSON code into the callback's success or failure. delete and deleteByObjToken
 * use the delete path, and remove uses the remove path. The callback hears once before sending and
 * then once with the outcome.
 */
package com.bytedance.ee.bear.list;

import android.annotation.SuppressLint;

import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Deletes a node on the docs server (for everyone, or only from the user's own lists) and reports
 * to the screen's callback: before the request, then success or failure by the server's code.
 */
public class DeleteExecutor {
    private static final String TAG = "DeleteExecutor";

    private final NetService netService;
    private final ListDataService listDataService;

    public DeleteExecutor(NetService netService, ListDataService listDataService) {
        this.netService = netService;
        this.listDataService = listDataService;
    }

    public void delete(String token, String objToken, ListDataService.IDeleteDocCallback callback) {
        send("/api/explorer/delete/", token, objToken, callback);
    }

    public void remove(String token, String objToken, ListDataService.IDeleteDocCallback callback) {
        send("/api/explorer/remove/", token, objToken, callback);
    }

    /**
     * Deletes the document known only by its obj token and type.
     */
    public void deleteByObjToken(String objToken, int type, ListDataService.IDeleteDocCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // A null token is sent as an empty string, so every parameter is present.
        params.put("obj_token", objToken == null ? "" : objToken);
        params.put("type", String.valueOf(type));
        send("/api/explorer/delete/", params, callback);
    }

    private void send(String path, String token, String objToken, ListDataService.IDeleteDocCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token == null ? "" : token);
        params.put("obj_token", objToken == null ? "" : objToken);
        send(path, params, callback);
    }

    @SuppressLint("CheckResult")
    private void send(String path, HashMap<String, String> params, ListDataService.IDeleteDocCallback callback) {
        NetService.Request request = new NetService.SimpleRequest(path);
        request.setMethod(1);
        request.setParams(params);
        if (callback != null) {
            // onPreExecute runs on the caller's thread, before the request is even created.
            callback.onPreExecute();
        }
        NetService.Puller<NetService.Result> puller = netService.createPuller(body -> {
            NetService.Result result = new NetService.Result();
            // A missing body, a body that is not JSON, or one without a code field all leave -1,
            // which the subscriber treats as failure.
            result.code = -1;
            if (body != null) {
                try {
                    result.code = new JSONObject(body).optInt("code", -1);
                } catch (JSONException e) {
                    Log.logError(TAG, "delete answer is not JSON", e);
                }
            }
            return result;
        });
        // The subscription is not kept; with a null callback the request still goes out and its
        // outcome is ignored.
        puller.pull(request).subscribe(result -> {
            if (callback == null) {
                return;
            }
            // Only code 0 counts as success; for example, code 4 or the -1 above reports failure.
            if (result.code == 0) {
                callback.onPostExecuteSuccess();
            } else {
                callback.onPostExecuteFail();
            }
        }, throwable -> {
            // A transport error reports failure the same way a non-zero code does.
            Log.logError(TAG, "delete failed: " + path, throwable);
            if (callback != null) {
                callback.onPostExecuteFail();
            }
        });
    }
}
