/*
 * Sends permission edits for a document and its members through NetService and reports each
 * outcome to a callback on the BearSchedulers default scheduler. The public doc-level methods
 * compute a new permission bit mask from the caller's current one and funnel it into
 * editDocPermission, which posts it to the public update endpoint. Member edits go through
 * editMemberPermission, where -1 selects deletion. requestUserInfo and transferOwner build their
 * own requests, and the manager keeps no state beyond the NetService it is given.
 */
package com.bytedance.ee.bear.docpermission;

import android.support.annotation.NonNull;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfoResult;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class DocPermissionManager {
    private NetService netService;

    public DocPermissionManager(NetService netService) {
        this.netService = netService;
    }

    /**
     * Pulls url with the caller's parser; onFailure takes no argument on this path, so the
     * throwable is not passed on.
     */
    public void requestUserInfo(@NonNull String url, @NonNull NetService.Parser<UserInfoResult> parser, @NonNull UserInfoResultCallback callback) {
        NetService.Request request = new NetService.SimpleRequest(url);
        netService.createPuller(parser)
                .pull(request)
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<UserInfoResult>() {
                    @Override
                    public void accept(UserInfoResult userInfoResult) throws Exception {
                        callback.onResult(userInfoResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onFailure();
                    }
                });
    }

    /**
     * Passes -1, which editMemberPermission treats as delete; on success the callback also gets
     * -1.
     */
    public void removeMember(@NonNull DocInfo docInfo, @NonNull UserInfo userInfo, SimpleRequestCallback callback) {
        editMemberPermission(docInfo, userInfo, -1, callback);
    }

    /**
     * A permission of -1 here also takes the delete path, since editMemberPermission cannot tell
     * its two callers apart.
     */
    public void setMemberPermission(@NonNull DocInfo docInfo, @NonNull UserInfo userInfo, int permission, SimpleRequestCallback callback) {
        editMemberPermission(docInfo, userInfo, permission, callback);
    }

    /**
     * 聚合. 增量编辑
     */
    public void resetDocPermission(@NonNull DocInfo.Type type, @NonNull String token, int oldPermission,
                                   SimpleRequestCallback callback) {
        // 只保留 0x2 与 0x8 两位
        int newPermission = oldPermission & 0xa;
        // For oldPermission 31 (0x1F) this sends 10 (0x2 | 0x8); for 5 it sends 0.
        editDocPermission(type, token, newPermission, callback);
    }

    /**
     * 增量编辑, 查看权限
     */
    public void enableShareAccess(@NonNull DocInfo.Type type, @NonNull String token, int oldPermission,
                                  SimpleRequestCallback callback) {
        // Clears every bit but 0x2 and 0x8, then sets 0x1; 31 becomes 10 | 1 = 11, and 0 becomes
        // 1.
        int newPermission = oldPermission & 0xa | 1;
        editDocPermission(type, token, newPermission, callback);
    }

    /**
     * 增量编辑, 可编辑
     *
     */
    public void enableShareEdit(@NonNull DocInfo.Type type, @NonNull String token, int oldPermission,
                                SimpleRequestCallback callback) {
        // 可编辑包括查看
        int newPermission = oldPermission & 0xa | 4 | 1;
        // Example: 31 gives 10 | 4 | 1 = 15; bits 0x10 and 0x20 are always dropped.
        editDocPermission(type, token, newPermission, callback);
    }

    /**
     * 增量编辑, 可导出
     */
    public void enableShareExport(@NonNull DocInfo.Type type, @NonNull String token, int oldPermission,
                                  SimpleRequestCallback callback) {

        // Sets 0x10 and 0x1 on top of the kept 0x2/0x8 bits but not 0x4; 31 gives 10 | 16 | 1 =
        // 27.
        int newPermission = oldPermission & 0xa | 0x10 | 1;
        editDocPermission(type, token, newPermission, callback);
    }

    /**
     * 增量编辑, 可管理
     */
    public void enableShareFull(@NonNull DocInfo.Type type, @NonNull String token, int oldPermission,
                                SimpleRequestCallback callback) {

        // Sets 0x1, 0x4, 0x10 and 0x20 together with any kept 0x2/0x8 bits; 31 gives 10 | 1 | 4 |
        // 16 | 32 = 63, and 0 gives 53.
        int newPermission = oldPermission & 0xa
                | 1
                | 4
                | 0x10
                | 0x20;
        editDocPermission(type, token, newPermission, callback);
    }

    /**
     * enbale 为 true 时清除 0x2 位, 否则设置该位
     */
    public void setCommentFlag(@NonNull DocInfo.Type type, @NonNull String token, int oldPermission, boolean enbale,
                              SimpleRequestCallback callback) {
        // Unlike the enable* methods, every bit other than 0x2 is kept; with oldPermission 11,
        // true sends 9 and false sends 11.
        int newPermission;
        if (enbale) {
            newPermission = oldPermission & ~2;
        } else {
            newPermission = oldPermission | 2;
        }
        editDocPermission(type, token, newPermission, callback);
    }

    /**
     * enbale 为 true 时设置 0x8 位, 否则清除该位
     */
    public void setShareFlag(@NonNull DocInfo.Type type, @NonNull String token, int oldPermission, boolean enbale,
                              SimpleRequestCallback callback) {

        // Here the sense is direct, the reverse of setCommentFlag. All other bits are kept.
        int newPermission;
        // With oldPermission 3, true sends 11; with 11, false sends 3.
        if (enbale) {
            newPermission = oldPermission | 8;
        } else {
            newPermission = oldPermission & ~8;
        }

        editDocPermission(type, token, newPermission, callback);
    }

    /**
     * Posts type, token and permission as string params to the public update endpoint. onSuccess
     * receives the permission that was sent; the parsed ret flag is not consulted, so only an
     * error signalled by the pull reaches onFailure.
     */
    private void editDocPermission(@NonNull DocInfo.Type type, @NonNull String token, int permission,
                                    SimpleRequestCallback callback) {
        Log.logDebug("DocPermissionManager", "editDocPermission()...permission = " + permission + ", docToken = " + token);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type.value()));
        params.put("token", token);
        params.put("permission", String.valueOf(permission));

        String url = "/api/suite/permission.v2/public/update/";
        NetService.Request request = new NetService.SimpleRequest(url);
        request.setParams(params);
        // 对于新 api，这里的 Method 一直都是 1
        request.setMethod(1);
        netService.createPuller(new SimpleResultParser())
                .pull(request)
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<SimpleRequestResult>() {
                    @Override
                    public void accept(SimpleRequestResult simpleResult) throws Exception {
                        callback.onSuccess(permission);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onFailure(throwable);
                    }
                });
    }

    /**
     * Shared by removeMember and setMemberPermission: -1 means delete, any other value is sent as
     * the member's new permission. owner_id is filled from getDisplayName, which
     * PermissionMembersParser sets to the member's owner_id.
     */
    private void editMemberPermission(@NonNull DocInfo docInfo, @NonNull UserInfo userInfo, int newPermission,
                                      SimpleRequestCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(docInfo.getType().value()));
        params.put("token", docInfo.getToken());
        params.put("owner_id", userInfo.getDisplayName());
        params.put("owner_type", String.valueOf(userInfo.getUserType()));
        String url;

        // The permission param is added only on update; the delete request carries type, token,
        // owner_id and owner_type alone.
        if (newPermission != -1) {
            params.put("permission", String.valueOf(newPermission));
            url = "/api/suite/permission/members/update/";
        } else {
            url = "/api/suite/permission/members/delete/";
        }

        NetService.Request request = new NetService.SimpleRequest(url);
        request.setParams(params);
        // 对于新 api，这里的 Method 一直都是 1
        request.setMethod(1);
        netService.createPuller(new SimpleResultParser())
                .pull(request)
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<NetService.Result>() {
                    @Override
                    public void accept(NetService.Result result) throws Exception {
                        // The result's content is not inspected, so any emitted result counts as
                        // success.
                        callback.onSuccess(newPermission);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onFailure(throwable);
                    }
                });
    }

    /**
     * Hands document ownership to newOwner with owner_type fixed at 1 and source suite_share,
     * whatever newOwner's own getUserType value is.
     */
    public void transferOwner(DocInfo docInfo, UserInfo newOwner, SimpleRequestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(docInfo.getType().value()));
        params.put("token", docInfo.getToken());
        params.put("owner_id", newOwner.getDisplayName());
        params.put("owner_type", "1");
        params.put("source", "suite_share");
        String url = "/api/suite/permission/members/transfer/";

        NetService.Request request = new NetService.SimpleRequest(url);
        request.setParams(params);
        request.setMethod(1);
        netService.createPuller(new SimpleResultParser())
                .pull(request)
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<SimpleRequestResult>() {
                    @Override
                    public void accept(SimpleRequestResult simpleResult) throws Exception {
                        // Success needs both the inherited code to be 0 and data.ret to be true;
                        // onSuccess gets -1 since no permission value applies.
                        if (simpleResult.code == 0 && simpleResult.ret) {
                            callback.onSuccess(-1);
                        } else {
                            // A response that arrives but fails the check reports onFailure with a
                            // null throwable, so callbacks must accept null.
                            callback.onFailure(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onFailure(throwable);
                    }
                });
    }
}
