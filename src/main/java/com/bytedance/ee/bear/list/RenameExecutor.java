/*
 * Sends a rename request for a document token and passes the server's code and message to a
 * `RenameCallback`. `rename` builds the request, creates a puller with `RenameParser`, and
 * subscribes on the default scheduler. The parsed result goes to `onResult` and any error goes to
 * `onFailure`. Both handlers read the position and callback from fields at delivery time, so they
 * see the values set by the latest `rename` call.
 */
package com.bytedance.ee.bear.list;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RenameExecutor {

    String apiPath = "/api/explorer/rename/";
    private NetService.SimpleRequest request;
    private NetService.Puller<RenameResult> puller;
    private RenameCallback callback;
    private int position;
    private NetService netService;

    public RenameExecutor(NetService netService) {
        this.netService = netService;
    }

    /**
     * Sends three parameters: the token, the new name and an empty `extra`. The request object is
     * rebuilt on every call.
     */
    private void buildRequest(String token, String newName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("name", newName);
        map.put("extra", "");
        request = new NetService.SimpleRequest(apiPath);
        request.setParams(map);
        request.setMethod(1);
    }

    public void rename(String token, String newName, int position, RenameCallback callback) {
        buildRequest(token, newName);
        this.position = position;
        this.callback = callback;
        // A new puller is created for each rename.
        puller = netService.createPuller(new RenameParser());
        puller.pull(request)
                .subscribeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<RenameResult>() {
                    @Override
                    public void accept(RenameResult renameResult) throws Exception {
                        Log.logDebug("RenameExecutor", "rename accept  renameResult=" + renameResult);
                        // With no callback, a result is only logged.
                        if (RenameExecutor.this.callback != null) {
                            Log.logDebug("RenameExecutor", "accept: ref is not null ");
                            // Code and message are passed on as strings; the caller parses the
                            // code.
                            RenameExecutor.this.callback.onResult(renameResult.code, renameResult.msg,
                                    RenameExecutor.this.position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logError("RenameExecutor", "rename  failure. ", throwable);
                        // Errors reach the callback without the throwable; it is only logged here.
                        if (RenameExecutor.this.callback != null) {
                            RenameExecutor.this.callback.onFailure();
                        }
                    }
                });

    }

    static class RenameParser implements NetService.Parser {

        private RenameParser() {
        }

        @Override
        public NetService.Result parse(String json) throws NetService.ParseException {
            return parseResult(json);
        }

        /**
         * `optString` gives "" for a missing key and turns numbers into text, so
         * {"code":0,"msg":"ok"} gives code "0" and msg "ok". Malformed JSON is logged, and a
         * result with null `msg` and `code` is returned.
         */
        public RenameResult parseResult(String json) {
            Log.logDebug("RenameExecutor", "parse: json=" + json);
            RenameResult result = new RenameResult();
            try {
                JSONObject object = new JSONObject(json);
                result.msg = object.optString("msg");
                result.code = object.optString("code");
            } catch (JSONException e) {
                e.fillInStackTrace();
                Log.logVerbose("RenameExecutor", "json exception", e);
                e.printStackTrace();
            }
            return result;
        }
    }


    /**
     * The fields have package access so that `rename` can read them directly.
     */
    public static class RenameResult extends NetService.Result {
        String msg;
        String code;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("RenameResult{");
            sb.append("msg='").append(msg).append('\'');
            sb.append(", code='").append(code).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }


    public interface RenameCallback {
        /**
         * onResult callback
         */
        void onResult(String code, String msg, int position);

        /**
         * onFailure callback
         */
        void onFailure();
    }
}
