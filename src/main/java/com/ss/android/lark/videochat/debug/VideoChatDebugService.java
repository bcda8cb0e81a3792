/*
 * Shows or hides a debug assist view over the topmost activity, but only while a video chat is
 * minimized. toggleAssistView checks the minimized state, then uses AssistUtil's
 * checkStateMachineHelper result to choose between adding and removing the view. The view comes
 * from AssistView.getAssistView with the application context and is attached to the top activity's
 * decor view. The top activity is read from the app state service, which the constructor obtains
 * once.
 */
package com.ss.android.lark.videochat.debug;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.appstate.service.IAppStateService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.videochat.service.IVideoChatDebugService;
import com.ss.android.lark.videochat.service.impl.R;
import com.ss.android.lark.videochat.service.impl.VCLog;
import com.ss.android.lark.videochat.service.impl.VideoChatService;
import com.ss.android.vc.utils.AssistUtil;
import com.ss.android.vc.view.AssistView;

public class VideoChatDebugService implements IVideoChatDebugService {
    private static final String TAG = "VideoChatDebugService";

    public static VideoChatDebugService getInstance() {
        return HOLDER.INSTANCE;
    }

    static final class HOLDER {
        private static final VideoChatDebugService INSTANCE = new VideoChatDebugService();

        private HOLDER() {
        }
    }

    private IAppStateService appStateService;

    private VideoChatDebugService() {
        appStateService = LarkModuleManager.getModule(IAppStateModule.class).getAppStateService();
    }

    @Override
    public void toggleAssistView(Context context) {
        // When the chat is not minimized, only a toast is shown and the view is neither added nor
        // removed.
        if (!VideoChatService.getInstance().isVideoChatMinimized()) {
            UIToast.showToastRes(context, R.string.Lark_Legacy_DebugVideochatNotInited);
            return;
        }

        if (AssistUtil.getInstance().checkStateMachineHelper()) {
            addAssistView();
        } else {
            removeAssistView();
        }
    }

    public void addAssistView() {
        // Checked again here because addAssistView is public and can be called without going
        // through toggleAssistView.
        if (!AssistUtil.getInstance().checkStateMachineHelper()) {
            return;
        }
        Activity topActivity = appStateService.getTopActivity();
        if (topActivity == null) {
            VCLog.error(TAG, "[processAddAssitView] topActivity is null");
            return;
        }
        View assistView = AssistView.getAssistView(CommonConstants.getAppContext());
        // Android rejects adding a View that still has a parent, so it is detached from any
        // earlier container before being added to the decor view.
        if (assistView.getParent() != null) {
            ((ViewGroup) assistView.getParent()).removeView(assistView);
        }

        ViewGroup viewGroup = (ViewGroup) topActivity.getWindow().getDecorView();
        viewGroup.addView(assistView);
    }

    public void removeAssistView() {
        Activity topActivity = appStateService.getTopActivity();
        if (topActivity == null) {
            VCLog.error(TAG, "[processRemoveAssitView] topActivity is null");
            return;
        }
        View assistView = AssistView.getAssistView(CommonConstants.getAppContext());
        if (assistView.getParent() != null) {
            ((ViewGroup) assistView.getParent()).removeView(assistView);
        }
    }
}
