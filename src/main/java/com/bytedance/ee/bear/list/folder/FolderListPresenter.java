/*
 * Loads a folder's document list and sends requests for access to that folder. requestData looks
 * up, off the main scheduler, the documents the logged-in user changed offline in this folder. It
 * folds them into the request through addOfflineParams and hands the combined OfflineListRequest
 * to pullData. Whether a request may clear the screen decides if its loading and error states are
 * shown at all. onRequestPermission posts the folder token and message to the permission endpoint
 * and reports the reply code as a toast.
 */
package com.bytedance.ee.bear.list.folder;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.list.ListCache;
import com.bytedance.ee.bear.list.ListParser;
import com.bytedance.ee.bear.list.ListPresenter;
import com.bytedance.ee.bear.list.OfflineListRequest;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.RequestInfo;
import com.bytedance.ee.bear.list.RequestInfoCreator;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FolderListPresenter extends ListPresenter {
    public FolderListPresenter(BaseFragment fragment, ListParser parser, RequestInfoCreator urlCreator, ListCache cache, String folderToken) {
        super(fragment, parser, urlCreator, cache, folderToken);
    }

    @Override
    public void requestData(final int requestType, final RequestInfo requestInfo) {
        // 11 和 13 类型的请求不清空当前状态
        final boolean clear = requestType != 11 && requestType != 13;
        // For requestType 11 or 13, clear is false, so no loading indicator appears. Neither the
        // no-network path nor a failed load below touches the empty state or uiCallback, so such
        // failures are only logged.
        if (clear && emptyStateSource != null) {
            emptyStateSource.showLoading();
        }
        // Checked before any thread hop, so an offline device fails at once with a No Network
        // error and the database is never queried.
        if (!isNetworkConnected()) {
            if (clear && emptyStateSource != null) {
                emptyStateSource.showError(new IOException("No Network"));
                uiCallback.onLoadFailure();
            }
            return;
        }
        com.bytedance.ee.log.Log.d("FolderListPresenter", "url = " + requestInfo.getFullUrl());
        Flowable.just(true)
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(aBoolean -> {
                    // The account is kept in the inherited field after the first blocking lookup,
                    // so later calls skip it; this blocking call is one reason the stage runs on
                    // the executor scheduler.
                    if (account == null) {
                        account = accountService.findLoginUserBlocked();
                        if (account == null) {
                            Log.e("FolderListPresenter", "loadData: account is null");
                            throw new IllegalStateException("account is null");
                        }
                    }
                    // Fetches the documents this user operated on offline inside the current
                    // folder, so the request can carry those local changes.
                    List offlineDocList = DatabaseManager.getInstance().queryOfflineOperateDocs(account.userId, folderToken, 0);
                    Log.d("FolderListPresenter", "PersonalListPresenter.load offline docs size=" + offlineDocList.size() + " path=" + folderToken);
                    return offlineDocList;
                })
                .observeOn(BearSchedulers.getDefaultScheduler())
                .map(offlineDocList -> {
                    // The offline list is packed together with the rewritten request, so pullData
                    // receives both in one item.
                    RequestInfo newRequest = addOfflineParams(requestInfo, offlineDocList);
                    return new OfflineListRequest(offlineDocList, newRequest);
                })
                .subscribe(request -> pullData(request, requestType, clear), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("FolderListPresenter", "accept: ", throwable);
                        if (clear && emptyStateSource != null) {
                            // The throwable is wrapped in an IOException so the empty state shows
                            // it as a load error, like the no-network case.
                            emptyStateSource.showError(new IOException(throwable));
                            uiCallback.onLoadFailure();
                        }
                    }
                });
    }

    /**
     * 申请当前文件夹的权限
     */
    @Override
    @SuppressLint("CheckResult")
    public void onRequestPermission(String permissionMessage) {
        super.onRequestPermission(permissionMessage);
        // The body carries the current folder token and the user's message, and method code 1 is
        // set on the request.
        NetService.SimpleRequest request = new NetService.SimpleRequest<>("/api/explorer/space/apply_permission/");
        HashMap<String, String> body = new HashMap<>();
        body.put("token", folderToken);
        body.put("message", permissionMessage);
        request.setParams(body);
        request.setMethod(1);

        netService.createPuller(new NetService.Parser<NetService.Result>() {
            @Override
            public NetService.Result parse(String s) {
                // An empty body or malformed JSON yields null, and a body without a code field
                // yields code -1, which counts as failure below.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        com.bytedance.ee.log.Log.d("FolderListPresenter", "request return json" + s);
                        JSONObject jsonObject = new JSONObject(s);
                        NetService.Result result = new NetService.Result();
                        result.code = jsonObject.optInt("code", -1);
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }).pull(request).observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe((Consumer<NetService.Result>) result -> {
                            // Only code 0 counts as success; any other code, such as the default
                            // -1, shows the failure toast. Both toasts take their context and text
                            // from the owning fragment.
                            if (result.code == 0) {
                                com.bytedance.ee.log.Log.d("FolderListPresenter", "send folder permission request success, result code:" + result.code);
                                Toast.showSuccess(((BaseFragment) getOwner()).getContext(), ((BaseFragment) getOwner()).getString(R.string.Doc_Facade_SendRequestSuccessfully), 0);
                            } else {
                                com.bytedance.ee.log.Log.d("FolderListPresenter", "send folder permission request failed, result code:" + result.code);
                                Toast.showFailure(((BaseFragment) getOwner()).getContext(), ((BaseFragment) getOwner()).getString(R.string.Doc_Facade_SendRequestFailed), 0);
                            }
                        }
                        , (Consumer<Throwable>) e -> {
                            // A transport or parse error shows the same failure toast as a
                            // non-zero code.
                            com.bytedance.ee.log.Log.d("FolderListPresenter", "send folder permission request failed:" + e.toString());
                            Toast.showFailure(((BaseFragment) getOwner()).getContext(), ((BaseFragment) getOwner()).getString(R.string.Doc_Facade_SendRequestFailed), 0);
                        });

    }
}
