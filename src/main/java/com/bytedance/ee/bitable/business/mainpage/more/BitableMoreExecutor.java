/*
 * Opens the 'more' screen for one document and caches the document info it needs. show routes at
 * once with the cached DocInfoData if there is one. Otherwise it requests permissions for the
 * token through DocPermissionService, fetches the logged-in account, builds a DocInfoData from
 * both and then routes; a toast is shown on failure. refreshDocInfo runs the same fetch but only
 * updates the cache. The main activity is held weakly and checked before any screen is started.
 * The nested DocDataListener applies list change events to that activity and to the cached info.
 */
package com.bytedance.ee.bitable.business.mainpage.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.BinderListDataChangeCallback;
import com.bytedance.ee.bear.contract.docpermission.DocPermissionService;
import com.bytedance.ee.bear.contract.docpermission.model.DocPermissionResult;
import com.bytedance.ee.bear.contract.docpermission.model.RequestPermissionResult;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.contract.share.ShareDocInfo;
import com.bytedance.ee.bear.facade.common.LifeCycleActivity;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.more.DocInfoData;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.mainpage.BitableMainActivity;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;

public class BitableMoreExecutor {

    private static final String TAG = "Bitable-More-BitableMoreExecutor";

    public interface IPermissionCallback {
        void onSuccess(DocInfoData docInfoData);

        void onFailure();
    }

    /**
     * Held weakly so this executor does not keep the main activity alive; getActivity returns null
     * once it has been collected.
     */
    private WeakReference<BitableMainActivity> activityRef;

    private boolean enabled;

    /**
     * Fixed at construction, used for every fetch and compared against the deleted token in
     * DocDataListener.onDelete.
     */
    private String objToken;


    /**
     * Filled asynchronously by fetchDocInfoData; null until a result arrives, and set back to null
     * by the onSuccess and onFailure permission callbacks.
     */
    private DocInfoData docInfoData;

    private ServiceContext serviceContext;


    public BitableMoreExecutor(BitableMainActivity activity, ServiceContext serviceContext, String objToken) {
        this.serviceContext = serviceContext;
        this.objToken = objToken;
        activityRef = new WeakReference<>(activity);
    }


    public void show() {
        showMoreOrFetch();
    }

    private void showMoreOrFetch() {
        // A cached value skips the network request and holds whatever the last fetch built.
        if (docInfoData != null) {
            routeToMore(docInfoData);
        } else {
            fetchDocInfoData(objToken, new IPermissionCallback() {
                @Override
                public void onSuccess(DocInfoData docInfoData) {
                    Log.logInfo(TAG, "IPermissionCallback: onSuccess");
                    routeToMore(docInfoData);
                }

                @Override
                public void onFailure() {
                    // The activity may have been collected by the time this runs, so the toast is
                    // shown only when it is still reachable.
                    Context context = getActivity();
                    if (context != null) {
                        Toast.showText(context.getApplicationContext(), context.getString(R.string.Bitable_BTModule_OpenFileFail), 0);
                    }
                    Log.logInfo(TAG, "IPermissionCallback: onFailure." + (context == null ? "context is null cannot show toast" : ""));
                }
            });
        }
    }

    public void refreshDocInfo() {
        // A null callback means the fetch only updates the cache; nothing is routed and no toast
        // is shown.
        fetchDocInfoData(objToken, null);
    }

    private void fetchDocInfoData(final String token, final IPermissionCallback permissionCallback) {
        Log.logInfo(TAG, "fetchDocInfoData: type = 8, objToken = " + token);
        // The same type code 8 is passed here and to buildDocInfoData, so the built DocInfo
        // carries the type that was requested.
        serviceContext.getService(DocPermissionService.class).requestPermission(
                token,
                8,
                new DocPermissionService.PermissionCallback() {
                    @Override
                    public void onSuccess() {
                        docInfoData = null;
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(RequestPermissionResult result) {
                        // A null result leaves docInfoData unchanged and calls neither callback.
                        if (result != null) {
                            serviceContext.getService(AccountService.class)
                                    .findLoginUser().subscribe(new Consumer<AccountService.Account>() {
                                @Override
                                public void accept(AccountService.Account account) throws Exception {
                                    docInfoData =
                                            buildDocInfoData(token, 8, result, account);
                                    docInfoData.refresh();
                                    if (permissionCallback != null) {
                                        permissionCallback.onSuccess(docInfoData);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure() {
                        docInfoData = null;
                        if (permissionCallback != null) {
                            permissionCallback.onFailure();
                        }
                    }
                }
        );
    }

    private void routeToMore(DocInfoData docInfoData) {
        final LifeCycleActivity activity = getActivity();
        // Routing is dropped when the activity is gone or reports itself inactive, as with a fetch
        // that finishes after the screen was left.
        if (activity == null || !activity.isActive()) {
            Log.logInfo(TAG, "Cannot routeToMore because activity is null or inactive");
            return;
        }
        Intent intent = new Intent(activity, BitableMoreActivity.class);
        // Passed as an intent extra, so DocInfoData must be a type an Intent can carry.
        intent.putExtra("more_doc_info", docInfoData);
        activity.startActivity(intent);
        // Zero resources disable the open animation, matching BitableMoreActivity.onPause.
        activity.overridePendingTransition(0, 0);
    }

    @Nullable
    private BitableMainActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    private DocInfoData buildDocInfoData(String objToken, int type, RequestPermissionResult permissionResult, AccountService.Account account) {
        // An empty creator id falls back to the current user, and an empty owner id falls back to
        // the creator. Example: creator "" and owner "" with user u1 give u1 for both; creator c1
        // with an empty owner gives owner c1.
        String createUid = TextUtils.isEmpty(permissionResult.getDocMeta().createUid)
                ? account.userId
                : permissionResult.getDocMeta().createUid;
        String ownerUid = TextUtils.isEmpty(permissionResult.getDocMeta().ownerUid)
                ? createUid
                : permissionResult.getDocMeta().ownerUid;
        // Public and share permissions come from separate results. print, export, copy and
        // can_cross are all read from the public-share one.
        DocPermissionResult.PublicSharePermissionResult publicPermissionResult = permissionResult.getPermissionResult().getPublicSharePermission();
        DocPermissionResult.SharePermissionResult sharePermissionResult = permissionResult.getPermissionResult().getSharePermission();
        int publicPermission = publicPermissionResult.permissions;
        int sharePermission = sharePermissionResult.permissions;
        boolean canCross = publicPermissionResult.can_cross;
        String createTime = permissionResult.getDocMeta().createTime;
        String createTenantId = permissionResult.getDocMeta().getCreateTenantId();
        String title = permissionResult.getDocMeta().title;
        int print = publicPermissionResult.print;
        int export = publicPermissionResult.export;
        int copy = publicPermissionResult.copy;
        // Arguments are positional and must match the DocInfo constructor. User id, tenant id and
        // tenant name come from the account; the rest come from the permission result.
        DocInfo docInfo = new DocInfo(objToken, DocInfo.Type.valueOf(type), createUid, ownerUid, sharePermission, publicPermission,
                account.userId, account.tenantId, createTime, account.tenantName, createTenantId, title, false, canCross,
                permissionResult.getDocMeta().isPined(), permissionResult.getDocMeta().isStared(), print, export, copy);
        return new DocInfoData(publicPermissionResult.isCreator, docInfo);
    }


    /**
     * Receives list change events. As a nested class it reads the executor's private state
     * directly, and each handler that acts first resolves the activity, so events that arrive
     * after it is gone are dropped.
     */
    public static class DocDataListener extends BinderListDataChangeCallback.Stub {

        private BitableMoreExecutor mBitableMoreExecutor;

        public DocDataListener(BitableMoreExecutor bitableMoreExecutor) {
            mBitableMoreExecutor = bitableMoreExecutor;
        }

        @SuppressLint("CheckResult")
        @Override
        public void onRename(String caller, String title) {
        }

        @Override
        public void onMove(List<String> objToken, String newName) {
        }

        @Override
        public void onDelete(String objToken, String docToken) {
            Log.logInfo(TAG, "DocDataListener.onDelete() ojbToken = " + docToken);

            // A missing or finishing activity is skipped before any token comparison.
            final BitableMainActivity activity = mBitableMoreExecutor.getActivity();

            if (activity == null || activity.isFinishing()) {
                return;
            }

            Log.logInfo(TAG, "DocDataListener.onDelete() ojbToken = " + docToken + ", mObjToken = " + mBitableMoreExecutor.objToken);
            // TextUtils.equals compares by content and treats two nulls as equal; only a delete of
            // this executor's document finishes the screen.
            if (TextUtils.equals(docToken, mBitableMoreExecutor.objToken)) {
                activity.finish();
            }
        }

        @Override
        public void onStar(String objToken) {
            Log.logInfo(TAG, "DocDataListener.onStar() token  = " + objToken);
            final BitableMainActivity activity = mBitableMoreExecutor.getActivity();

            if (activity == null) {
                return;
            }

            // Only the cached DocInfoData is changed; if nothing has been fetched yet the event is
            // dropped, and a later fetch supplies fresh values.
            DocInfoData data = mBitableMoreExecutor.getDocInfoData();
            if (data != null) {
                data.getDocInfo().setLocked(true);
            }
        }

        @Override
        public void updateDocFolderItem(ShareDocInfo objToken) {

        }

        @Override
        public void onUnstar(String objToken) {
            Log.logInfo(TAG, "DocDataListener.onUnstar() token  = " + objToken);
            final BitableMainActivity activity = mBitableMoreExecutor.getActivity();
            if (activity == null) {
                return;
            }
            DocInfoData data = mBitableMoreExecutor.getDocInfoData();
            if (data != null) {
                data.getDocInfo().setLocked(false);
            }
        }

        @Override
        public void onPin(String objToken) {
            Log.logInfo(TAG, "DocDataListener.onPin() token  = " + objToken);
            final BitableMainActivity activity = mBitableMoreExecutor.getActivity();
            if (activity == null) {
                return;
            }
            DocInfoData data = mBitableMoreExecutor.getDocInfoData();
            if (data != null) {
                data.getDocInfo().setStarred(true);
            }
        }

        @Override
        public void onUnpin(String objToken) {
            Log.logInfo(TAG, "DocDataListener.onUnpin() token  = " + objToken);
            final BitableMainActivity activity = mBitableMoreExecutor.getActivity();
            if (activity == null) {
                return;
            }
            DocInfoData data = mBitableMoreExecutor.getDocInfoData();
            if (data != null) {
                data.getDocInfo().setStarred(false);
            }
        }

        @Override
        public void onAdd() {
        }

        @Override
        public void onRefreshHome() {
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * May be null before the first fetch completes or after a permission callback clears it.
     */
    public DocInfoData getDocInfoData() {
        return docInfoData;
    }
}
