/*
 * Opens the video meeting edit page for a chat only after a chain of checks passes: network,
 * microphone permission, camera permission, no local call in progress, and a server query of the
 * user's own status. All methods are static, and each step starts the next from its callback while
 * passing the activity and chat id along. A server status of VC_BUSY shows a dialog that offers to
 * force-leave the other meeting. VOIP_BUSY shows a toast. Any other status, a failed query, or a
 * force-leave with either outcome opens the page through launchPage.
 */
package com.ss.android.lark.videochat.meeting;

import android.app.Activity;
import android.view.View;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.ForceLeaveVideoChatRequest;
import com.bytedance.lark.pb.QuerySelfStatusRequest;
import com.bytedance.lark.pb.QuerySelfStatusResponse;
import com.bytedance.lark.pb.UserStatusData;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.videochat.service.impl.R;
import com.ss.android.lark.videochat.service.impl.VCLog;
import com.ss.android.lark.voip.service.IVoIpCall;
import com.ss.android.lark.voip.service.IVoIpModule;
import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.common.PermissionCallBack;
import com.ss.android.vc.utils.PermissionUtils;
import com.ss.android.vc.view.LoadingDialog;

import java.io.IOException;

public class VideoMeetingController {
    private static final String TAG = "VideoMeetingController";

    /**
     * Entry point. A missing network shows a toast and stops here. If the app context is null, the
     * network check is skipped and the flow goes on to the permission requests.
     */
    public static void gotoVideoMeetingEditPage(final Activity context, final String chatId) {
        if (CommonConstants.getAppContext() != null && !NetworkUtils.isNetworkAvailable(CommonConstants.getAppContext())) {
            UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_VideoChat_NetworkUnAvailable);
            return;
        }
        VCLog.info(TAG, "[gotoVideoMeetingEditPage] start ...");
        requestRecordPermission(context, chatId);
    }

    /**
     * The record permission is requested before the camera permission. A denial ends the flow with
     * only a log line and no user message.
     */
    private static void requestRecordPermission(final Activity activity, final String chatId) {
        VCLog.info(TAG, "[requestRecordPermission] start ...");
        PermissionUtils.requestRecordPermission(activity, new PermissionCallBack() {
            @Override
            public void permissionGranted(boolean granted) {
                VCLog.info(TAG, "[requestRecordPermission] granted=" + granted);
                if (!granted) {
                    return;
                }
                requestCameraPermission(activity, chatId);
            }
        });
    }

    /**
     * Runs only after the record permission has been granted. A camera denial also ends the flow
     * silently.
     */
    private static void requestCameraPermission(final Activity activity, final String chatId) {
        VCLog.info(TAG, "[requestCameraPermission] start ...");
        PermissionUtils.requestCameraPermission(activity, new PermissionCallBack() {
            @Override
            public void permissionGranted(boolean granted) {
                VCLog.info(TAG, "[requestCameraPermission] granted=" + granted);
                if (granted) {
                    checkBusyInMyDevice(activity, chatId);
                }
            }
        });
    }

    /**
     * This is a local check, made before any server request: an ongoing video chat or an active
     * VoIP call shows the host-busy toast and stops the flow.
     */
    private static void checkBusyInMyDevice(Activity activity, String chatId) {
        VCLog.info(TAG, "[checkBusyInMyDevice] start loading ...");
        IVoIpModule mIVoIpModule = LarkModuleManager.getModule(IVoIpModule.class);
        IVoIpCall mIVoIpCall = mIVoIpModule.getVoIpCall();
        if (VideoChatManager.getInstance().isVideoChatOngoing() || mIVoIpCall.isCalling()) {
            VCLog.info(TAG, "[checkBusyInMyDevice] 目前已经有会议进行中");
            UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_VideoChat_HostBusy);
            return;
        }
        querySelfStatus(activity, chatId);
    }

    /**
     * A loading dialog stays up while the status request is in flight. Both callbacks dismiss it
     * before they branch, so it never stays open over the busy dialog or the edit page.
     */
    private static void querySelfStatus(final Activity activity, final String chatId) {
        LoadingDialog.show(activity, activity.getResources().getString(R.string.Lark_VideoChat_InviteLoading));
        VCLog.info(TAG, "[querySelfStatus] start ...");
        QuerySelfStatusRequest.Builder builder = new QuerySelfStatusRequest.Builder();
        SdkSender.sendRequest(Command.QUERY_SELF_STATUS, builder, new IGetDataCallback<QuerySelfStatusResponse>() {
            @Override
            public void onSuccess(QuerySelfStatusResponse response) {
                LoadingDialog.dismissNow();
                VCLog.info(TAG, "[querySelfStatus] onSuccess");

                // Only VC_BUSY and VOIP_BUSY block or redirect. Every other status value goes to
                // the default branch and opens the page.
                UserStatusData.UserStatus status = response.status_data.status;
                switch (status) {
                    case VC_BUSY:
                        VCLog.info(TAG, "[querySelfStatus] VC is busy");
                        showBusyDialog(activity, chatId);
                        break;
                    case VOIP_BUSY:
                        VCLog.info(TAG, "[querySelfStatus] VOIP is busy");
                        UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_VideoChat_HostBusy);
                        break;
                    default:
                        VCLog.info(TAG, "[querySelfStatus] default launchPage");
                        launchPage(activity, chatId);
                        break;
                }
            }

            @Override
            public void onError(ErrorResult result) {
                LoadingDialog.dismissNow();
                VCLog.info(TAG, "[querySelfStatus] fail,err=" + result);
                launchPage(activity, chatId);
            }
        }, new SdkSender.IParser<QuerySelfStatusResponse>() {
            @Override
            public QuerySelfStatusResponse parse(byte[] bytes) throws IOException {
                return QuerySelfStatusResponse.ADAPTER.decode(bytes);
            }
        });
    }

    /**
     * Reached from the status callback. The dialog is built inside a Runnable posted to
     * UICallbackExecutor. The left button only dismisses it, and the right button starts a
     * force-leave that ends by opening the page.
     */
    private static void showBusyDialog(final Activity activity, final String chatId) {
        VCLog.info(TAG, "[showBusyDialog] start ...");
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                final CommonDialog dialog = new CommonDialog(activity);
                dialog.setTitleText(activity.getResources().getString(R.string.Lark_VideoChat_OtherBusyTitle))
                        .setTextGravity(1)
                        .setContentText(activity.getResources().getString(R.string.Lark_VideoChat_OtherBusyContent))
                        .setLeftButton(activity.getResources().getString(R.string.Lark_VideoChat_OtheBusyLeftBtn), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VCLog.info(TAG, "[showBusyDialog] dismiss");
                                dialog.dismiss();
                            }
                        })
                        .setRightButton(activity.getResources().getString(R.string.Lark_VideoChat_OtheBusyRightBtn), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                leaveOtherMeeting(activity, chatId);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Asks the server to drop the user from the other video chat. It uses the same loading dialog
     * as querySelfStatus.
     */
    private static void leaveOtherMeeting(final Activity activity, final String chatId) {
        LoadingDialog.show(activity, activity.getResources().getString(R.string.Lark_VideoChat_InviteLoading));
        VCLog.info(TAG, "[leaveOtherMeeting] start loading ...");
        ForceLeaveVideoChatRequest.Builder builder = new ForceLeaveVideoChatRequest.Builder();
        SdkSender.sendRequest(Command.FORCE_LEAVE_VIDEO_CHAT, builder, new IGetDataCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                VCLog.info(TAG, "[forceLeaveVideoChat] onSuccess");
                LoadingDialog.dismissNow();
                launchPage(activity, chatId);
            }

            // The page opens even when the force-leave fails, just as it does on success.
            @Override
            public void onError(ErrorResult result) {
                VCLog.info(TAG, "[forceLeaveVideoChat] fail,err=" + result);
                LoadingDialog.dismissNow();
                launchPage(activity, chatId);
            }
        }, new SdkSender.IParser<Object>() {
            // The force-leave response body is not used, so the parser returns null and onSuccess
            // receives null.
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return null;
            }
        });
    }

    /**
     * The route path and the "extra.chat.id" key must match the key that MultiMeetingModel reads
     * from the intent, or the model's chatId will be null.
     */
    private static void launchPage(Activity activity, String chatId) {
        VCLog.info(TAG, "[launchPage] start ...");
        EasyRouter.build("/videochat/meeting/edit")
                .withString("extra.chat.id", chatId)
                .open(activity);
    }
}
