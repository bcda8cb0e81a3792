/*
 * Share screen for one document. It reads the token and at-list flag from the intent, requests the
 * document's permissions once the account is loaded, and builds a DocInfo from the result to fill
 * the dialog. The link and two external share actions do nothing until permissionResult arrives;
 * when isPermissionRestricted holds they add two analytics reports and then carry on the same way.
 * getShareDialog creates a ShareDocDialog lazily. Subclasses that override it must keep
 * shareDocDialog pointing at their dialog, because initViews and the permission callback use that
 * field directly.
 */
package com.bytedance.ee.bear.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.docpermission.DocPermissionService;
import com.bytedance.ee.bear.contract.docpermission.model.DocInfoResult;
import com.bytedance.ee.bear.contract.docpermission.model.DocPermissionResult;
import com.bytedance.ee.bear.contract.docpermission.model.RequestPermissionResult;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.share.widget.BaseShareDialog;
import com.bytedance.ee.util.KeyBoardUtils;

import java.lang.ref.WeakReference;

public class ShareDocActivity extends BaseShareDialogActivity {
    protected ShareDocDialog shareDocDialog;
    /**
     * True when the intent's type extra equals 2, including when the extra is absent, since the
     * default is 2.
     */
    private boolean isDocTypeTwo;
    /**
     * When true, the export image option stays hidden no matter the type or permissions.
     */
    private boolean isAtList;
    /**
     * Null until the permission callback runs; the share click handlers return early while it is
     * null.
     */
    protected RequestPermissionResult permissionResult;

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.hideKeyboard((Context) this);
    }

    @Override
    protected BaseShareDialog getShareDialog() {
        if (shareDocDialog == null) {
            shareDocDialog = new ShareDocDialog(this,
                    getService(RouteService.class),
                    getService(AnalyticService.class),
                    getService(AccountService.class),
                    getService(ConfigService.class),
                    this,
                    this.permissionModule,
                    this.permissionSubModule);
        }
        return shareDocDialog;
    }

    @Override
    protected void initViews() {
        // This option is shown only when accountId equals "1".
        shareDocDialog.setShowByteMoments(TextUtils.equals("1", accountId));
        int type = getIntent().getIntExtra("type", 2);
        isDocTypeTwo = type == 2;
        // Initial visibility before permissions are known; onResult recomputes it with the
        // permission check added.
        shareDocDialog.setShowExportImage(isDocTypeTwo && !isAtList);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Does not call super; subclasses call this first and then read their own extras.
        shareTopic = intent.getStringExtra("obj_token");
        isAtList = intent.getBooleanExtra("is_at_list", false);
    }

    @Override
    protected void onAccountLoaded() {
        // The callback holds the activity weakly, so a destroyed activity makes the result a
        // no-op.
        getService(DocPermissionService.class).requestPermission(shareTopic, shareType, new GetSharePermissionCallbackImpl(this));
    }

    public static final class GetSharePermissionCallbackImpl implements DocPermissionService.PermissionCallback {
        private WeakReference<ShareDocActivity> activityRef;

        public GetSharePermissionCallbackImpl(ShareDocActivity shareDocActivity) {
            activityRef = new WeakReference<>(shareDocActivity);
        }

        @Override
        public void onResult(RequestPermissionResult r) {
            ShareDocActivity activity = activityRef.get();
            if (activity != null) {
                // The result is stored and dialogDismissed is set even when the activity is
                // finishing; only the dialog update is skipped.
                activity.permissionResult = r;
                activity.dialogDismissed = true;
                if (activity.isFinishing()) {
                    return;
                }
                DocInfoResult docInfoResult = r.getDocInfoResult();
                DocPermissionResult.SharePermissionResult sharePermission = r.getDocPermissionResult().getSharePermission();
                DocPermissionResult.PublicSharePermissionResult publicSharePermission = r.getDocPermissionResult().getPublicSharePermission();

                // The owner defaults to the current account name and becomes the creator uid when
                // a create tenant id is present. uid then prefers ownerUid. For example, an empty
                // tenant id and ownerUid "u2" give owner accountName and uid "u2".
                String ownerUid = activity.accountName;
                if (!TextUtils.isEmpty(docInfoResult.getCreateTenantId())) {
                    ownerUid = docInfoResult.getCreateUid();
                }
                String uid = TextUtils.isEmpty(docInfoResult.getOwnerUid()) ? ownerUid : docInfoResult.getOwnerUid();

                activity.docInfo = new DocInfo(activity.shareTopic,
                        DocInfo.Type.valueOf(activity.shareType),
                        ownerUid,
                        uid,
                        sharePermission.getPermissions(),
                        publicSharePermission.getPermission(),
                        activity.accountName,
                        activity.accountEmail,
                        docInfoResult.getCreateTime(),
                        activity.accountAvatar,
                        activity.creatorTenantId,
                        docInfoResult.getTitle(),
                        activity.isExternal,
                        publicSharePermission.isCanCross(),
                        docInfoResult.isPined(),
                        docInfoResult.isStared(),
                        publicSharePermission.print,
                        publicSharePermission.export,
                        publicSharePermission.copy);
                // Goes through getShareDialog so a subclass's dialog is the one whose skeleton is
                // hidden.
                activity.getShareDialog().hideSkeleton();
                activity.shareDocDialog.updateDocInfo(activity.docInfo, r);
                int permissions = r.getDocPermissionResult().getSharePermission().getPermissions();
                // Export is shown when the share permission allows view or export, the type is 2,
                // and this is not an at-list share.
                boolean export = UserInfo.PermissionHelper.canView(permissions) || UserInfo.PermissionHelper.canExport(permissions);
                activity.shareDocDialog.setShowExportImage(export && activity.isDocTypeTwo && !activity.isAtList);
            }
        }

        @Override
        public void onFailure() {
            ShareDocActivity activity = activityRef.get();
            if (activity != null) {
                activity.getShareDialog().hideSkeleton();
                // On failure docInfo and permissionResult stay unset, so the share clicks keep
                // returning early.
                Toast.showFailureText(activity, activity.getResources().getString(R.string.Doc_Share_LoadFailed), 0);
            }
        }

        @Override
        public void onSuccess() {
        }
    }

    /**
     * Restricted only when the public permission allows neither share nor view and the user's
     * share permission also lacks share; any one of the three being allowed makes it false.
     */
    private boolean isPermissionRestricted(RequestPermissionResult result) {
        int privacyPermission = result.getDocPermissionResult().getPublicSharePermission().getPermission();
        int sharePermission = result.getDocPermissionResult().getSharePermission().getPermissions();
        return !UserInfo.PermissionHelper.canShare(privacyPermission) &&
                !UserInfo.PermissionHelper.canView(privacyPermission) &&
                !UserInfo.PermissionHelper.canShare(sharePermission);
    }

    @Override
    public void onByteMomentClick() {
        if (isLarkUninstalled()) {
            return;
        }
        // Clicks before the permission result arrives are ignored.
        if (permissionResult == null) {
            return;
        }
        // Both branches share the same way; the restricted one only adds the two reports first.
        if (isPermissionRestricted(permissionResult)) {
            reportPermLimitPop("toutiao_circle");
            reportPermLimitOperate("toutiao_circle", "share_continue");
            shareToToutiao();
        } else {
            shareToToutiao();
        }
    }

    @Override
    public void onLarkClick() {
        if (isLarkUninstalled()) {
            return;
        }
        if (permissionResult == null) {
            return;
        }
        if (isPermissionRestricted(permissionResult)) {
            reportPermLimitPop("lark");
            reportPermLimitOperate("lark", "share_continue");
            shareToLark(false);
        } else {
            shareToLark(false);
        }
    }

    @Override
    public void onLinkClick() {
        // Unlike the other two actions, this one has no installation check, and it reports "iknow"
        // as the operation.
        if (permissionResult == null) {
            return;
        }
        if (isPermissionRestricted(permissionResult)) {
            reportPermLimitPop("copy");
            reportPermLimitOperate("copy", "iknow");
            copyLink(true);
        } else {
            copyLink(true);
        }
    }
}
