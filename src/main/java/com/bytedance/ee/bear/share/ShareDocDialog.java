/*
 * Dialog that lists a document's collaborators from a permission result. updateDocInfo stores the
 * DocInfo and result, then displays the users and disables collaborator editing when the user's
 * share permission lacks share. showUsers, an override of BaseShareDialog, rewrites the given list
 * in place. When sharing is not allowed it keeps only the owner; otherwise it puts the owner first
 * and, for a publicly viewable document, a placeholder entry second.
 */
package com.bytedance.ee.bear.share;

import android.content.Context;
import android.content.DialogInterface;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.docpermission.model.RequestPermissionResult;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.share.widget.BaseShareDialog;

import java.util.List;

public class ShareDocDialog extends BaseShareDialog {

    public ShareDocDialog(Context context, RouteService routeService, AnalyticService analyticService,
                          AccountService accountService, ConfigService configService,
                          DialogInterface.OnCancelListener cancelListener,
                          String permissionModule, String permissionSubModule) {
        super(context, routeService, analyticService, accountService,
                configService, cancelListener, permissionModule, permissionSubModule);
    }

    /**
     * Must run before getCollaborators or showUsers, since both read permissionResult and would
     * fail while it is null.
     */
    public void updateDocInfo(DocInfo docInfo, RequestPermissionResult permissionResult) {
        this.docInfo = docInfo;
        this.permissionResult = permissionResult;
        getCollaborators();
    }

    public void getCollaborators() {
        showCollaborators(permissionResult.getUserInfoResult());
        if (!UserInfo.PermissionHelper.canShare(permissionResult.getDocPermissionResult().getSharePermission().getPermissions())) {
            // Display still happens first, so a non-sharing user sees the list but cannot edit it.
            disableCollaborators();
        }
        reportShowPage();
    }

    @Override
    protected void showUsers(List<UserInfo> users) {
        int publicPermission = permissionResult.getDocPermissionResult().getPublicSharePermission().getPermission();
        boolean isPublic = UserInfo.PermissionHelper.canView(publicPermission);
        // The owner is taken from the list before any clearing, since the list is emptied in one
        // branch.
        UserInfo ownerInfo = extractOwner(users);
        if (!UserInfo.PermissionHelper.canShare(permissionResult.getDocPermissionResult().getSharePermission().getPermissions())) { //如果不可分享，只保留owner
            users.clear();
            users.add(ownerInfo);
        } else {
            if (isPublic) { //如果是公开 添加任何人可阅读占位
                UserInfo userInfo = new UserInfo();
                userInfo.setUserType(8);
                users.add(0, userInfo);
            }
            // Inserting at 0 after the placeholder puts the owner first. For example, [a, b] on a
            // public document becomes [owner, placeholder, a, b].
            users.add(0, ownerInfo); //组装owner
        }
    }

}
