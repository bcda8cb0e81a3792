/*
 * Sends the add-star and remove-star requests and reports the outcome through OnRequestCallback.
 * Both calls build the same request shape with token and group params. They differ in the parser
 * the fetcher runs on the response. StarParser, used for add, parses the body as a star list and
 * inserts it into the database when the code is 0. UnstarParser, used for remove, clears the
 * cached star entry for group, token and current user when the code is 0. These cache writes
 * happen inside parse, so they finish before the callback is told the result.
 */
package com.bytedance.ee.bear.list.star;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.list.DocumentListInfo;
import com.bytedance.ee.bear.list.UserInfoAccessor;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.list.cache.StarDoc;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 星标相关的接口请求实现
 */

public class StarExecutor {
    private NetService netService;
    private AccountService accountService;

    public StarExecutor(NetService aNetService, AccountService aAccountService) {
        this.netService = aNetService;
        this.accountService = aAccountService;
    }

    /**
     * 添加对应的Token文档星标
     *
     * @param token 对应的文档token
     */
    @SuppressLint("CheckResult")
    public void addStar(String token, String group, OnRequestCallback callback) {
        // The group is sent as the request's type param.
        NetService.Request<String> starModule = buildRequest("/api/explorer/star/add/", token, group);
        netService.createFetcher(new StarParser())
                .fetch(starModule)
                .subscribe((Consumer<NetService.Result>) result -> {
                    if (callback != null) {
                        // Code 0 is success. Any other code from the body is passed on with a null
                        // throwable.
                        if (result.code == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(result.code, null);
                        }
                    }
                }, error -> {
                    if (callback != null) {
                        // -1 with the throwable marks an error from the request stream rather than
                        // a code from the response body.
                        callback.onFailure(-1, error);
                    }
                });
    }

    /**
     * 取消对应的Token文档星标
     *
     * @param token 对应的文档token
     */
    @SuppressLint("CheckResult")
    public void removeStar(String token, String group, OnRequestCallback callback) {
        // The parser keeps token and group so it can build the cache key once the response says
        // the removal succeeded.
        UnstarParser unstarParser = new UnstarParser(token, group);
        NetService.Request<String> request = buildRequest("/api/explorer/star/remove/", token, group);

        netService.createFetcher(unstarParser).fetch(request).subscribe((Consumer<NetService.Result>) (result) -> {
            if (callback != null) {
                if (result.code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(result.code, null);
                }
            }
        }, (error) -> {
            if (callback != null) {
                callback.onFailure(-1, error);
            }
        });
    }

    @NonNull
    private NetService.Request<String> buildRequest(String url, String token, String type) {
        NetService.Request<String> netRequest = new NetService.SimpleRequest<>(url);
        netRequest.setMethod(1);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("type", type);
        netRequest.setParams(params);
        return netRequest;
    }

    public interface OnRequestCallback {
        void onSuccess();

        void onFailure(int code, Throwable e);
    }

    /**
     * An inner class, so it can read the executor's accountService to get the current user.
     */
    class UnstarParser implements NetService.Parser<NetService.Result> {
        private String docKey;
        private String docGroup;

        UnstarParser(String token, String group) {
            this.docKey = token;
            this.docGroup = group;
        }

        @Override
        public NetService.Result parse(String body) {
            NetService.Result result = new NetService.Result();
            // A null body or a body that is not JSON returns the result without setting its code
            // here.
            if (body != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(body);
                    result.code = jsonObject.optInt("code");
                    // The cache is only cleared when the server reports code 0.
                    if (result.code == 0) {
                        removeFromCache();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }


        private void removeFromCache() {
            // The cache key is group, token and current user joined by colons, e.g. group "2",
            // token "abc" and user "u1" give "2:abc:u1".
            DatabaseManager.getInstance().clearStarDocs(String.format("%s:%s:%s", docGroup, docKey, new UserInfoAccessor(accountService).getUserName()));
        }
    }

    class StarParser implements NetService.Parser<NetService.Result> {
        private StarParser() {
        }

        @Override
        public NetService.Result parse(String body) {
            NetService.Result result = new NetService.Result();
            if (body != null) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(body);
                    result.code = jsonObject.optInt("code");
                    if (result.code == 0) {
                        cacheDocuments(body);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Re-parses the whole response body with the star-list parser. A body without data and
         * entities yields an info with a null list, so nothing is inserted.
         */
        private void cacheDocuments(String dataAsJson) {
            DocumentListInfo info = new StarDocListParser().parseListInfo(dataAsJson);
            if (info != null && info.getDocumentList() != null) {
                String currentUser = new UserInfoAccessor(accountService).getUserName();
                // Stored under the current user's name, as the star cache does elsewhere.
                DatabaseManager.getInstance().insertStarDocList(StarDoc.fromDocumentList(info.getDocumentList(), currentUser));
            }
        }
    }

}
