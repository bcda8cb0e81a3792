/*
 * Sends the copy or move request for the folder picker and turns the reply into a callback.
 * copyOrMove builds the request from the given parameters and endpoint, pulls it through a
 * MoveParser set for single-token or list replies, and then calls onSuccess or onError. MoveParser
 * fills a MoveResult, and its failed token list decides the outcome.
 */
package com.bytedance.ee.bear.list.folderselect;

import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.BasePresenter;
import com.bytedance.ee.bear.list.RequestCallback;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FolderSelectActivityPresenter extends BasePresenter<com.bytedance.ee.bear.facade.common.BaseActivity> {
    private final NetService netService;
    /**
     * Holds the most recent request; each copyOrMove call replaces it, along with the puller.
     */
    private NetService.SimpleRequest pendingRequest;
    private ConnectionService connectionService;

    //复制或移动请求的拉取器
    private NetService.Puller<MoveResult> puller;

    public FolderSelectActivityPresenter(BaseActivity owner) {
        super(owner);
        netService = owner.getService(NetService.class);
        connectionService = owner.getService(ConnectionService.class);
    }

    /**
     * params must already hold the source keys and dest_token that the endpoint expects, and the
     * request uses method code 1.
     */
    public void copyOrMove(HashMap<String, String> params, String url, final RequestCallback callback, boolean isSingleToken) {
        pendingRequest = new NetService.SimpleRequest<>(url);
        pendingRequest.setParams(params);
        pendingRequest.setMethod(1);

        puller = netService.createPuller(new MoveParser(isSingleToken));
        puller.pull(pendingRequest)
                .subscribeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<MoveResult>() {
                    @Override
                    public void accept(MoveResult moveResult) throws Exception {
                        Log.d("FolderSelectActivityPresenter", "copyOrMove return . renameResult=" + moveResult);
                        // Success requires a non-null result with no failed tokens. code and msg
                        // are not checked. In single-token mode failedTokens is filled only when
                        // the reply cannot be parsed.
                        if (moveResult == null || moveResult.failedTokens.size() != 0) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parse errors end in onError, the same as a failed result.
                        Log.e("FolderSelectActivityPresenter", "rename  failure. ", throwable);
                        callback.onError();
                    }
                });
    }

    @Override
    public void start() {

    }

    static class MoveParser implements NetService.Parser {

        private boolean singleToken = false;

        @Override
        public NetService.Result parse(String json) throws NetService.ParseException {
            return parseMoveResult(json);
        }

        public MoveParser(boolean isSingleToken) {
            singleToken = isSingleToken;
        }

        /**
         * Example list reply {"code":0,"data":{"success_tokens":["a"],"failed_tokens":[]}} gives
         * successTokens [a] and no failures, so copyOrMove calls onSuccess. A "b" in failed_tokens
         * would turn it into onError.
         */
        public MoveResult parseMoveResult(String json) {
            Log.d("FolderSelectActivityPresenter", "parse: json=" + json);
            MoveResult copyResult = new MoveResult();
            // A JSONException stops parsing and returns the result filled so far, with an
            // empty entry added to failedTokens. This method never returns null.
            try {
                JSONObject jsonObject = new JSONObject(json);
                copyResult.msg = jsonObject.optString("msg");
                copyResult.code = jsonObject.optInt("code");
                if (singleToken) {
                    // Single-token replies need a data object, and getJSONObject throws when it is
                    // missing, which the catch turns into a failure entry. A missing token field
                    // instead adds an empty string to successTokens.
                    JSONObject data = jsonObject.getJSONObject("data");
                    String token = data.optString("token");
                    copyResult.successTokens.add(token);
                } else {
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONArray successTokensArray = data.optJSONArray("success_tokens");
                    JSONArray failedTokensArray = data.optJSONArray("failed_tokens");
                    // Each array element is cast to String, so the tokens must arrive as JSON
                    // strings.
                    for (int i = 0; i < successTokensArray.length(); i++) {
                        String token = (String) successTokensArray.get(i);
                        copyResult.successTokens.add(token);
                    }
                    for (int i = 0; i < failedTokensArray.length(); i++) {
                        String token = (String) failedTokensArray.get(i);
                        copyResult.failedTokens.add(token);
                    }
                }
            } catch (JSONException e) {
                e.fillInStackTrace();
                Log.w("FolderSelectActivityPresenter", "json exception", e);
                e.printStackTrace();
                copyResult.failedTokens.add("");
            }
            return copyResult;
        }
    }

    /**
     * Reply model: msg and code come from NetService.Result, but copyOrMove decides success from
     * the token lists and not from them.
     */
    public static class MoveResult extends NetService.Result {
        //操作成功的token
        ArrayList<String> successTokens = new ArrayList<>();
        //操作失败的token
        ArrayList<String> failedTokens = new ArrayList<>();

        @Override
        public String toString() {
            return "RenameResult{" +
                    "msg='" + msg + '\'' +
                    ", code='" + code + '\'' +
                    ", successTokens='" + successTokens.toString() + '\'' +
                    ", failedTokens='" + failedTokens.toString() + '\'' +
                    '}';
        }
    }
}
