/*
 * Sends a trash restore or delete request for a set of tokens to a caller-given path and reports
 * the outcome through TrashCallback. execute builds a SimpleRequest with the tokens as parameters
 * and pulls it through a NetService puller that uses TrashParser. Results are observed on the
 * default scheduler. The call counts as a success only when the body parses and no token failed,
 * and then the callback receives the parent token of the first successful token. The request and
 * puller fields are replaced on each call.
 */
package com.bytedance.ee.bear.list.trash;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrashExecutor {

    /**
     * onSuccess may receive null when the response holds no parent info for the first successful
     * token.
     */
    public interface TrashCallback {
        void onFailure();

        void onSuccess(String parentToken);
    }

    private NetService netService;
    private NetService.Puller<TrashResult> puller;
    private NetService.SimpleRequest request;

    public TrashExecutor(NetService netService) {
        this.netService = netService;
    }

    /**
     * path is the request path; the callback runs on the default scheduler.
     */
    public void execute(List<String> tokens, String path, final TrashCallback trashCallback) {
        HashMap<String, String> params = new HashMap<>();
        for (String token : tokens) {
            params.put("token", token);
        }
        this.request = new NetService.SimpleRequest(path);
        this.request.setParams(params);
        this.request.setMethod(1);
        Log.logDebug("TrashExecutor", "mInfo = " + this.request.getPath() + " ,  , " + this.request.getMethod() + this.request.getParams().toString());
        // A new puller is created for each call, each with its own TrashParser.
        this.puller = this.netService.createPuller(new TrashParser());
        this.puller.pull(this.request).observeOn(BearSchedulers.getDefaultScheduler()).subscribe(new Consumer<TrashResult>() {

            public void handleResult(TrashResult trashResult) throws Exception {
                Log.logDebug("TrashExecutor", "restoreOrDelete return . trashResult=" + trashResult);
                // A null result, meaning the body did not parse as JSON, counts as failure. So
                // does any failed token, even when others succeeded: success ["a"] with failed
                // ["b"] calls onFailure.
                if (trashResult == null || trashResult.failedTokens.size() != 0) {
                    trashCallback.onFailure();
                } else {
                    trashCallback.onSuccess(trashResult.parentInfo);
                }
            }

            @Override
            public void accept(TrashResult trashResult) throws Exception {
                handleResult(trashResult);
            }
        }, new Consumer<Throwable>() {

            // Network or pull errors are logged and reported as failure.
            public void handleFailure(Throwable throwable) throws Exception {
                Log.logError("TrashExecutor", "restoreOrDelete  failure. ", throwable);
                trashCallback.onFailure();
            }

            @Override
            public void accept(Throwable throwable) throws Exception {
                handleFailure(throwable);
            }
        });
    }

    /**
     * Turns a response body into a TrashResult, or null on malformed JSON.
     */
    static class TrashParser implements NetService.Parser {
        private TrashParser() {
        }

        @Override
        public NetService.Result parse(String body) throws NetService.ParseException {
            return parseResult(body);
        }

        /**
         * Missing msg or code falls back to the optString/optInt defaults. On a JSONException,
         * null is returned.
         */
        public TrashResult parseResult(String body) {
            Log.logDebug("TrashExecutor", "parse: json=" + body);
            TrashResult trashResult = new TrashResult();
            try {
                JSONObject json = new JSONObject(body);
                trashResult.msg = json.optString("msg");
                trashResult.code = json.optInt("code");
                JSONObject data = json.optJSONObject("data");
                JSONArray successArray = data.optJSONArray("success_tokens");
                JSONArray failedArray = data.optJSONArray("failed_tokens");
                JSONObject parentInfoJson = data.optJSONObject("parent_info");
                for (int i = 0; i < successArray.length(); i++) {
                    trashResult.successTokens.add((String) successArray.get(i));
                }
                for (int i = 0; i < failedArray.length(); i++) {
                    trashResult.failedTokens.add((String) failedArray.get(i));
                }
                // The parent token is looked up under the first successful token's key. For
                // example, success ["t1"] with parent_info {"t1":{"parent_token":"p"}} gives "p".
                // Otherwise parentInfo stays null.
                if (parentInfoJson != null && trashResult.successTokens.size() > 0 && parentInfoJson.optJSONObject(trashResult.successTokens.get(0)) != null) {
                    trashResult.parentInfo = parentInfoJson.optJSONObject(trashResult.successTokens.get(0)).optString("parent_token");
                }
            } catch (JSONException e) {
                e.fillInStackTrace();
                Log.logVerbose("TrashExecutor", "json exception", e);
                e.printStackTrace();
                return null;
            }
            return trashResult;
        }
    }

    /**
     * Both token lists start empty, so the size check in execute never meets a null list on a
     * parsed result.
     */
    public static class TrashResult extends NetService.Result {
        String parentInfo;
        ArrayList<String> successTokens = new ArrayList<>();
        ArrayList<String> failedTokens = new ArrayList<>();

        @Override
        public String toString() {
            return "TrashResult{msg='" + this.msg + "', code='" + this.code + "', successTokens='" + this.successTokens.toString() + "', failedTokens='" + this.failedTokens.toString() + "', parentInfo='" + this.parentInfo + "'}";
        }
    }
}
