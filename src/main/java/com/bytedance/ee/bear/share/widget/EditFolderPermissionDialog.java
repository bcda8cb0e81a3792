/*
 * Shows a bottom sheet for one member of a folder's permission list, offering removal and, when
 * allowed, ownership transfer. The constructor inflates the layout, binds the views and styles the
 * window once, so one instance can be reused. show fills in the header for a given user and opens
 * the sheet. Taps report the user from the latest show to the two listeners, which are read at
 * click time and may be set before or after show.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.util.ScreenUtil;
import com.joooonho.SelectableRoundedImageView;

public class EditFolderPermissionDialog {
    private Context context;
    private Dialog dialog;
    private final AccountService.Account account;
    /**
     * Fixed at construction, and used twice: bindViews attaches the transfer handler only when it
     * is true, and show hides the transfer option when it is false.
     */
    private final boolean canManage;
    private LocaleService localeService;
    private UserInfo currentUser;
    private SelectableRoundedImageView avatarView;
    private TextView labelView;
    private TextView nameView;
    private LinearLayout headerContainer;
    /**
     * The layout's declared header height, captured before any show shrinks the header, so later
     * shows can restore it.
     */
    private int headerDefaultHeight;
    private TextView transferOwnerView;
    private View removeDivider;

    private OnRemoveClickListener removeListener;
    private OnTransferOwnerClickListener transferOwnerListener;

    @SuppressLint("InflateParams")
    public EditFolderPermissionDialog(Context context, @NonNull AccountService.Account account, LocaleService localeService, boolean canManage) {
        this.context = context;
        this.account = account;
        this.canManage = canManage;
        this.localeService = localeService;

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.share_widget_edit_folder_permission_bottom_dialog, null);
        // Views are looked up on the inflated view itself, so binding before setContentView works.
        bindViews(dialogView);
        dialog.setContentView(dialogView);
        applyWindowStyle();
    }

    private void applyWindowStyle() {
        Window win = dialog.getWindow();
        // With no window, the styling is skipped and the dialog keeps its theme's placement.
        if (win != null) {
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            // set gravity to the bottom
            win.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            // set window with fill width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
        }
    }

    private void bindViews(View dialogView) {
        headerContainer = dialogView.findViewById(R.id.edit_permission_header_container);
        headerDefaultHeight = headerContainer.getLayoutParams().height;
        TextView removeView = dialogView.findViewById(R.id.tv_remove_permission);
        avatarView = dialogView.findViewById(R.id.iv_permission_avatar);
        removeDivider = dialogView.findViewById(R.id.permission_remove_divider);
        transferOwnerView = dialogView.findViewById(R.id.tv_permission_transfer_owner);
        nameView = dialogView.findViewById(R.id.tv_name);
        labelView = dialogView.findViewById(R.id.tv_label);
        // Without manage rights no handler is attached, and show keeps the view hidden in that
        // case as well.
        transferOwnerView.setOnClickListener(canManage ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transferOwnerListener != null) {
                    transferOwnerListener.onTransferOwnerClick(currentUser);
                }
            }
        } : null);

        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    // Passes the user from the latest show, so the listener acts on whoever the
                    // header currently displays.
                    removeListener.onRemoveClick(currentUser);
                }
            }
        });
    }

    public void show(@NonNull UserInfo userInfo) {
        int transferOwnerVisibility;
        currentUser = userInfo;
        // Transfer appears only when all three conditions hold. For example, with canManage true
        // but user type 2, both the option and its divider are GONE.
        if (canManage && userInfo.getUserType() == 0 && account.isSameTenant(userInfo.getTenantId())) {
            transferOwnerVisibility = View.VISIBLE;
        } else {
            transferOwnerVisibility = View.GONE;
        }
        removeDivider.setVisibility(transferOwnerVisibility);
        transferOwnerView.setVisibility(transferOwnerVisibility);

        // This cast requires the header's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams headerContainerLayoutParams = (ConstraintLayout.LayoutParams) headerContainer.getLayoutParams();
        // With no fallback name, the header shrinks to 50dp converted to pixels and the label is
        // hidden. Otherwise the captured default height is restored, which matters when the same
        // instance is reused for another user.
        if (TextUtils.isEmpty(currentUser.getFallbackName())) {
            headerContainerLayoutParams.height = ScreenUtil.dipToPx(context, 50);
            labelView.setVisibility(View.GONE);
        } else {
            headerContainerLayoutParams.height = headerDefaultHeight;
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(userInfo.getFallbackName());
        }

        nameView.setText(userInfo.getLocalizedName(localeService));
        // The user's secondary name is used as the image source for the avatar.
        Glide.with(context).asBitmap().load(userInfo.getSecondaryName()).into(avatarView);
        dialog.show();
    }

    public void dismiss() {
        // Only dismisses when the dialog is showing, so repeated calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnRemoveClickListener(OnRemoveClickListener listener) {
        removeListener = listener;
    }

    public void setOnTransferOwnerClickListener(OnTransferOwnerClickListener listener) {
        transferOwnerListener = listener;
    }

    public interface OnRemoveClickListener {
        void onRemoveClick(UserInfo userInfo);
    }

    public interface OnTransferOwnerClickListener {
        void onTransferOwnerClick(UserInfo userInfo);
    }
}
