/*
 * Fetches a document's permission data through the permission service, combines it with the
 * logged-in account into a DocInfoData, and caches the result for the getter and for analytics. A
 * granted request takes two steps: onResult starts an account lookup that delivers on the main
 * scheduler, and only then is the data built, refreshed and passed to onGranted. onFailure and a
 * failed account lookup both report onDenied. The cache is cleared by onSuccess and by onFailure,
 * and trackMoreClick does nothing while the cache is empty.
 */
package com.bytedance.ee.bear.doc.more;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.docpermission.DocPermissionService;
import com.bytedance.ee.bear.contract.docpermission.model.DocPermissionResult;
import com.bytedance.ee.bear.contract.docpermission.model.RequestPermissionResult;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.more.DocInfoData;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.util.EncriptUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class DocMorePresenter {
    private ServiceContext serviceContext;
    /**
     * Most recently built document data; it stays null until the first account lookup succeeds.
     */
    private DocInfoData docInfo;

    public DocMorePresenter(ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
    }

    public void requestPermission(int type, final String objToken, final IPermissionCallback callback) {
        Log.i("DocMorePresenter", "requestDocPermission: type = " + type + ", objToken = " + objToken);
        serviceContext.getService(DocPermissionService.class).requestPermission(objToken, type
                , new DocPermissionService.PermissionCallback() {
                    @Override
                    public void onSuccess() {
                        // Only clears the cache; the data itself is filled in by onResult once the
                        // account lookup completes.
                        docInfo = null;
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(RequestPermissionResult result) {
                        // With a null result, neither onGranted nor onDenied reaches the caller.
                        if (result == null) {
                            return;
                        }
                        // The account is needed because the creator uid falls back to it, and the
                        // current user's id, name and tenant come from it; results arrive on the
                        // main scheduler, so the callback runs there.
                        serviceContext.getService(AccountService.class).findLoginUser()
                                .observeOn(BearSchedulers.main())
                                .subscribe(new Consumer<AccountService.Account>() {
                                    @Override
                                    public void accept(AccountService.Account account) throws Exception {
                                        // The new data replaces the cache before refresh runs and
                                        // before the caller sees it.
                                        docInfo = buildDocInfo(objToken, type, result, account);
                                        docInfo.refresh();
                                        if (callback != null) {
                                            callback.onGranted(docInfo);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Log.e("DocMorePresenter", "findLoginUser failed", throwable);
                                        if (callback != null) {
                                            callback.onDenied();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onFailure() {
                        docInfo = null;
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                });
    }

    private DocInfoData buildDocInfo(String objToken, int type, RequestPermissionResult result
            , AccountService.Account account) {
        // An empty creator uid falls back to the current user, and an empty owner uid falls back
        // to the creator. For example, with both empty and the user u1, the creator and the owner
        // both become u1.
        String createUid = TextUtils.isEmpty(result.getDocDetail().createUid) ? account.userId : result.getDocDetail().createUid;
        String ownerUid = TextUtils.isEmpty(result.getDocDetail().ownerUid) ? createUid : result.getDocDetail().ownerUid;

        DocPermissionResult.PublicSharePermissionResult permission = result.getDocPermissionResult().getPublicSharePermission();
        DocPermissionResult.SharePermissionResult sharePermission= result.getDocPermissionResult().getSharePermission();
        // userPermission comes from the public share permission and ownerPermission from the share
        // permission; DocInfo receives them in the order owner, then user.
        int userPermission = permission.permissions;
        int ownerPermission = sharePermission.permissions;
        boolean canCross = permission.can_cross;
        String createTime = result.getDocDetail().createTime;
        String createTenantId = result.getDocDetail().getCreateTenantId();
        String name = result.getDocDetail().title;
        int print = permission.print;
        int export = permission.export;
        int copy = permission.copy;
        // account.tenantId is the viewer's tenant and is passed just before the document's
        // createTenantId.
        DocInfo docInfo = new DocInfo(objToken, DocInfo.Type.valueOf(type), createUid, ownerUid
                , ownerPermission, userPermission, account.userId, account.userName, createTime, account.tenantId
                , createTenantId, name, false, canCross, result.getDocDetail().isPined(), result.getDocDetail().isStared(), print, export, copy);

        // The creator flag is taken from the public share permission and is not derived from
        // comparing uids.
        return new DocInfoData(permission.isCreator, docInfo);
    }

    public void trackMoreClick() {
        // No event is sent until a permission result has been built.
        if (docInfo == null) {
            return;
        }
        Map map = new HashMap<>();
        // The token is reported as the output of EncriptUtil.sign rather than as is, and the type
        // as its enum string.
        map.put("file_id", EncriptUtil.sign(docInfo.getDocInfo().getToken()));
        map.put("file_type", docInfo.getDocInfo().getType().toString());
        serviceContext.getService(AnalyticService.class).trackEventExt("click_more_func_within", map);
    }


    /**
     * onGranted carries the freshly built data; onDenied follows a request failure or a failed
     * account lookup.
     */
    public interface IPermissionCallback {
        void onGranted(DocInfoData detailDocInfo);

        void onDenied();
    }

    /**
     * May return null; see the rules on the docInfo field for when it is cleared.
     */
    public DocInfoData getDocInfo() {
        return docInfo;
    }
}
