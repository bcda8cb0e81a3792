/*
 * Share screen for a folder. The intent supplies the token, space id, folder creation time and
 * uid, and a sub-folder flag. After the account loads, it fetches the folder members through
 * ShareFolderExecutor by space id and binds a DocInfo and the member list to ShareFolderDialog. If
 * the member list comes back null, a single owner entry built from the current account takes its
 * place. The export image option is always hidden, and so is the byte-moments option, whose
 * visibility ShareDocActivity ties to the account id.
 */
package com.bytedance.ee.bear.share;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfoResult;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.share.sharefolder.ShareFolderDialog;
import com.bytedance.ee.bear.share.sharefolder.ShareFolderExecutor;
import com.bytedance.ee.bear.share.widget.BaseShareDialog;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class ShareFolderActivity extends BaseShareDialogActivity {
    /**
     * The "0" default is replaced in handleIntent, where getStringExtra returns null if the extra
     * is missing.
     */
    private String folderCreateTime = "0";
    private String folderCreateUid;
    private boolean isShareSubFolder;

    private ShareFolderDialog folderDialog;

    @Override
    protected void handleIntent(Intent intent) {
        this.shareTopic = intent.getStringExtra("token");
        // The space id is kept in shareContent and is the key used to fetch members.
        shareContent = intent.getStringExtra("space_id");
        folderCreateTime = intent.getStringExtra("folder_create_time");
        folderCreateUid = intent.getStringExtra("folder_create_uid");
        isShareSubFolder = intent.getBooleanExtra("folder_is_share_sub_folder", false);
    }

    @Override
    protected BaseShareDialog getShareDialog() {
        if (folderDialog == null) {
            folderDialog = new ShareFolderDialog(this,
                    getService(RouteService.class),
                    getService(AnalyticService.class),
                    getService(AccountService.class),
                    getService(ConfigService.class),
                    this,
                    this.permissionModule,
                    this.permissionSubModule);
            // The sub-folder flag reaches the dialog only here, when the dialog is first created.
            folderDialog.setShouldRefresh(isShareSubFolder);
        }
        return folderDialog;
    }

    @Override
    protected void onAccountLoaded() {
        // Unlike documents, folders skip the permission request and go straight to the member
        // fetch.
        initLoadingDialog();
    }

    protected void initLoadingDialog() {
        ShareFolderExecutor executor = new ShareFolderExecutor(this, getService(NetService.class));
        executor.fetchMembers(shareContent, new ShareFolderExecutor.FetchMemberCallback() {
            @Override
            public void onSuccess(UserInfoResult result) {
                // Built from intent and account fields only, not from the fetch result.
                DocInfo docInfo = loadLoginUser();
                if (result.getUserInfoList() == null) {
                    UserInfo userInfo = parseIntent();
                    // Copied into an ArrayList because Arrays.asList is fixed-size and the list
                    // may later be changed by add or clear.
                    result.setUserInfoList(new ArrayList<>(Arrays.asList(userInfo)));
                }
                folderDialog.hideSkeleton();
                folderDialog.bindData(docInfo, result);
            }

            @Override
            public void onFailed() {
                // On failure nothing is bound, so the dialog shows only what it had before
                // loading.
                folderDialog.hideSkeleton();
                Log.e("ShareFolderActivity", "on fetch requestPermission member error ");
            }
        });
    }

    @Override
    protected void initViews() {
        folderDialog.setShowByteMoments(false);
        folderDialog.setShowExportImage(false);
    }

    @NonNull
    private UserInfo parseIntent() {
        UserInfo userInfo = new UserInfo();
        // Marked as owner with the current account's name and tenant name, so the fallback list
        // shows the viewer as owner.
        userInfo.setUserType(0);
        userInfo.setDisplayName(accountName);
        userInfo.setSecondaryName(accountTenantName);
        userInfo.setOwner(true);
        return userInfo;
    }

    @NonNull
    private DocInfo loadLoginUser() {
        // The owner falls back to accountName when folderCreateUid is null or empty.
        return new DocInfo(shareTopic, shareContent, DocInfo.Type.valueOf(shareType),
                TextUtils.isEmpty(folderCreateUid) ? accountName : folderCreateUid,
                accountName,
                this.folderCreateTime);
    }


    @Override
    public void onLarkClick() {
        // No permission check here, unlike the document screen.
        if (isLarkUninstalled()) {
            return;
        }
        shareToLark(false);
    }

}
