/*
 * Extends the document share dialog with a notification switch and forwards its changes to an
 * optional listener. bindViews wires the switch after the parent has bound its views.
 * getCollaborators sets the window animation and shows the collaborator area before running the
 * parent's logic. The notification getter and setter both tolerate a switch that has not been
 * bound yet.
 */
package com.bytedance.ee.bear.share.sharefolder;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.HostService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.ShareDocDialog;

public class ShareAtLarkFeedDialog extends ShareDocDialog {
    protected HostService hostService;
    protected OnSwitchStateChangedListener switchListener;

    public ShareAtLarkFeedDialog(Context context,
                          RouteService router,
                          AnalyticService analytics,
                          AccountService accountService,
                          ConfigService configService,
                          HostService hostService,
                          DialogInterface.OnCancelListener cancelListener,
                          String shareObjId,
                          String shareObjType) {
        super(context, router, analytics, accountService, configService, cancelListener, shareObjId, shareObjType);
        this.hostService = hostService;
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        notificationSwitch = root.findViewById(R.id.share_switch_notification);
        // switchListener is read when the event fires rather than when this is set up, so the
        // listener may be registered after bindViews.
        notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (notificationSwitch != null && switchListener != null) {
                switchListener.onSwitchStateChanged(isChecked);
            }
        });
    }

    @Override
    public void getCollaborators() {
        // Requires the inherited dialog and its window to exist, so this must not run before the
        // dialog is created.
        dialog.getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        collaboratorLayout.setVisibility(View.VISIBLE);
        super.getCollaborators();
    }

    public void setNotificationChecked(boolean isChecked) {
        if (notificationSwitch != null) {
            notificationSwitch.setChecked(isChecked);
        }
    }

    /**
     * Returns true when no switch is bound, so callers treat notification as on by default.
     */
    public boolean isNotificationChecked() {
        if (notificationSwitch != null) {
            return notificationSwitch.isChecked();
        } else {
            return true;
        }
    }

    /**
     * Only reveals the notification area; nothing in this class hides it again.
     */
    public void showNotificationTip() {
        if (notificationLayout != null) {
            notificationLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setSwitchStateChangedListener(OnSwitchStateChangedListener listener) {
        this.switchListener = listener;
    }

    public interface OnSwitchStateChangedListener {
        void onSwitchStateChanged(boolean isChecked);
    }
}
