/*
 * Drives a folder's member list on the permission screen: it fills a FolderMemberListAdapter from
 * a caller-supplied list or from a ShareFolderExecutor fetch, opens an edit dialog when a row's
 * menu is tapped, and asks for confirmation before removing a member or transferring ownership. A
 * successful remove or transfer calls loadMembers(true), which refetches the list behind a loading
 * dialog. docInfo, loginAccount and loadingDialog are shared across these paths. setDocInfo must
 * be called before any fetch, removal or transfer, because each of them reads the doc's subtitle.
 */
package com.bytedance.ee.bear.share.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfoResult;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.contract.share.ShareAnalytic;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.facade.common.BasePresenter;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.sharefolder.FolderMemberListAdapter;
import com.bytedance.ee.bear.share.sharefolder.ShareFolderExecutor;
import com.bytedance.ee.bear.share.widget.EditFolderPermissionDialog;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bear.util.UIHelper;
import com.bytedance.ee.bear.widget.dialog.DialogUtils;
import com.bytedance.ee.bear.widget.dialog.LoadingDialog;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

public class FolderPermissionManagePresenter extends BasePresenter<BaseFragment> implements
        FolderMemberListAdapter.OnRightMenuClickListener, EditFolderPermissionDialog.OnRemoveClickListener,
        EditFolderPermissionDialog.OnTransferOwnerClickListener {
    private final String logTag = "FolderPermissionManagePresenter";

    private FolderMemberListAdapter memberListAdapter;
    /**
     * A new instance is built on each row menu click, and the remove and transfer handlers dismiss
     * whichever instance is current.
     */
    private EditFolderPermissionDialog permissionDialog;
    /**
     * Created only in loadMembers(true); dismissLoading expects it to exist, so fetchMembers
     * callbacks rely on loadMembers(true) having run first.
     */
    private LoadingDialog loadingDialog;
    private ShareFolderExecutor folderExecutor;
    /**
     * Caller-supplied members, shown when loadMembers runs without fetching; stays null until a
     * non-null list is set.
     */
    private List<UserInfo> userInfos;
    private AnalyticService analyticService;
    /**
     * Written by the findLoginUser subscription in the constructor and read by analytics and the
     * edit dialog; it stays null until that stream emits.
     */
    private AccountService.Account loginAccount;
    private AccountService accountService;
    private LocaleService localeService;
    /**
     * Set through setDocInfo; its subtitle is the folder argument for every fetch, transfer and
     * removal.
     */
    private DocInfo docInfo;
    /**
     * Optional analytics tags; null or empty values are left out of the remove-permission report.
     */
    private String module;
    private String subModule;

    @SuppressLint("CheckResult")
    public FolderPermissionManagePresenter(BaseFragment owner, @Nullable String module, @Nullable String subModule) {
        super(owner);
        localeService = owner.getService(LocaleService.class);
        memberListAdapter = new FolderMemberListAdapter();
        memberListAdapter.setLocaleService(localeService);
        memberListAdapter.setOnRightMenuClickListener(this);
        folderExecutor = new ShareFolderExecutor(getOwner().getContext(), owner.getService(NetService.class));

        analyticService = owner.getService(AnalyticService.class);
        accountService = owner.getService(AccountService.class);
        // The disposable is not kept, hence the CheckResult suppression; loginAccount is
        // overwritten on each emission.
        accountService.findLoginUser().subscribe(account -> loginAccount = account);

        this.module = module;
        this.subModule = subModule;
    }

    /**
     * A null argument is ignored, so the previous list stays in place.
     */
    public void setUserInfos(List<UserInfo> userInfos) {
        if (userInfos != null) {
            this.userInfos = userInfos;
        }
    }

    /**
     * Two independent steps run here. The current user id is handed to the adapter on the executor
     * scheduler, and the list is either refetched behind a loading dialog or filled from the
     * cached userInfos. With needFetchData false and no cached list, the adapter is left
     * unchanged.
     */
    public void loadMembers(boolean needFetchData) {
        accountService.findLoginUser()
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .subscribe((Consumer<AccountService.Account>) account -> {
                    if (account != null) {
                        memberListAdapter.setCurrentUserId(account.userId);
                    }
                }, throwable -> {
                    Log.logError(logTag, throwable);
                });

        if (needFetchData) {
            loadingDialog = new LoadingDialog(getOwner().getContext());
            loadingDialog.showLoading();
            fetchMembers();
        } else {
            if (userInfos != null) {
                memberListAdapter.setMembers(userInfos);
            }
        }
    }

    public void fetchMembers() {
        // Both callbacks hide the loading dialog first. A success whose list is null counts as a
        // load failure and shows the same toast as onFailed.
        folderExecutor.fetchMembers(docInfo.getSubtitle(), new ShareFolderExecutor.FetchMemberCallback() {
            @Override
            public void onSuccess(UserInfoResult result) {
                dismissLoading();
                if (result.getUserInfoList() != null) {
                    memberListAdapter.setMembers(result.getUserInfoList());
                } else {
                    Toast.showFailure(getOwner().getContext(), getOwner().getResources()
                            .getString(R.string.Doc_Share_LoadFailed), 0);

                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                Toast.showFailure(getOwner().getContext(), getOwner().getResources()
                        .getString(R.string.Doc_Share_LoadFailed), 0);

            }
        });
    }

    private void dismissLoading() {
        // Checks visibility first, so a dialog that is already hidden is left alone.
        if (loadingDialog.isLoadingShowing()) {
            loadingDialog.hideLoading();
        }
    }

    /**
     * Setting the doc also logs the settings-page view, using whatever loginAccount holds at that
     * moment.
     */
    public void setDocInfo(DocInfo docInfo) {
        this.docInfo = docInfo;
        reportShowSettingPage();
    }

    public FolderMemberListAdapter getMemberListAdapter() {
        return memberListAdapter;
    }

    /**
     * Maps the member's user type to a collaborate_type tag: type 2 gives chat, 5 gives
     * share_space, and any other value, such as 3, gives user.
     */
    private void reportClickRemovePermission(int type) {
        HashMap map = new HashMap<>();
        if (type == 2) {
            map.put("collaborate_type", "chat");
        } else if (type == 5) {
            map.put("collaborate_type", "share_space");
        } else {
            map.put("collaborate_type", "user");
        }
        if (!TextUtils.isEmpty(module)) {
            map.put("module", module);
        }
        if (!TextUtils.isEmpty(subModule)) {
            map.put("sub_module", subModule);
        }
        Log.d(logTag, "reportClickRemovePermission, map = " + map);
        ShareAnalytic.Companion.reportEvent(analyticService, loginAccount, docInfo, "click_erase_collaberate_perm", map);
    }

    private void reportShowSettingPage() {
        ShareAnalytic.Companion.report(analyticService, loginAccount, docInfo, "show_collaborate_setting_page");
    }

    /**
     * Only the confirm dialog's positive button performs the removal. The analytics event and the
     * edit dialog dismissal happen right away, whether or not the user confirms later.
     */
    @Override
    public void onRemoveClick(UserInfo userInfo) {
        Activity activity = getOwner().getActivity();
        final DialogUtils.Builder builder = new DialogUtils.Builder(activity);
        builder.setMessage(activity.getString(R.string.Doc_Share_RemoveUesrPermissionConfirm))
                .setNegativeText(activity.getString(R.string.Doc_Facade_Cancel))
                .setPositiveText(activity.getString(R.string.Doc_Facade_RemoveConfirm))
                .setNegativeTextColor(activity.getResources().getColor(R.color.share_dialog_color))
                .setPositiveTextColor(activity.getResources().getColor(R.color.share_remove_permission))
                .setPositiveClickListener((dialog, which) -> {
                    removePermission(userInfo);
                })
                .setCancelable(true)
                .build()
                .show();
        reportClickRemovePermission(userInfo.getUserType());
        // This is the instance created in onRightMenuClick, which registered this presenter as its
        // listener.
        permissionDialog.dismiss();
    }

    /**
     * Follows the same pattern as removal: the transfer runs only from the positive button, and
     * the edit dialog closes immediately. The title and message insert the member's localized
     * name.
     */
    @Override
    public void onTransferOwnerClick(UserInfo userInfo) {
        Activity activity = getOwner().getActivity();
        final DialogUtils.Builder builder = new DialogUtils.Builder(activity);
        builder.setTitle(UIHelper.formatString(activity, R.string.Doc_Share_ConfirmTransferOwner, "who", userInfo.getLocalizedName(localeService)))
                .setMessage(UIHelper.formatString(activity, R.string.Doc_Share_TransferFolderOwnerExplain, "who", userInfo.getLocalizedName(localeService)))
                .setNegativeText(activity.getString(R.string.Doc_Facade_Cancel))
                .setPositiveText(activity.getString(R.string.Doc_Share_Transfer))
                .setNegativeTextColor(activity.getResources().getColor(R.color.share_dialog_color))
                .setPositiveTextColor(activity.getResources().getColor(R.color.facade_btn_enable_color))
                .setPositiveClickListener((dialog, which) -> {
                    transferOwner(userInfo);
                })
                .setCancelable(true).setCanceledOnTouchOutside(false)
                .build()
                .show();
        permissionDialog.dismiss();
    }

    /**
     * Identifies the new owner by display name. On success the member list is refetched with a
     * loading dialog; on failure a modify-failed toast appears and the list is left as it was.
     */
    private void transferOwner(UserInfo userInfo) {
        folderExecutor.transferOwner(docInfo.getSubtitle(), userInfo.getDisplayName(), new ShareFolderExecutor.ExecuteCallback() {
            @Override
            public void onSuccess() {
                loadMembers(true);
            }

            @Override
            public void onFailed() {
                Toast.showFailure(getOwner().getContext(), getOwner().getResources()
                        .getString(R.string.Doc_Share_ModifyFailed), 0);

            }
        });
    }

    /**
     * Sends the folder subtitle and the member's display name. On success the members are
     * refetched, and on failure an edit-failed toast is shown without touching the list.
     */
    private void removePermission(UserInfo userInfo) {
        folderExecutor.removeFolder(docInfo.getSubtitle(), userInfo.getDisplayName(), new ShareFolderExecutor.ExecuteCallback() {
            @Override
            public void onSuccess() {
                loadMembers(true);
            }

            @Override
            public void onFailed() {
                Toast.showFailure(getOwner().getContext(), getOwner().getResources()
                        .getString(R.string.Doc_Share_EditFailed), 0);

            }
        });
    }


    /**
     * Scans for the first member flagged as owner to tell the dialog whether the logged-in user
     * owns the folder, so the list must contain an owner and loginAccount must be set. A fresh
     * dialog is built on each tap with this presenter as its remove and transfer listener, then
     * shown for the tapped row.
     */
    @Override
    public void onRightMenuClick(UserInfo item, int position) {
        UserInfo owner = null;
        for (UserInfo userInfo : memberListAdapter.getMembers()) {
            if (userInfo.isOwner()) {
                owner = userInfo;
                break;
            }
        }
        permissionDialog = new EditFolderPermissionDialog(getOwner().getContext(), loginAccount,
                localeService, loginAccount.isCurrentUser(owner.getDisplayName()));
        permissionDialog.setOnRemoveClickListener(this);
        permissionDialog.setOnTransferOwnerClickListener(this);
        permissionDialog.show(item);
    }
}
