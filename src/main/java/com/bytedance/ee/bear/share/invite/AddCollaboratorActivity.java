/*
 * Android screen for inviting collaborators to a document or folder, run as two steps in one
 * container: pick users, then set each picked user's permission and send the invite. The document
 * and its existing collaborators come from the launching intent and are handed to a shared
 * AddCollaboratorViewModel. The screen observes that model's LiveData: the selected-users list
 * turns the Next button on or off, and the modify-user value opens a permission dialog. The
 * current step is held both as the view model's view type and as the fragment back stack, and the
 * title bar text has to match it. onClickNext, onBackPressed and openSelectUserView keep these
 * three in step. The invite goes through a folder or a file helper, chosen by document type.
 * Analytics are reported on success and on failure, and only success closes the screen.
 */
package com.bytedance.ee.bear.share.invite;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.contract.share.ShareAnalytic;
import com.bytedance.ee.bear.contract.share.ShareDocInfo;
import com.bytedance.ee.bear.contract.toc.ToCUtil;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.widget.EditPermissionDialog;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.EncriptUtil;
import com.bytedance.ee.util.KeyBoardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AddCollaboratorActivity extends BaseActivity implements
        AddCollaboratorViewModel.OnClickListener, EditPermissionDialog.OnPermissionSwitchListener {
    private static final String TAG = "AddCollaboratorActivity";
    private static final String SELECT_FRAGMENT_TAG = "select_fragment";
    /**
     * Compared against the result code, not the request code, in onActivityResult, so any child
     * screen that returns this code closes this one too.
     */
    public static final int CLOSE_REQUEST_CODE = 1001;
    /**
     * Looked up by tag in openSelectUserView, so a recreated activity reuses the restored fragment
     * instead of adding a second one; onBackPressed asks it to refresh.
     */
    private AddCollaboratorFragment mSelectFrament;
    private ViewHolder mViewHolder;
    private AddCollaboratorViewModel mViewModel;
    /**
     * Created lazily on the first onClickShowModify and reused after that; this screen is
     * registered as its listener.
     */
    private EditPermissionDialog mPopup;
    private NetService mNetService;
    /**
     * Filled asynchronously by the login-user lookup in onDoCreate, so it can still be null when
     * analytics or the dialog read it.
     */
    private AccountService.Account mAccount;

    @Override
    @SuppressLint("CheckResult")
    protected void onDoCreate(Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        mNetService = getService(NetService.class);
        // The subscription is fire-and-forget; its result only lands in mAccount, and nothing
        // waits for it before the layout is built.
        getService(AccountService.class).findLoginUser().subscribe(account -> {
            mAccount = account;
        });
        setContentView(R.layout.share_activity_add_collaborator);
        // Order matters here: openSelectUserView needs both the view model and mViewHolder, and
        // the selected-users observer writes to mViewHolder.
        initViewModel();
        mViewHolder = new ViewHolder(findViewById(R.id.add_collaborator_layout));
        openSelectUserView();
    }

    private void initViewModel() {
        Intent intent = getIntent();
        // The "doc" extra must be present, because its type is read right away to build the search
        // repository.
        DocInfo docInfo = intent.getParcelableExtra("doc");
        ArrayList<UserInfo> collaborators = intent.
                getParcelableArrayListExtra("users");
        NetService netService = getService(NetService.class);
        SearchUserRepository searchUserRepository = new SearchUserRepository(netService, this, docInfo.getType().value());
        mViewModel = ViewModelProviders.of(this).get(AddCollaboratorViewModel.class);
        mViewModel.setSearchUserRepository(searchUserRepository);
        mViewModel.setOwners(collaborators);
        mViewModel.setDocInfo(docInfo);
        mViewModel.setClickListener(this);
        // Emits the user whose permission row was tapped; a null value is ignored, so clearing it
        // never opens the dialog.
        mViewModel.getModifyUser().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(@Nullable UserInfo userInfo) {
                if (userInfo != null) {
                    AddCollaboratorActivity.this.onClickShowModify(userInfo);
                }
            }
        });
        mViewModel.getSelectedUsers().observe(this, new Observer<SelectedUserResult>() {
            @Override
            public void onChanged(@Nullable SelectedUserResult result) {
                // Next is enabled only for a non-empty selection: a null result, a null list, or
                // zero users all disable it, while one picked user enables it.
                boolean canNext = result != null && result.list != null
                        && result.list.size() != 0;
                mViewHolder.nextText.setEnabled(canNext);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CLOSE_REQUEST_CODE) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.hideKeyboard((Context) this);
    }

    private void openSelectUserView() {
        // A non-empty back stack means the permission fragment was restored after recreation, so
        // the view type and the title texts are restored to the permission step.
        boolean permissionShown = getSupportFragmentManager().getBackStackEntryCount() > 0;
        if (permissionShown) {
            mViewModel.setPermissionViewType();
        } else {
            mViewModel.setDefaultViewType();
        }
        mSelectFrament = (AddCollaboratorFragment) getSupportFragmentManager()
                .findFragmentByTag(SELECT_FRAGMENT_TAG);
        if (mSelectFrament == null) {
            // The argument picks the fragment's mode; 0 is used for the selection list here, and
            // openPermissionView uses 1.
            mSelectFrament = AddCollaboratorFragment.newInstance(0);
            getSupportFragmentManager().beginTransaction().add(R.id.share_add_collaborator_container, mSelectFrament, SELECT_FRAGMENT_TAG)
                    .commit();
        }
        if (permissionShown) {
            mViewHolder.titleText.setText(getString(R.string.Doc_Share_CollaboratorPermissions));
            mViewHolder.nextText.setText(getString(R.string.Doc_Share_CollaboratorInvite));
        } else {
            mViewHolder.titleText.setText(getString(R.string.Doc_Share_InviteCollaborator));
            mViewHolder.nextText.setText(getString(R.string.Doc_Share_Next));
        }
    }

    private void openPermissionView() {
        mViewModel.setPermissionViewType();
        AddCollaboratorFragment frag = AddCollaboratorFragment.newInstance(1);
        // Put on the back stack so that popBackStack in onBackPressed removes just this fragment
        // and shows the selection list again.
        getSupportFragmentManager().beginTransaction().add(R.id.share_add_collaborator_container, frag)
                .addToBackStack(null).commit();
        mViewHolder.titleText.setText(getString(R.string.Doc_Share_CollaboratorPermissions));
        mViewHolder.nextText.setText(getString(R.string.Doc_Share_CollaboratorInvite));
    }

    private void applyAllReadPermission() {
        // Reads the selection without a null check, so it depends on Next being enabled only when
        // the list has entries. Every selected user is reset to permission 1 each time Next leaves
        // the selection step.
        SelectedUserResult result = mViewModel.getSelectedUsers().getValue();
        for (UserInfo user: result.list) {
            user.setPermission(1);
        }
    }

    public void onClickNext() {
        // View type 0 is handled as the selection step and 1 as the permission step; any other
        // value makes Next do nothing.
        if (mViewModel.getViewType() == 0) {
            applyAllReadPermission();
            KeyBoardUtils.hideKeyboard((Context) this);
            openPermissionView();
        } else if (mViewModel.getViewType() == 1) {
            // Folders and other document types use different invite helpers, because only the
            // folder path updates the cached list afterwards.
            if (mViewModel.getDocInfo().getType() == DocInfo.Type.FOLDER) {
                inviteFolder();
            } else {
                inviteFile();
            }
        }

    }

    public void onClickHideModify() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }

    public void onClickShowModify(UserInfo userInfo) {
        if (mPopup == null) {
            mPopup = new EditPermissionDialog(this, getService(AnalyticService.class), getService(AccountService.class),
                    getService(LocaleService.class), getString(R.string.Doc_Facade_Delete));
        }
        // The dialog's third argument is true when the current user cannot manage the document.
        boolean isOwner = DocInfo.DocPermissionHelper.canManage(mViewModel.getDocInfo());
        mPopup.showUserPermissionDefault(userInfo, mViewModel.getDocInfo(), !isOwner, ToCUtil.INSTANCE.isToC(mAccount));
        mPopup.setOnPermissionSwitchListener(this);
    }

    @Override
    public void onClickRemoveUser() {
        SelectedUserResult result = mViewModel.getSelectedUsers().getValue();
        // Removes the tapped user from the selection in place, then stores the same object again
        // so observers fire and Next turns off if the list is now empty.
        removeUser(result.list, mViewModel.getModifyUser().getValue());
        onClickHideModify();
        mViewModel.getSelectedUsers().setValue(result);

    }

    @Override
    public void onClickTransferOwner(UserInfo userInfo) {
    }

    /**
     * Matches on display name alone, so every entry that shares the tapped user's display name is
     * removed.
     */
    private void removeUser(List<UserInfo> list, UserInfo userInfo) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(((UserInfo) iterator.next()).getDisplayName(), userInfo.getDisplayName())) {
                iterator.remove();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The back action closes an open dialog first; only a second press changes the step or
        // leaves the screen.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            return;
        }
        if (mViewModel.getViewType() == 1) {
            mViewModel.setDefaultViewType();
            mViewHolder.titleText.setText(getString(R.string.Doc_Share_InviteCollaborator));
            mViewHolder.nextText.setText(getString(R.string.Doc_Share_Next));
            getSupportFragmentManager().popBackStack();
            // Refreshes the selection list so that removals and permission changes made on the
            // permission step show up there.
            mSelectFrament.updateList();
        } else {
            super.onBackPressed();
        }
    }

    public void clickApplyRead() {
        if (mViewModel.getModifyUser().getValue() != null) {
            // Permission 1 is the read value, the same one applyAllReadPermission sets. The user
            // object is changed in place.
            mViewModel.getModifyUser().getValue().setPermission(1);
        }
        // Setting the unchanged value again makes LiveData notify its observers, because changing
        // a user in place does not trigger them.
        mViewModel.getSelectedUsers().setValue(mViewModel.getSelectedUsers().getValue());
        onClickHideModify();
    }

    public void clickApplyEdit() {
        if (mViewModel.getModifyUser().getValue() != null) {
            // Permission 4 is the edit value; as with read, the selected user is changed in place
            // before observers are told.
            mViewModel.getModifyUser().getValue().setPermission(4);
        }
        mViewModel.getSelectedUsers().setValue(mViewModel.getSelectedUsers().getValue());
        onClickHideModify();
    }

    private void inviteFolder() {
        SelectedUserResult result = mViewModel.getSelectedUsers().getValue();
        List<UserInfo> users = result != null ? result.list : null;
        // An empty or missing selection returns quietly: nothing is sent and nothing is reported.
        if (users == null || users.size() == 0) {
            return;
        }
        // Holds the same list reference so the callbacks can report the invited users.
        final List<UserInfo> usersCopy = users;
        final boolean notifyLark = mViewModel.isNotifyLark();
        final DocInfo docInfo = mViewModel.getDocInfo();
        new InviteFolderMemberHelper(users, this, docInfo, ToCUtil.INSTANCE.isToC(mAccount)).
                invite(mNetService, notifyLark, new InviteFolderMemberHelper.InviteCallback() {
                    @Override
                    public void onSuccess(CollaboratorPermissionEditPresenter.InviteResult result) {
                        reportInvite(usersCopy, docInfo, notifyLark, result.code, result.msg);
                        ListDataService listDataService = getService(ListDataService.class);
                        // After a successful folder invite, the list service is told about the
                        // folder's token, space id and link token. This is skipped when the
                        // response has no data.
                        if (listDataService != null && result.data != null) {
                            listDataService.notifyListUpdateFolderItem(new ShareDocInfo(mViewModel.getDocInfo().getToken(), result.data.spaceId, result.data.linkToken));
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A server error reports its own code and message; any other failure is
                        // reported as code 999 with "Network Fail". In both cases the screen stays
                        // open.
                        if (throwable instanceof NetService.ServerErrorException) {
                            reportInvite(usersCopy, docInfo, notifyLark, String.valueOf(((NetService.ServerErrorException) throwable).getCode()), ((NetService.ServerErrorException) throwable).getMsg());
                        } else {
                            reportInvite(usersCopy, docInfo, notifyLark, String.valueOf(999), "Network Fail");
                        }
                    }
                });
    }

    private void inviteFile() {
        SelectedUserResult result = mViewModel.getSelectedUsers().getValue();
        List<UserInfo> users = result != null ? result.list : null;
        final List<UserInfo> usersCopy = users;
        final boolean notifyLark = mViewModel.isNotifyLark();
        final DocInfo docInfo = mViewModel.getDocInfo();
        // Unlike inviteFolder, this path does not check for an empty selection before calling the
        // helper.
        new InviteFileMemberHelper(users, this, docInfo).
                share(mNetService, notifyLark, new InviteFileMemberHelper.InviteCallback() {
                    @Override
                    public void onSuccess(CollaboratorPermissionEditPresenter.InviteResult result) {
                        // The server's code and message are reported before the screen closes.
                        reportInvite(usersCopy, docInfo, notifyLark, result.code, result.msg);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (throwable instanceof NetService.ServerErrorException) {
                            reportInvite(usersCopy, docInfo, notifyLark, String.valueOf(((NetService.ServerErrorException) throwable).getCode()), ((NetService.ServerErrorException) throwable).getMsg());
                        } else {
                            reportInvite(usersCopy, docInfo, notifyLark, String.valueOf(999), "Network Fail");
                        }
                    }
                });
    }

    @Override
    public void onClickSetCanRead(UserInfo userInfo) {
        // The dialog's user argument is ignored; the change applies to the view model's current
        // modify user.
        clickApplyRead();
    }

    @Override
    public void onClickSetCanEdit(UserInfo userInfo) {
        clickApplyEdit();
    }

    @Override
    public void onClickRemovePermission(UserInfo userInfo) {
        // Removal also uses the view model's modify user, not the argument.
        onClickRemoveUser();
    }

    /**
     * Binds the custom title bar. Back goes through the same onBackPressed logic as the system
     * back key, so both leave the permission step the same way.
     */
    class ViewHolder {
        ImageView backIcon;
        TextView titleText;
        TextView nextText;

        public ViewHolder(View root) {
            backIcon = root.findViewById(R.id.title_back);
            titleText = root.findViewById(R.id.title_text);
            nextText = root.findViewById(R.id.title_next);

            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            nextText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The step changes first, so reportNext runs after onClickNext has already
                    // moved on or started the invite.
                    onClickNext();
                    reportNext();
                }
            });
        }
    }

    private void reportNext() {
        // Passes no extra parameters, only the account and document context.
        ShareAnalytic.Companion.reportEvent(getService(AnalyticService.class), mAccount, mViewModel.getDocInfo(), "click_collaborate_inviter_next_step", null);
    }

    private void reportChangePermission(String perm, UserInfo userInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("perm_type", perm);
        // Internal users get a signed tenant id and a cross-tenant flag from comparing their
        // tenant with the account's tenant. Other users get an empty tenant id and their external
        // flag.
        if (userInfo.isInternalUser()) {
            map.put("collab_tenant_id", TextUtils.isEmpty(userInfo.getTenantId()) ? "" : EncriptUtil.sign(userInfo.getTenantId()));
            map.put("collab_is_cross_tenant", String.valueOf(!TextUtils.equals(userInfo.getTenantId(), mAccount.tenantId)));
        } else {
            map.put("collab_tenant_id", "");
            map.put("collab_is_cross_tenant", String.valueOf(userInfo.isExternal()));
        }
        ShareAnalytic.Companion.reportEvent(getService(AnalyticService.class), mAccount, mViewModel.getDocInfo(), "click_alter_collaborate_perm", map);
    }

    public void reportInvite(List<UserInfo> userList, DocInfo docInfo, boolean lark, String statusCode, String statusName) {
        // Counts user entries (type 0) and chat entries (type 2); other types are not counted and
        // cannot become cUser.
        int user = 0;
        int chat = 0;
        UserInfo cUser = null;
        for (UserInfo userInfo : userList) {
            if (userInfo.getUserType() == 0) {
                // The first type-0 entry wins, and it can replace a chat picked earlier. For [chat
                // A, user B, user C], cUser becomes A, then B, and stays B; user=2 and chat=1.
                if (cUser == null || cUser.getUserType() != 0) {
                    cUser = userInfo;
                }
                user++;
            } else if (userInfo.getUserType() == 2) {
                if (cUser == null) {
                    cUser = userInfo;
                }
                chat++;
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("collaborate_user_count", String.valueOf(user));
        map.put("collaborate_chat_count", String.valueOf(chat));
        map.put("lark_inform", String.valueOf(lark));
        map.put("status_code", statusCode);
        map.put("status_name", statusName);
        // The document token is sent only in signed form, never raw.
        map.put("file_id", EncriptUtil.sign(docInfo.getToken()));
        map.put("file_type", docInfo.getType().toString());
        if (cUser != null) {
            // An empty tenant id is reported as an empty string, not signed.
            map.put("collab_tenant_id", TextUtils.isEmpty(cUser.getTenantId()) ? "" : EncriptUtil.sign(cUser.getTenantId()));
            // Without a loaded account, the cross-tenant key is left out entirely.
            if (mAccount != null) {
                // With no tenant id, the external flag stands in; otherwise the flag is true when
                // the tenants differ.
                if (TextUtils.isEmpty(cUser.getTenantId())) {
                    map.put("collab_is_cross_tenant", String.valueOf(cUser.isExternal()));
                } else {
                    map.put("collab_is_cross_tenant", String.valueOf(!TextUtils.equals(cUser.getTenantId(), mAccount.tenantId)));
                }
            }
        }
        Log.d(TAG, "reportInvite, map = " + map);
        ShareAnalytic.Companion.reportEvent(getService(AnalyticService.class), mAccount, mViewModel.getDocInfo(), "click_send_invite_btn", map);
    }
}
