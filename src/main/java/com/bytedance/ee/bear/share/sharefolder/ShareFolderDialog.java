/*
 * Specializes the base share dialog for folders. bindData stores the document info and member
 * result in inherited fields, shows the collaborators, reports the page view, and finally disables
 * collaborators when shouldRefresh was set. showUsers overrides the parent's hook and puts the
 * owner returned by extractOwner at the head of the given list.
 */
package com.bytedance.ee.bear.share.sharefolder;

import android.content.Context;
import android.content.DialogInterface;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfoResult;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.share.widget.BaseShareDialog;

import java.util.List;

public class ShareFolderDialog extends BaseShareDialog {
    private boolean shouldRefresh;

    public ShareFolderDialog(Context context,
                          RouteService router,
                          AnalyticService analytics,
                          AccountService accountService,
                          ConfigService configService,
                          DialogInterface.OnCancelListener cancelListener,
                          String shareObjId,
                          String shareObjType) {
        super(context, router, analytics, accountService, configService, cancelListener, shareObjId, shareObjType);
    }

    @Override
    protected void showUsers(List<UserInfo> userInfos) {
        // The list is changed in place with add(0, ...), so callers must pass a mutable list. When
        // extractOwner returns null, the list is left as it was.
        UserInfo owner = extractOwner(userInfos);
        if (owner != null) {
            // owner 添加到首位
            userInfos.add(0, owner);
        }
    }

    public void bindData(DocInfo docInfo, UserInfoResult userInfoResult) {
        this.docInfo = docInfo;
        this.userInfoResult = userInfoResult;
        showCollaborators(userInfoResult);
        reportShowPage();
        updateCollaborators();
    }

    /**
     * bindData calls this last, so setShouldRefresh must be called before bindData for that call
     * to disable collaborators; it can also be called directly later.
     */
    public void updateCollaborators() {
        if (shouldRefresh) {
            disableCollaborators();
        }
    }

    public void setShouldRefresh(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }
}
