/*
 * Shows a bottom sheet for switching one collaborator, or the share link, between read and edit
 * access, removing a collaborator or transferring ownership. The constructor subscribes for the
 * account and builds the dialog and window once. showUserPermission or showLinkPermission then
 * resets the header and options for a target, derives canEdit and shows the sheet. onClick
 * forwards taps with currentUser to OnPermissionSwitchListener and flips the read and edit icons
 * locally, so canEdit tracks the checked icon.
 */
package com.bytedance.ee.bear.share.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.contract.share.ShareAnalytic;
import com.bytedance.ee.bear.facade.common.widget.ExternalView;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.util.ScreenUtil;

import java.util.HashMap;

public class EditPermissionDialog implements View.OnClickListener {
    private final String logTag = "EditPermissionDialog";
    private Context context;
    private Dialog dialog;
    private UserInfo currentUser;
    private ExternalView externalTag;
    private ImageView avatarView;
    private ImageView editIcon;
    private ImageView readIcon;
    private TextView nameView;
    private TextView labelView;
    private TextView readText;
    private TextView editText;
    private TextView removeText;
    private View removeDivider;
    private TextView transferOwnerView;
    /**
     * Mirrors which option is checked; onClick uses it to ignore taps on the already-selected
     * option.
     */
    private boolean canEdit;
    private OnPermissionSwitchListener switchListener;
    private AccountService.Account account;
    private AnalyticService analytic;

    private LocaleService localeService;

    private LinearLayout headerContainer;

    @SuppressLint("CheckResult")
    public EditPermissionDialog(Context context, AnalyticService analytic, AccountService accountService, LocaleService localeService) {
        this.context = context;
        this.analytic = analytic;
        this.localeService = localeService;
        // account is assigned only when the source emits. showUserPermission calls
        // account.isSameTenant when transfer is requested for type-0 users, so the account must
        // have arrived by then.
        accountService.findLoginUser().subscribe(account -> this.account = account);
        initViews(context);
    }


    /**
     * Delegating first guarantees removeText is bound before its text is replaced.
     */
    public EditPermissionDialog(Context context, AnalyticService analytic, AccountService accountService, LocaleService localeService, String rmContent) {
        this(context, analytic, accountService, localeService);
        removeText.setText(rmContent);
    }

    @SuppressLint("InflateParams")
    private void initViews(Context context) {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.share_widget_edit_permission_bottom_dialog, null);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(dialogView);
        avatarView = dialogView.findViewById(R.id.iv_permission_avatar);
        readIcon = dialogView.findViewById(R.id.permission_read_imageView);
        editIcon = dialogView.findViewById(R.id.permission_edit_imageView);
        nameView = dialogView.findViewById(R.id.tv_name);
        externalTag = dialogView.findViewById(R.id.tv_external_tag);
        labelView = dialogView.findViewById(R.id.tv_label);
        readText = dialogView.findViewById(R.id.permission_read_textView);
        editText = dialogView.findViewById(R.id.permission_edit_textView);
        removeText = dialogView.findViewById(R.id.tv_remove_permission);
        headerContainer = dialogView.findViewById(R.id.edit_permission_header_container);
        removeDivider = dialogView.findViewById(R.id.permission_remove_divider);
        transferOwnerView = dialogView.findViewById(R.id.tv_permission_transfer_owner);
        // The transfer view gets its listener only in showUserPermission, when it is made visible.
        readText.setOnClickListener(this);
        editText.setOnClickListener(this);
        removeText.setOnClickListener(this);

        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();

        // set gravity to the bottom
        win.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        // set window with fill width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void showUserPermission(@NonNull UserInfo userInfo, DocInfo docInfo, boolean enable, boolean showExternalTag, boolean canTransferOwner) {

        // When enable is true, the edit option is greyed and detached. When false, the edit option
        // is restored, because the same instance may have been disabled by an earlier show.
        if (enable) {
            editText.setTextColor(context.getResources().getColor(R.color.gray_c1));
            editText.setOnClickListener(null);
        } else {
            editText.setTextColor(context.getResources().getColor(R.color.black));
            editText.setOnClickListener(this);
        }
        int transferOwnerVisibility = View.GONE;
        // Transfer is offered only if the caller allows it, the user type is 0 and the account is
        // in the same tenant. In every other case the view is GONE and cannot be tapped.
        if (canTransferOwner && userInfo.getUserType() == 0 && account.isSameTenant(userInfo.getTenantId())) {
            transferOwnerVisibility = View.VISIBLE;
            removeDivider.setVisibility(transferOwnerVisibility);
            transferOwnerView.setVisibility(transferOwnerVisibility);
            transferOwnerView.setOnClickListener(this);
        } else {
            removeDivider.setVisibility(transferOwnerVisibility);
            transferOwnerView.setVisibility(transferOwnerVisibility);
        }


        currentUser = userInfo;
        // The starting selection comes from the user's permission, not from any earlier tap on
        // this instance.
        canEdit = UserInfo.PermissionHelper.canEditUserInfo(currentUser);
        nameView.setText(currentUser.getLocalizedName(localeService));
        externalTag.setVisibility(currentUser.isExternal() && showExternalTag ? View.VISIBLE : View.GONE);
        // Only types 0 and 2 are reported, as "user" and "chat" respectively.
        if (userInfo.getUserType() == 0 || userInfo.getUserType() == 2) {
            reportEditPermissionClick(userInfo, docInfo);
        }


        // Type 5 gets the folder icon and a fixed 50dp header with no label.
        if (userInfo.getUserType() == 5) {
            labelView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams headerContainerLayoutParams = (ConstraintLayout.LayoutParams) headerContainer.getLayoutParams();
            headerContainerLayoutParams.height = ScreenUtil.dipToPx(context, 50);
            labelView.setVisibility(View.GONE);
            Glide.with(context).asBitmap().load(R.drawable.share_ic_folder).into(avatarView);
        } else {
            // The placeholder is shown until the avatar from the secondary name has loaded.
            Glide.with(context).asBitmap().load(currentUser.getSecondaryName()).placeholder(R.drawable.facade_common_avatar_place_holder).into(avatarView);
            ConstraintLayout.LayoutParams headerContainerLayoutParams = (ConstraintLayout.LayoutParams) headerContainer.getLayoutParams();
            headerContainerLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            String label = currentUser.getFallbackName();
            // An empty label collapses the header to 50dp; otherwise the header wraps its content
            // around the label.
            if (TextUtils.isEmpty(label)) {
                headerContainerLayoutParams.height = ScreenUtil.dipToPx(context, 50);
                labelView.setVisibility(View.GONE);
            } else {
                labelView.setVisibility(View.VISIBLE);
                headerContainerLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                labelView.setText(label);
            }
        }
        // Example: with enable true and canEdit true, edit shows black but has no listener, and
        // read and remove are greyed and detached. With enable true and canEdit false, edit is
        // greyed, while read and remove stay active.
        if (canEdit) {
            if (enable) {
                readText.setTextColor(context.getResources().getColor(R.color.gray_c1));
                readText.setOnClickListener(null);
                removeText.setTextColor(context.getResources().getColor(R.color.gray_c1));
                removeText.setOnClickListener(null);
            } else {
                readText.setTextColor(context.getResources().getColor(R.color.black));
                readText.setOnClickListener(this);
                removeText.setTextColor(context.getResources().getColor(R.color.share_list_user_item_name_color));
                removeText.setOnClickListener(this);
            }
            editText.setTextColor(context.getResources().getColor(R.color.black));
            editIcon.setVisibility(View.VISIBLE);
            readIcon.setVisibility(View.INVISIBLE);
        } else {
            readText.setTextColor(context.getResources().getColor(R.color.black));
            readText.setOnClickListener(this);
            removeText.setTextColor(context.getResources().getColor(R.color.share_list_user_item_name_color));
            removeText.setOnClickListener(this);
            editIcon.setVisibility(View.INVISIBLE);
            readIcon.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    public void showUserPermissionDefault(@NonNull UserInfo userInfo, DocInfo docInfo, boolean enable, boolean showExternalTag) {
        showUserPermission(userInfo, docInfo, enable, showExternalTag, false);
    }

    /**
     * Builds a UserInfo of type 8 with the given permission, so canEdit and the listener callbacks
     * receive the same shape as for a real collaborator. Text colours and click listeners keep
     * whatever state the previous show set.
     */
    public void showLinkPermission(int permission) {
        currentUser = new UserInfo();
        currentUser.setUserType(8);
        currentUser.setPermission(permission);
        canEdit = UserInfo.PermissionHelper.canEditUserInfo(currentUser);
        Glide.with(context).asBitmap().load(R.drawable.share_ic_link).into(avatarView);
        ConstraintLayout.LayoutParams headerContainerLayoutParams = (ConstraintLayout.LayoutParams) headerContainer.getLayoutParams();
        headerContainerLayoutParams.height = ScreenUtil.dipToPx(context, 50);
        labelView.setVisibility(View.GONE);

        // The export check picks which of the two link descriptions is shown.
        if (UserInfo.PermissionHelper.canExport(permission)) {
            nameView.setText(R.string.Doc_Share_SettingLinkUserItem);
        } else {
            nameView.setText(R.string.Doc_Share_SettingLinkTenantItem);
        }
        removeDivider.setVisibility(View.GONE);
        externalTag.setVisibility(View.GONE);
        transferOwnerView.setVisibility(View.GONE);

        labelView.setVisibility(View.GONE);
        if (canEdit) {
            editIcon.setVisibility(View.VISIBLE);
            readIcon.setVisibility(View.INVISIBLE);
        } else {
            editIcon.setVisibility(View.INVISIBLE);
            readIcon.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    public void dismiss() {
        // No null check is needed because the constructor always creates the dialog.
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps do nothing and the icons stay unchanged.
        if (switchListener != null) {
            // The icons and canEdit flip right after notifying, without waiting for the listener
            // to confirm the change.
            if (view == editText) {
                if (canEdit) {
                    return;
                }
                switchListener.onClickSetCanEdit(currentUser);
                editIcon.setVisibility(View.VISIBLE);
                readIcon.setVisibility(View.INVISIBLE);
                canEdit = true;
            } else if (view == readText) {
                if (!canEdit) {
                    return;
                }
                switchListener.onClickSetCanRead(currentUser);
                editIcon.setVisibility(View.INVISIBLE);
                readIcon.setVisibility(View.VISIBLE);
                canEdit = false;
            } else if (view == removeText) {
                // Remove and transfer do not close the sheet; the listener decides what happens
                // next.
                switchListener.onClickRemovePermission(currentUser);
            } else if (view == transferOwnerView) {
                switchListener.onClickTransferOwner(currentUser);
            }
        }
    }

    public void setOnPermissionSwitchListener(OnPermissionSwitchListener listener) {
        switchListener = listener;
    }

    public interface OnPermissionSwitchListener {
        void onClickSetCanRead(UserInfo userInfo);

        void onClickSetCanEdit(UserInfo userInfo);

        void onClickRemovePermission(UserInfo userInfo);

        void onClickTransferOwner(UserInfo userInfo);
    }

    private void reportEditPermissionClick(UserInfo userInfo, DocInfo docInfo) {
        HashMap<String, String> param = new HashMap<>();
        // Only types 0 and 2 reach this point, so anything other than 2 is reported as "user".
        param.put("invite_collaborate_type", userInfo.getUserType() == 2 ? "chat" : "user");
        ShareAnalytic.Companion.report(analytic, account, docInfo, "click_edit_collaborate_perm", param);
    }
}
