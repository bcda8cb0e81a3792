/*
 * Sends three folder requests through NetService: fetching members, removing the folder and
 * transferring ownership. Each request carries the token as space_id and uses method code 1. Every
 * method builds a parser, creates a puller from it, fills in the request, subscribes, and reports
 * the outcome only through the caller's callback. Nothing is returned or cached. Only
 * transferOwner sets a scheduler with subscribeOn; the other two run wherever the puller emits.
 */
package com.bytedance.ee.bear.share.sharefolder;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfoResult;
import com.bytedance.ee.bear.docpermission.SimpleRequestResult;
import com.bytedance.ee.bear.docpermission.SimpleResultParser;
import com.bytedance.ee.bear.share.network.ShareFolderMemberParser;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFolderExecutor {

    private Context context;
    private NetService netService;

    public ShareFolderExecutor(Context context, NetService netService) {
        this.context = context;
        this.netService = netService;
    }

    public void fetchMembers(String token, FetchMemberCallback fetchCallback) {
        // A null or empty token skips the network entirely and reports an empty UserInfoResult as
        // success, synchronously on the caller's thread.
        if (TextUtils.isEmpty(token)) {
            fetchCallback.onSuccess(new UserInfoResult());
            return;
        }
        ShareFolderMemberParser parser = new ShareFolderMemberParser(context);
        // The parser receives the token as its list key, the same value that is sent as space_id.
        parser.setListKey(token);
        NetService.Puller puller = netService.createPuller(parser);
        HashMap<String, String> params = new HashMap<>();
        params.put("space_id", token);
        NetService.Request<UserInfoResult> request = new NetService.SimpleRequest<>("/api/explorer/space/mget/");
        request.setMethod(1);
        request.setParams(params);
        puller.pull(request)
                .subscribe(new Consumer<UserInfoResult>() {
                    @Override
                    public void accept(UserInfoResult result) throws Exception {
                        // A null parse result counts as failure, so onSuccess never receives null.
                        if (result != null) {
                            fetchCallback.onSuccess(result);
                        } else {
                            fetchCallback.onFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        fetchCallback.onFailed();
                        Log.logError("ShareFolderExecutor", "accept: ", throwable);
                    }
                });

    }

    public void removeFolder(String token, String userId, ExecuteCallback executeCallback) {
        // This parser never throws: a JSON error is logged and the Result is returned with
        // whatever fields were filled before the error.
        NetService.Parser<NetService.Result> netParser = new NetService.Parser<NetService.Result>() {
            @Override
            public NetService.Result parse(String response) throws NetService.ParseException {
                NetService.Result result = new NetService.Result<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    result.msg = jsonObject.optString("msg");
                    result.code = jsonObject.optInt("code");
                } catch (JSONException e) {
                    Log.logError("ShareFolderExecutor", "json parse error ", e);
                }
                return result;
            }
        };

        NetService.Puller puller = netService.createPuller(netParser);
        NetService.Request<NetService.Result> request = new NetService.SimpleRequest<>("/api/explorer/space/remove/");
        request.setMethod(1);
        Map<String, String> params = new HashMap<>();
        params.put("space_id", token);
        params.put("owner_id", userId);
        request.setParams(params);
        puller.pull(request)
                .subscribe(new Consumer<NetService.Result>() {
                    @Override
                    public void accept(NetService.Result result) {
                        executeCallback.onSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        executeCallback.onFailed();
                    }
                });
    }

    public void transferOwner(String token, String userId, ExecuteCallback executeCallback) {
        SimpleResultParser netParser = new SimpleResultParser();
        NetService.Puller puller = netService.createPuller(netParser);
        NetService.Request<SimpleRequestResult> request = new NetService.SimpleRequest<>("/api/explorer/space/transfer_owner/");
        request.setMethod(1);
        Map<String, String> params = new HashMap<>();
        params.put("space_id", token);
        params.put("owner_id", userId);
        // Fixed values sent with every transfer, next to the new owner's id.
        params.put("owner_type", "0");
        params.put("source", "suite_share");
        request.setParams(params);
        puller
                .pull(request)
                .subscribeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<SimpleRequestResult>() {
                    @Override
                    public void accept(SimpleRequestResult simpleRequestResult) throws Exception {
                        // Both conditions are needed: code 0 with ret false, or ret true with a
                        // non-zero code, goes to onFailed.
                        if (simpleRequestResult.code == 0 && simpleRequestResult.ret) {
                            executeCallback.onSuccess();
                        } else {
                            executeCallback.onFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        executeCallback.onFailed();
                    }
                });
    }

    public interface FetchMemberCallback {
        void onSuccess(UserInfoResult result);
        void onFailed();
    }

    public interface ExecuteCallback {
        void onSuccess();
        void onFailed();
    }
}
