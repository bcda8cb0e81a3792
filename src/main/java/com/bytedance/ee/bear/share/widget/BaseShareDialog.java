/*
 * Builds a bottom-anchored sheet that shows a document's collaborators above a share bar, and
 * leaves listing the users to subclasses through showUsers. The constructor stores the services,
 * subscribes for the signed-in account and inflates the layout, which bindViews wires into a
 * Dialog. Callers then call show, which also lays skeleton placeholders over the collaborator area
 * until hideSkeleton runs. Subclasses set docInfo plus permissionResult or userInfoResult and call
 * showCollaborators. Taps on the collaborator row or grid then route to the invite or
 * permission-management screens with the list chosen by getCollaborators, and dismiss the sheet
 * together with its host Activity.
 */
package com.bytedance.ee.bear.share.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.docpermission.model.RequestPermissionResult;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfoResult;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.contract.share.ShareAnalytic;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.invite.CollaboratorGridViewAdapter;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the collaborator row and as the grid adapter's listener for add
 * and item taps, so all collaborator navigation goes through this class.
 */
public abstract class BaseShareDialog implements View.OnClickListener, CollaboratorGridViewAdapter.OnCollaboratorListener {
    protected final Context context;
    /**
     * onClick ignores taps while this is null, but onAddClick and onItemClick read it directly, so
     * it must be set before the grid adapter exists.
     */
    protected DocInfo docInfo;
    /**
     * Fallback collaborator source for getCollaborators, used only when permissionResult has no
     * user list.
     */
    protected UserInfoResult userInfoResult;
    /**
     * Forwarded unchanged, together with permissionSubModule, to the permission-management route.
     */
    protected String permissionModule;
    protected String permissionSubModule;
    private SkeletonScreen skeletonIcon;
    private SkeletonScreen skeletonText;

    protected RouteService routeService;
    protected CollaboratorGridViewAdapter collaboratorAdapter;

    //views
    protected RelativeLayout collaboratorLayout;
    protected TextView collaboratorCount;
    protected GridView collaboratorGrid;
    protected RelativeLayout notificationLayout;
    protected Switch notificationSwitch;
    protected ShareBottomView bottomView;
    /**
     * Filled by the findLoginUser subscription whenever that source emits, and passed as is to the
     * analytics reports.
     */
    protected AccountService.Account account;
    protected AnalyticService analytic;
    protected Dialog dialog;
    protected DialogInterface.OnCancelListener cancelListener;
    protected BaseShareDialog.OnDismissListener dismissListener;
    /**
     * Preferred collaborator source; extractOwner also returns nothing unless this carries a
     * creator uid.
     */
    protected RequestPermissionResult permissionResult;
    protected ConfigService configService;

    @SuppressLint("CheckResult")
    public BaseShareDialog(Context context,
                           RouteService routeService,
                           AnalyticService analytic,
                           AccountService accountService,
                           ConfigService configService,
                           DialogInterface.OnCancelListener listener,
                           String permissionModule,
                           String permissionSubModule) {
        this.analytic = analytic;
        this.context = context;
        this.routeService = routeService;
        cancelListener = listener;
        this.configService = configService;
        this.permissionModule = permissionModule;
        this.permissionSubModule = permissionSubModule;
        // The returned subscription is not kept, which is why CheckResult is suppressed; account
        // is assigned only inside the lambda.
        accountService.findLoginUser().subscribe(user -> account = user);
        // This runs from the constructor, so a subclass override of bindViews executes before the
        // subclass's own field initializers. configService is assigned above because bindViews
        // reads it.
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        // A null parent means the root element's layout attributes are not applied from any
        // container; the dialog window sets width and gravity instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_layout_bottom_dialog, null);
        bindViews(contentView);
    }

    @CallSuper
    public void bindViews(View contentView) {
        // Subclasses that override bindViews must call super, because show, dismiss and isShowing
        // all rely on the dialog and views set here.
        dialog = new Dialog(context, com.bytedance.ee.bear.widget.R.style.ActionSheetDialogStyle);
        dialog.setContentView(contentView);
        dialog.setOnCancelListener(this.cancelListener);

        collaboratorLayout = contentView.findViewById(R.id.rl_collaborator);
        collaboratorCount = contentView.findViewById(R.id.tv_collaborator_count);
        collaboratorGrid = contentView.findViewById(R.id.collaborator_list_gridview);
        notificationLayout = contentView.findViewById(R.id.share_rl_notification);
        bottomView = contentView.findViewById(R.id.share_view);
        // Requires a non-null configService, which the constructor assigns before inflating.
        bottomView.setIsAtLark(this.configService.isEnabled());
        // Row taps go to this class's onClick, which opens the permission-management screen.
        collaboratorLayout.setOnClickListener(this);

        Window window = dialog.getWindow();
        // Zero decor padding, together with the MATCH_PARENT width below, lets the sheet span the
        // screen edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // set gravity to the bottom
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        // set window with fill width
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        // Dialog.cancel also ends in dismiss, so this fires for back presses and outside taps as
        // well as for dismiss(). dismissListener is read at dismissal time, so it can be set after
        // construction.
        dialog.setOnDismissListener(dialog -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    @CallSuper
    public void show() {
        dialog.show();
        // Each call binds fresh skeleton screens and replaces the earlier references, so
        // hideSkeleton only hides the ones from the latest show.
        skeletonIcon = Skeleton.bind(collaboratorGrid).load(R.layout.share_skeleton_collaborator_icon).show();
        skeletonText = Skeleton.bind(collaboratorLayout).load(R.layout.share_skeleton_collaborator_text).show();
    }

    @CallSuper
    public void hideSkeleton() {
        // The null checks let hideSkeleton run before show without failing.
        if (skeletonIcon != null) {
            skeletonIcon.hide();
        }
        if (skeletonText != null) {
            skeletonText.hide();
        }
    }

    public void dismiss(boolean disableAnim) {
        dialog.dismiss();

        // With disableAnim true and an Activity context, the host Activity is finished too. With
        // any other context, only the dialog closes.
        if (disableAnim && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void setOnDismissListener(BaseShareDialog.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    @Override
    public void onAddClick() {
        // The invite screen receives the current collaborator list, so it knows who is already
        // added.
        reportAddCollaborator();
        routeService.createPostCard("/share/invite/add_collaborator/activity")
                .withParcelable("doc", docInfo)
                .withParcelableList("users", getCollaborators())
                .navigate();
        dismiss(true);
    }

    @Override
    public void onItemClick() {
        // A folder with no token ignores the tap and the sheet stays open; onClick applies the
        // same guard.
        if (docInfo.getType() == DocInfo.Type.FOLDER && TextUtils.isEmpty(docInfo.getToken())) {
            return;
        }

        routeService.createPostCard("/share/permission/manage/activity")
                .withParcelable("permission_doc_info", docInfo)
                .withParcelableList("permission_users", getCollaborators())
                .withString("permission_module", permissionModule)
                .withString("permission_sub_module", permissionSubModule)
                .navigate();
        dismiss(true);
    }

    /**
     * Requires collaboratorAdapter, so showCollaborators must already have run with a non-null
     * result. Both views are dimmed to 30% opacity and their callbacks are detached.
     */
    protected void disableCollaborators() {
        collaboratorGrid.setAlpha(0.3F);
        collaboratorLayout.setAlpha(0.3F);
        collaboratorLayout.setOnClickListener(null);
        collaboratorAdapter.setListener(null);
    }

    protected UserInfo extractOwner(List<UserInfo> users) {
        // Returns null, leaving the list untouched, unless the permission result carries a creator
        // uid.
        if (permissionResult == null || permissionResult.getDocInfoResult() == null || permissionResult.getDocInfoResult().getCreateUid() == null) {
            return null;
        }
        // Removes the first user with permission 15 from the caller's list and returns it.
        // Returning right after remove stops the iteration, which avoids a
        // ConcurrentModificationException. Example: for [A(4), B(15), C(4)], B is returned and the
        // list becomes [A, C].
        for (final UserInfo info : users) {
            if (info.getPermission() == 15) {
                users.remove(info);
                return info;
            }
        }
        return null;
    }

    protected void showCollaborators(UserInfoResult result) {
        // A null result hides the whole collaborator row.
        if (result == null) {
            collaboratorLayout.setVisibility(View.GONE);
            return;
        }
        final List<UserInfo> users = result.getUserInfoList();
        // showUsers runs before the count is set and receives the same list object. If a subclass
        // removes entries there, the count and the adapter both see the shortened list.
        showUsers(users);
        collaboratorCount.setText(String.valueOf(users.size()));
        collaboratorAdapter = new CollaboratorGridViewAdapter(context, users, this);
        collaboratorGrid.setAdapter(collaboratorAdapter);
    }

    protected abstract void showUsers(List<UserInfo> users);

    /**
     * 从权限接口获取的数据中取原用户信息
     */
    private ArrayList<UserInfo> getCollaborators() {
        // Takes the permission result's list only when every link in the chain is non-null.
        // Otherwise it uses userInfoResult's list, and it ends with a new empty list, which keeps
        // the routes from getting a missing list when neither source is set.
        if (permissionResult != null && permissionResult.getUserInfoResult() != null && permissionResult.getUserInfoResult().getUserInfoList() != null) {
            return permissionResult.getUserInfoResult().getUserInfoList();
        }
        if (userInfoResult != null) {
            return userInfoResult.getUserInfoList();
        }
        return new ArrayList<>();
    }

    /**
     * This setter and the bottom-bar methods below delegate straight to ShareBottomView, which
     * bindViews must already have found.
     */
    public void setShowByteMoments(boolean show) {
        bottomView.setShowByteMoments(show);
    }

    public void setShowExportImage(boolean show) {
        bottomView.setShowExportImage(show);
    }

    public void resetBottomView() {
        bottomView.show();
    }

    public void setOnShareItemClickListener(ShareBottomView.OnShareItemClickListener listener) {
        bottomView.setOnShareItemClickListener(listener);
    }

    protected void reportAddCollaborator() {
        // Sent through reportEvent with a null parameter map, while reportShowPage uses report
        // without parameters.
        ShareAnalytic.Companion.reportEvent(analytic, account, docInfo, "click_add_collaborate", null);
    }

    protected void reportShowPage() {
        ShareAnalytic.Companion.report(analytic, account, docInfo, "show_share_page");
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until docInfo is set.
        if (docInfo == null) {
            return;
        }
        // Only the collaborator row is handled; the folder guard and route match onItemClick.
        if (view.getId() == R.id.rl_collaborator) {
            if (docInfo.getType() == DocInfo.Type.FOLDER && TextUtils.isEmpty(docInfo.getToken())) {
                return;
            }

            routeService.createPostCard("/share/permission/manage/activity")
                    .withParcelable("permission_doc_info", docInfo)
                    .withParcelableList("permission_users", getCollaborators())
                    .withString("permission_module", permissionModule)
                    .withString("permission_sub_module", permissionSubModule)
                    .navigate();
            dismiss(true);
        }
    }
}
