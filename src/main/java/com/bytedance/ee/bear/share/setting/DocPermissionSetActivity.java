/*
 * Lets the user pick a document's comment, share and public access settings from a set of
 * checkable rows. The doc comes from the intent, and a view model built by
 * DocPermissionSetViewModelFactory holds the permission and the request state as LiveData. Each
 * tap sends an item code to the view model. Permission changes re-check the rows and are forwarded
 * to DocPermissionService, while state changes drive a loading dialog and result toasts. initData
 * must run before initView, since the row texts read mDocInfo and mAccount.
 */
package com.bytedance.ee.bear.share.setting;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.DocPermissionService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.contract.share.ShareAnalytic;
import com.bytedance.ee.bear.contract.toc.ToCUtil;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.util.UIHelper;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.bear.widget.dialog.LoadingDialog;
import com.bytedance.ee.log.Log;

public class DocPermissionSetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DocPermissionSetActivity";

    private static final String KEY_DOC_PERMISSION = "key_doc_permission";
    private DocInfo mDocInfo;
    private PermissionSettingViewModel viewModel;
    /**
     * Written by the findLoginUser subscription in initData; read for the consumer-layout check
     * and for analytics.
     */
    private AccountService.Account mAccount;
    private TextView commentAllView;
    private TextView commentEditView;
    private TextView shareAllView;
    private TextView shareAuthorView;
    private TextView permissionNoVisitView;
    private TextView permissionInternalReadView;
    private TextView permissionInternalEditView;
    private TextView permissionAllReadView;
    private TextView permissionAllEditView;
    /**
     * Created in initViewObserver before the state observer is registered, so the null checks
     * there only guard against an unset field.
     */
    private LoadingDialog loadingDialog;
    private String DOC_SHARE_HELP_PATH = "/help/doc/PvYf50iUor87KfMrOf3HVd ";

    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.share_activity_set_doc_permission);

        initData(savedInstanceState);
        initTitleBar();
        initView();
        initViewObserver();
        reportShowEditDocPermission();
    }

    /**
     * Stores the latest permission so that a recreated activity starts from it instead of the
     * intent's value. Nothing is stored while the LiveData is still empty.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (viewModel.getPermission().getValue() != null) {
            outState.putInt(KEY_DOC_PERMISSION, viewModel.getPermission().getValue());
        }
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("CheckResult")
    private void initData(Bundle savedInstanceState) {
        mDocInfo = getIntent().getParcelableExtra("permission_doc_info");
        // The restored value overrides the intent's permission. If nothing was saved, getInt
        // returns 0, so the doc starts from permission 0.
        if (savedInstanceState != null) {
            mDocInfo.setPermission(savedInstanceState.getInt(KEY_DOC_PERMISSION));
        }
        NetService netService = getService(NetService.class);
        // After a configuration change ViewModelProviders returns the existing view model, so the
        // factory arguments only matter the first time. The doc token is passed in the factory's
        // docName slot.
        viewModel = ViewModelProviders
                .of(this, DocPermissionSetViewModelFactory.newFactory(mDocInfo.getType(), mDocInfo.getToken(), mDocInfo.getPermission(), netService))
                .get(PermissionSettingViewModel.class);
        getService(AccountService.class).findLoginUser().subscribe(account -> mAccount = account);
    }

    private void initTitleBar() {
        CommonTitleBar titleBar = findViewById(R.id.top_bar);
        titleBar.setTitle(R.string.Doc_Share_SettingTitle);
    }

    private void initView() {
        commentAllView = findViewById(R.id.share_setting_all_comment_layout);
        commentEditView = findViewById(R.id.share_setting_edit_comment_layout);
        shareAllView = findViewById(R.id.share_setting_all_share_layout);
        // Tenant-wide labels fill their company placeholder with the doc's alias.
        shareAllView.setText(UIHelper.formatString(this, R.string.Doc_Share_SettingShareTenantAccessible, "company", mDocInfo.getAlias()));
        shareAuthorView = findViewById(R.id.share_setting_author_share_layout);
        permissionNoVisitView = findViewById(R.id.share_setting_no_visit_layout);
        permissionInternalReadView = findViewById(R.id.share_setting_internal_read_visit_layout);
        permissionInternalReadView.setText(UIHelper.formatString(this,R.string.Doc_Share_TenantMemberReadable,"company",mDocInfo.getAlias()));
        permissionInternalEditView = findViewById(R.id.share_setting_internal_edit_visit_layout);
        permissionInternalEditView.setText(UIHelper.formatString(this,R.string.Doc_Share_TenantMemberEditable,"company",mDocInfo.getAlias()));
        permissionAllReadView = findViewById(R.id.share_setting_all_read_layout);
        permissionAllEditView = findViewById(R.id.share_setting_all_edit_layout);

        commentAllView.setOnClickListener(this);
        commentEditView.setOnClickListener(this);
        shareAllView.setOnClickListener(this);
        shareAuthorView.setOnClickListener(this);
        permissionNoVisitView.setOnClickListener(this);
        permissionInternalReadView.setOnClickListener(this);
        permissionInternalEditView.setOnClickListener(this);
        permissionAllReadView.setOnClickListener(this);
        permissionAllEditView.setOnClickListener(this);

        // 个人版特有文案、显版本逻辑
        if (ToCUtil.INSTANCE.isToC(mAccount)) {
            // Consumer accounts get link-based wording and lose the two tenant-internal access
            // options.
            shareAllView.setText(R.string.Doc_Share_AllShareConsumer);
            permissionInternalReadView.setVisibility(View.GONE);
            permissionInternalEditView.setVisibility(View.GONE);
            permissionAllReadView.setText(R.string.Doc_Share_SettingLinkVisit);
            permissionAllEditView.setText(R.string.Doc_Share_SettingLinkEdit);
        }
    }

    private void initViewObserver() {
        loadingDialog = new LoadingDialog(this);
        // Each non-null permission re-checks every row and is pushed to DocPermissionService, so
        // the service follows what this screen shows.
        viewModel.getPermission().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer permission) {
                if (permission != null) {
                    updateView(permission);
                    getService(DocPermissionService.class).updatePermission(permission);
                    Log.d(TAG, "initViewObserver()... onChanged  =" + permission);
                }
            }
        });
        viewModel.getState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer state) {
                // 1: modifying, 2: modified successfully, anything else: failed
                if (state != null) {
                    if (state == 1) {
                        if (loadingDialog != null) {
                            loadingDialog.showLoading();
                        }
                    } else if (state == 2) {
                        if (loadingDialog != null) {
                            loadingDialog.hideLoading();
                        }
                        Toast.showSuccess(DocPermissionSetActivity.this, getString(R.string.Doc_Share_ModifySuccessfully), 0);
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.hideLoading();
                        }
                        Toast.showFailure(DocPermissionSetActivity.this, getString(R.string.Doc_Share_ModifyFailed), 0);
                    }
                }
            }
        });
    }

    /**
     * Comment and share are two-way choices, so exactly one row of each pair is checked. For
     * example, canComment true checks the all-comment row and clears the edit-comment row.
     */
    private void updateView(int permission) {
        boolean canComment = UserInfo.PermissionHelper.canComment(permission);
        selectSettingItem(commentAllView, canComment);
        selectSettingItem(commentEditView, !canComment);

        boolean canShare = UserInfo.PermissionHelper.canShare(permission);
        selectSettingItem(shareAllView, canShare);
        selectSettingItem(shareAuthorView, !canShare);

        setPublicPermissionSelectedItem(permission);
    }

    /**
     * All five access rows are cleared, then the first matching capability wins in the order
     * print, export, edit, view. A permission that allows both printing and editing checks only
     * the all-edit row, and one that allows none of them checks no-visit.
     */
    private void setPublicPermissionSelectedItem(int permission) {
        Log.d(TAG, "setPublicPermissionSelectedItem()... permission = " + permission);
        selectSettingItem(permissionNoVisitView, false);
        selectSettingItem(permissionInternalReadView, false);
        selectSettingItem(permissionInternalEditView, false);
        selectSettingItem(permissionAllReadView, false);
        selectSettingItem(permissionAllEditView, false);
        if (UserInfo.PermissionHelper.canPrint(permission)) {
            selectSettingItem(permissionAllEditView, true);
        } else if (UserInfo.PermissionHelper.canExport(permission)) {
            selectSettingItem(permissionAllReadView, true);
        } else if (UserInfo.PermissionHelper.canEdit(permission)) {
            selectSettingItem(permissionInternalEditView, true);
        } else if (UserInfo.PermissionHelper.canView(permission)) {
            selectSettingItem(permissionInternalReadView, true);
        } else {
            selectSettingItem(permissionNoVisitView, true);
        }
        // The two public rows are shown only for pinned docs, whichever row was checked above.
        boolean isPinned = mDocInfo.isPinned();
        permissionAllEditView.setVisibility(isPinned ? View.VISIBLE : View.GONE);
        permissionAllReadView.setVisibility(isPinned ? View.VISIBLE : View.GONE);
    }

    /**
     * The checked state is kept both in setSelected, which onClick reads, and in the swapped end
     * drawable.
     */
    private void selectSettingItem(TextView item, boolean isSelected) {
        item.setSelected(isSelected);
        int resId = isSelected ? R.drawable.share_ic_checkbox : R.drawable.share_ic_check_trans;
        item.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    @Override
    public void onClick(View v) {
        // Tapping a row that is already checked does nothing, so no request is sent for the
        // current value.
        if (!v.isSelected()) {
            // Setting item codes passed to updatePermission
            int permission = -1;
            if (v.getId() == R.id.share_setting_all_comment_layout) {
                permission = 1;
            } else if (v.getId() == R.id.share_setting_edit_comment_layout) {
                permission = 2;
            } else if (v.getId() == R.id.share_setting_all_share_layout) {
                permission = 3;
            } else if (v.getId() == R.id.share_setting_author_share_layout) {
                permission = 4;
            } else if (v.getId() == R.id.share_setting_no_visit_layout) {
                permission = 5;
            } else if (v.getId() == R.id.share_setting_internal_read_visit_layout) {
                permission = 6;
            } else if (v.getId() == R.id.share_setting_internal_edit_visit_layout) {
                permission = 7;
            } else if (v.getId() == R.id.share_setting_all_read_layout) {
                permission = 8;
            } else if (v.getId() == R.id.share_setting_all_edit_layout) {
                permission = 9;
            }
            // Views that have no code stay at -1 and are ignored.
            if (permission != -1) {
                viewModel.updatePermission(permission);
            }
        }
    }

    /**
     * Uses mAccount as the initData subscription has set it so far.
     */
    private void reportShowEditDocPermission() {
        ShareAnalytic.Companion.report(getService(AnalyticService.class), mAccount, mDocInfo, "show_permmision_page");
    }
}
