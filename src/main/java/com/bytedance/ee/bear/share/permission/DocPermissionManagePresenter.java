/*
 * Drives the document collaborator screen. It configures the list adapter, builds the permission
 * cell on the right of each row, and turns dialog choices into permission requests. Each request
 * shows the loading dialog and runs through DocPermissionManager. On success it reloads the member
 * list from the server, which replaces the adapter's users and resets the title count; a failure
 * hides the dialog and shows a toast. Member changes use editCallback, while changes to a type 8
 * entry go through document-wide share calls with modifyCallback, which also stores the returned
 * permission in docInfo. Page views and clicks are reported to analytics with module and
 * sub-module when they are set.
 */
package com.bytedance.ee.bear.share.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfoResult;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.contract.share.ShareAnalytic;
import com.bytedance.ee.bear.contract.toc.ToCUtil;
import com.bytedance.ee.bear.docpermission.DocPermissionManager;
import com.bytedance.ee.bear.docpermission.PermissionMembersParser;
import com.bytedance.ee.bear.docpermission.SimpleRequestCallback;
import com.bytedance.ee.bear.docpermission.UserInfoResultCallback;
import com.bytedance.ee.bear.facade.common.BasePresenter;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.list.CommonUserListAdapter;
import com.bytedance.ee.bear.share.list.OnCreateRightViewListener;
import com.bytedance.ee.bear.share.list.PermissonManagerAdapter;
import com.bytedance.ee.bear.share.widget.EditPermissionDialog;
import com.bytedance.ee.bear.util.UIHelper;
import com.bytedance.ee.bear.widget.dialog.DialogUtils;
import com.bytedance.ee.bear.widget.dialog.LoadingDialog;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocPermissionManagePresenter extends BasePresenter<DocPermissionManageFragment> implements OnCreateRightViewListener, EditPermissionDialog.OnPermissionSwitchListener {
    private AnalyticService analyticService;
    /**
     * Computed in bindDocInfo and passed to the user permission dialog each time it opens.
     */
    private boolean canEditPermission;
    private DocInfo docInfo;
    private EditPermissionDialog editPermissionDialog;
    /**
     * Used for member permission changes, member removal and owner transfer. On success it hides
     * loading and reloads the members; on failure it shows an edit-failed toast.
     */
    private SimpleRequestCallback editCallback;
    private LoadingDialog loadingDialog;
    /**
     * Filled asynchronously by the subscription in the constructor, so it may still be null when
     * early reports or clicks use it.
     */
    private AccountService.Account loginAccount;
    private LocaleService localeService;
    private String module;
    /**
     * Used for document-wide changes. It saves the returned permission into docInfo before
     * reloading, so loadMembers refreshes the link state from the new value.
     */
    private SimpleRequestCallback modifyCallback;
    private SimpleRequestCallback refreshCallback;
    private DocPermissionManager permissionManager;
    private String subModule;
    private CommonUserListAdapter userListAdapter;
    private UiCallback uiCallback;

    @SuppressLint({"CheckResult"})
    public DocPermissionManagePresenter(DocPermissionManageFragment fragment, DocInfo docInfo, ArrayList<UserInfo> userInfos, PermissonManagerAdapter adapter, String module, String subModule) {
        super(fragment);
        this.canEditPermission = false;
        this.editCallback = new SimpleRequestCallback() {
            @Override
            public void onSuccess(int permission) {
                DocPermissionManagePresenter.this.loadingDialog.hideLoading();
                DocPermissionManagePresenter.this.loadMembers();
            }

            @Override
            public void onFailure(Throwable e) {
                DocPermissionManagePresenter.this.loadingDialog.hideLoading();
                Toast.showText(((DocPermissionManageFragment) DocPermissionManagePresenter.this.getOwner()).getContext(), ((DocPermissionManageFragment) DocPermissionManagePresenter.this.getOwner()).getResources().getString(R.string.Doc_Share_EditFailed), 0);
            }
        };
        this.modifyCallback = new SimpleRequestCallback() {
            @Override
            public void onSuccess(int permission) {
                DocPermissionManagePresenter.this.docInfo.setPermission(permission);
                DocPermissionManagePresenter.this.loadingDialog.hideLoading();
                DocPermissionManagePresenter.this.loadMembers();
            }

            @Override
            public void onFailure(Throwable e) {
                DocPermissionManagePresenter.this.loadingDialog.hideLoading();
                Toast.showText(((DocPermissionManageFragment) DocPermissionManagePresenter.this.getOwner()).getContext(), ((DocPermissionManageFragment) DocPermissionManagePresenter.this.getOwner()).getResources().getString(R.string.Doc_Share_ModifyFailed), 0);
            }
        };
        this.refreshCallback = new SimpleRequestCallback() {
            @Override
            public void onSuccess(int permission) {
                DocPermissionManagePresenter.this.loadingDialog.hideLoading();
                DocPermissionManagePresenter.this.loadMembers();
            }

            @Override
            public void onFailure(Throwable e) {
                DocPermissionManagePresenter.this.loadingDialog.hideLoading();
                Toast.showText(((DocPermissionManageFragment) DocPermissionManagePresenter.this.getOwner()).getContext(), ((DocPermissionManageFragment) DocPermissionManagePresenter.this.getOwner()).getResources().getString(R.string.Doc_Share_EditFailed), 0);
            }
        };
        // The adapter must be set before bindDocInfo, which configures it. analyticService must
        // also be set before that call, because bindDocInfo reports the page view.
        this.userListAdapter = adapter;
        this.localeService = ((DocPermissionManageFragment) getOwner()).getService(LocaleService.class);
        this.userListAdapter.setLocaleService(this.localeService);
        this.userListAdapter.setRightViewListener(this);
        this.analyticService = ((DocPermissionManageFragment) getOwner()).getService(AnalyticService.class);
        ((DocPermissionManageFragment) getOwner()).getService(AccountService.class).findLoginUser().subscribe(account -> {
            // Runs each time the account service emits. The returned disposable is not kept, which
            // is why CheckResult is suppressed.
            this.loginAccount = account;
        });
        bindDocInfo(docInfo, userInfos);
        this.permissionManager = new DocPermissionManager(((DocPermissionManageFragment) getOwner()).getService(NetService.class));
        this.editPermissionDialog = new EditPermissionDialog(getOwner().getContext(), ((DocPermissionManageFragment) getOwner()).getService(AnalyticService.class), ((DocPermissionManageFragment) getOwner()).getService(AccountService.class), this.localeService);
        this.editPermissionDialog.setOnPermissionSwitchListener(this);
        // The callbacks above read loadingDialog only when a request completes, which is after it
        // is created here.
        this.loadingDialog = new LoadingDialog(getOwner().getContext());
        this.module = module;
        this.subModule = subModule;
    }

    /**
     * Fetches the full member list for the document and replaces the adapter's users with it. Link
     * state and permission are refreshed from docInfo first, so a permission saved by
     * modifyCallback shows up in the same pass.
     */
    public void loadMembers() {
        this.userListAdapter.setLinkEnabled(DocInfo.DocPermissionHelper.canEdit(this.docInfo));
        this.userListAdapter.setPermission(this.docInfo.getPermission());
        // For token abc and type value 2, this builds
        // /api/suite/permission/members/?token=abc&type=2.
        String url = "/api/suite/permission/members/?token=" + this.docInfo.getToken() + "&type=" + this.docInfo.getType().value();
        PermissionMembersParser parser = new PermissionMembersParser();
        this.permissionManager.requestUserInfo(url, parser, new UserInfoResultCallback() {
            @Override
            public void onResult(UserInfoResult result) {
                // The request callbacks hide the dialog before calling this method, so here it is
                // hidden only if it is still showing.
                if (DocPermissionManagePresenter.this.loadingDialog.isLoadingShowing()) {
                    DocPermissionManagePresenter.this.loadingDialog.hideLoading();
                }
                DocPermissionManagePresenter.this.userListAdapter.setUsers(result.getUserInfoList());
                // The title counts users plus adapter headers. For example, 3 users and 2 headers
                // give the quantity string for 5.
                DocPermissionManagePresenter.this.uiCallback.setTitle(((DocPermissionManageFragment) DocPermissionManagePresenter.this.getOwner()).getResources().getQuantityString(R.plurals.Doc_Share_CollaboratorNum, result.getUserInfoList().size() + DocPermissionManagePresenter.this.userListAdapter.getHeaderCount(), new Object[]{Integer.valueOf(result.getUserInfoList().size() + DocPermissionManagePresenter.this.userListAdapter.getHeaderCount())}));
            }

            @Override
            public void onFailure() {
                if (DocPermissionManagePresenter.this.loadingDialog.isLoadingShowing()) {
                    DocPermissionManagePresenter.this.loadingDialog.hideLoading();
                }
                // On failure the old list stays as it was, and only a load-failed toast is shown.
                Toast.showText(((DocPermissionManageFragment) DocPermissionManagePresenter.this.getOwner()).getContext(), ((DocPermissionManageFragment) DocPermissionManagePresenter.this.getOwner()).getResources().getString(R.string.Doc_Share_LoadFailed), 0);
                Log.e("DocPermissionManagePresenter", "Get UserInfoFail");
            }
        });
    }

    public CommonUserListAdapter getAdapter() {
        return this.userListAdapter;
    }

    /**
     * Replaces the document and shows the given users without a network call; the creator row is
     * always enabled.
     */
    public void bindDocInfo(DocInfo docInfo, List<UserInfo> userInfos) {
        this.docInfo = docInfo;
        this.userListAdapter.setCreatorEnabled(true);
        this.userListAdapter.setLinkEnabled(DocInfo.DocPermissionHelper.canEdit(this.docInfo));
        this.userListAdapter.setPermission(this.docInfo.getPermission());
        this.userListAdapter.setUsers(userInfos);
        // True only when the cover differs from the title and the document flags fail
        // UserInfo.PermissionHelper.canEdit. Either condition alone makes it false.
        this.canEditPermission = (this.docInfo.getCover().equals(this.docInfo.getTitle()) || UserInfo.PermissionHelper.canEdit(this.docInfo.getFlags())) ? false : true;
        // Reports a page view on every bind, including the bind done from the constructor.
        reportShowSettingPage();
    }

    @Override
    public View onCreateRightView(ViewGroup parent, int position, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item_permission_manage_right_view, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.doc_permission_manage_list_right_permission_text);
        final ImageView rightIconImageView = (ImageView) view.findViewById(R.id.permission_pull_down_icon);
        final View permissionContainer = view.findViewById(R.id.permission_container);
        switch (itemType) {
            case 0:
                // A user row is labelled editable or readable based on that user's own permission.
                UserInfo userInfo = this.userListAdapter.getUserAt(position);
                if (UserInfo.PermissionHelper.canEditUserInfo(userInfo)) {
                    textView.setText(R.string.Doc_Share_Editable);
                } else {
                    textView.setText(R.string.Doc_Share_Readable);
                }
                // The user whose display name equals the document cover is dimmed, loses the
                // pull-down icon and gets no click handler. Its permission therefore can't be
                // changed from this row.
                if (TextUtils.equals(userInfo.getDisplayName(), this.docInfo.getCover())) {
                    textView.setAlpha(0.5f);
                    rightIconImageView.setVisibility(View.GONE);
                    permissionContainer.setOnClickListener(null);
                    break;
                } else {
                    permissionContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read at click time, so it uses the current creator and login
                            // account. loginAccount must have been emitted by then.
                            boolean isOwner = DocPermissionManagePresenter.this.loginAccount.isCurrentUser(DocPermissionManagePresenter.this.userListAdapter.getCreator().getDisplayName());
                            Log.i("DocPermissionManagePresenter", " onClick(): 当前账号isOwner == " + isOwner);
                            // position is captured when the view is built, and the user is looked
                            // up again at click time.
                            DocPermissionManagePresenter.this.editPermissionDialog.showUserPermission(DocPermissionManagePresenter.this.userListAdapter.getUserAt(position), DocPermissionManagePresenter.this.docInfo, DocPermissionManagePresenter.this.canEditPermission, ToCUtil.INSTANCE.isToC(DocPermissionManagePresenter.this.loginAccount), isOwner);
                        }
                    });
                    break;
                }
            case 1:
                // Always dimmed, with no icon and no click handler.
                textView.setText(R.string.Doc_Share_ShareOwner);
                rightIconImageView.setVisibility(View.GONE);
                textView.setAlpha(0.5f);
                break;
            case 2:
                // This label comes from whether the document can be shared, not from any user.
                if (DocInfo.DocPermissionHelper.canShare(this.docInfo)) {
                    textView.setText(R.string.Doc_Share_Editable);
                } else {
                    textView.setText(R.string.Doc_Share_Readable);
                }
                // Tapping opens the link permission dialog only when the creator's display name
                // equals the cover. Otherwise the cell is dimmed and does not respond to taps.
                if (this.userListAdapter.getCreator().getDisplayName().equals(this.docInfo.getCover())) {
                    permissionContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DocPermissionManagePresenter.this.editPermissionDialog.showLinkPermission(DocPermissionManagePresenter.this.docInfo.getPermission());
                        }
                    });
                    break;
                } else {
                    rightIconImageView.setVisibility(View.GONE);
                    textView.setAlpha(0.5f);
                    break;
                }
        }
        return view;
    }

    @Override
    public void onClickSetCanRead(UserInfo userInfo) {
        reportChangePermission(false, userInfo);
        boolean isCompany = userInfo.getUserType() == 8;
        boolean isInternational = UserInfo.PermissionHelper.canExport(this.docInfo.getPermission());
        // The dialog closes and loading shows before the request, so the callback's hideLoading
        // pairs with this showLoading.
        this.editPermissionDialog.dismiss();
        this.loadingDialog.showLoading();
        if (!isCompany) {
            this.permissionManager.setMemberPermission(this.docInfo, userInfo, 1, this.editCallback);
        } else if (isInternational) {
            this.permissionManager.enableShareExport(this.docInfo.getType(), this.docInfo.getToken(), this.docInfo.getPermission(), this.modifyCallback);
        } else {
            this.permissionManager.enableShareAccess(this.docInfo.getType(), this.docInfo.getToken(), this.docInfo.getPermission(), this.modifyCallback);
        }
    }

    @Override
    public void onClickSetCanEdit(UserInfo userInfo) {
        reportChangePermission(true, userInfo);
        boolean isCompany = userInfo.getUserType() == 8;
        boolean isInternational = UserInfo.PermissionHelper.canExport(this.docInfo.getPermission());
        this.editPermissionDialog.dismiss();
        this.loadingDialog.showLoading();
        if (!isCompany) {
            this.permissionManager.setMemberPermission(this.docInfo, userInfo, 4, this.editCallback);
        } else if (isInternational) {
            this.permissionManager.enableShareFull(this.docInfo.getType(), this.docInfo.getToken(), this.docInfo.getPermission(), this.modifyCallback);
        } else {
            this.permissionManager.enableShareEdit(this.docInfo.getType(), this.docInfo.getToken(), this.docInfo.getPermission(), this.modifyCallback);
        }
    }

    @Override
    public void onClickRemovePermission(final UserInfo userInfo) {
        boolean isCompany = userInfo.getUserType() == 8;
        reportRemovePermission(userInfo.getUserType());
        Activity activity = getOwner().getActivity();
        new DialogUtils.Builder(activity).setMessage(activity.getString(isCompany ? R.string.Doc_Share_RemoveCompanyPermissionConfirm : R.string.Doc_Share_RemoveUesrPermissionConfirm)).setNegativeText(activity.getString(R.string.Doc_Facade_Cancel)).setPositiveText(activity.getString(R.string.Doc_Facade_RemoveConfirm)).setNegativeTextColor(activity.getResources().getColor(R.color.share_dialog_color)).setPositiveTextColor(activity.getResources().getColor(R.color.share_remove_permission)).setPositiveClickListener((dialogInterface, which) -> removePermission(userInfo)).setCancelable(true).build().show();
        // The edit dialog closes behind the confirmation, so cancelling returns to the list.
        this.editPermissionDialog.dismiss();
    }

    @Override
    public void onClickTransferOwner(final UserInfo userInfo) {
        Activity activity = getOwner().getActivity();
        new DialogUtils.Builder(activity).setTitle(UIHelper.formatString(activity, R.string.Doc_Share_ConfirmTransferOwner, "who", userInfo.getLocalizedName(this.localeService))).setMessage(UIHelper.formatString(activity, R.string.Doc_Share_TransferDocOwnerExplain, "who", userInfo.getLocalizedName(this.localeService))).setNegativeText(activity.getString(R.string.Doc_Facade_Cancel)).setPositiveText(activity.getString(R.string.Doc_Share_Transfer)).setNegativeTextColor(activity.getResources().getColor(R.color.share_dialog_color)).setPositiveTextColor(activity.getResources().getColor(R.color.facade_btn_enable_color)).setPositiveClickListener((dialogInterface, which) -> transferOwner(userInfo)).setCancelable(true).setCanceledOnTouchOutside(false).build().show();
        this.editPermissionDialog.dismiss();
    }

    private void transferOwner(UserInfo userInfo) {
        // Goes through editCallback, so a success hides loading and reloads the member list.
        this.permissionManager.transferOwner(this.docInfo, userInfo, this.editCallback);
    }

    /**
     * The before and after values come only from the direction of the change. isEdit true reports
     * read to edit, and false reports edit to read, whatever the user actually had before.
     */
    private void reportChangePermission(boolean isEdit, UserInfo userInfo) {
        HashMap<String, String> params = new HashMap<>();
        int type = userInfo.getUserType();
        // Type 2 maps to chat, type 5 to share_space, and every other type to user.
        // reportRemovePermission uses the same mapping.
        if (type == 2) {
            params.put("collaborate_type", "chat");
        } else if (type == 5) {
            params.put("collaborate_type", "share_space");
        } else {
            params.put("collaborate_type", "user");
        }
        params.put("perm_set_before", isEdit ? "read" : "edit");
        params.put("perm_set_after", isEdit ? "edit" : "read");
        // module and sub_module are added only when they are non-empty.
        if (!TextUtils.isEmpty(this.module)) {
            params.put("module", this.module);
        }
        if (!TextUtils.isEmpty(this.subModule)) {
            params.put("sub_module", this.subModule);
        }
        Log.d("DocPermissionManagePresenter", "reportChangePermission, map = " + params);
        ShareAnalytic.Companion.reportEvent(this.analyticService, this.loginAccount, this.docInfo, "click_alter_collaborate_perm", params);
    }

    /**
     * Runs on confirmation. A non-type-8 entry is removed as a member through editCallback. A type
     * 8 entry resets the document permission through modifyCallback.
     */
    private void removePermission(UserInfo userInfo) {
        boolean isCompany = userInfo.getUserType() == 8;
        this.loadingDialog.showLoading();
        if (!isCompany) {
            this.permissionManager.removeMember(this.docInfo, userInfo, this.editCallback);
        } else {
            this.permissionManager.resetDocPermission(this.docInfo.getType(), this.docInfo.getToken(), this.docInfo.getPermission(), this.modifyCallback);
        }
    }

    private void reportRemovePermission(int userType) {
        HashMap<String, String> params = new HashMap<>();
        if (userType == 2) {
            params.put("collaborate_type", "chat");
        } else if (userType == 5) {
            params.put("collaborate_type", "share_space");
        } else {
            params.put("collaborate_type", "user");
        }
        if (!TextUtils.isEmpty(this.module)) {
            params.put("module", this.module);
        }
        if (!TextUtils.isEmpty(this.subModule)) {
            params.put("sub_module", this.subModule);
        }
        Log.d("DocPermissionManagePresenter", "reportClickRemovePermission, map = " + params);
        ShareAnalytic.Companion.reportEvent(this.analyticService, this.loginAccount, this.docInfo, "click_erase_collaberate_perm", params);
    }

    private void reportShowSettingPage() {
        ShareAnalytic.Companion.report(this.analyticService, this.loginAccount, this.docInfo, "show_collaborate_setting_page");
    }

    /**
     * Called from the fragment's onCreateView. The first title uses the adapter's item count, and
     * loadMembers later replaces it with users plus headers.
     */
    public void bindUiCallback(UiCallback uiCallback) {
        this.uiCallback = uiCallback;
        this.uiCallback.setTitle(getOwner().getResources().getQuantityString(R.plurals.Doc_Share_CollaboratorNum, this.userListAdapter.getItemCount(), new Object[]{Integer.valueOf(this.userListAdapter.getItemCount())}));
    }
}
