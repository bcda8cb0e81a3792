/*
 * Turns the integer action codes sent by the video-chat state machine into side effects. These
 * include closing or opening call screens, starting or joining a Zoom meeting, sending monitoring
 * events, and passing VideoChat or JSON payloads to the manager's action callback. performAction
 * is the single entry point: it logs the code and hands off to one private handler, and it ignores
 * any code it does not list. The handlers share the injected state engine, a UIThreadDispatcher
 * used for a delayed ringing refresh, and vcStartTime. vcStartTime is written when the on-the-call
 * state is entered and read when it is exited.
 */
package com.ss.android.vc.service.statemachine;

import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.base.activity.ZoomRingingActivity;
import com.ss.android.vc.business.bytertc.single.ByteRTCVideoChatActivity;
import com.ss.android.vc.business.bytertc.single.callingringing.CallingRingingFragment;
import com.ss.android.vc.business.bytertc.single.floatingwindow.FloatingWindow;
import com.ss.android.vc.business.zoom.VideoChatToastMechanism;
import com.ss.android.vc.core.UIThreadDispatcher;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.feedback.FeedbackDialog;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.service.user.VideoChatUserService;
import com.ss.android.vc.service.userinfo.UserInfoService;
import com.ss.android.vc.service.zoom.ZoomService;
import com.ss.android.vc.statistics.CallDialingEvent;
import com.ss.android.vc.statistics.CallFinishEvent;
import com.ss.android.vc.statistics.monitor.MeetingErrorMonitor;
import com.ss.android.vc.statistics.utils.CommonParamUtils;
import com.ss.android.vc.statistics.utils.StatisticsUtils;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.android.vc.utils.MusicUtils;
import com.ss.android.vc.utils.sp.GlobalSP;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1. 按照状态机上对应事件的action来处理相关的信息上传工作
 * 2. 统计相关信息都在这里上报
 * 3. 埋点上报
 */
public class VideoChatActionPerformer extends VideoChatStateMachine.ActionListener {

    private static final String TAG = "VideoChatActionPerformer";
    private IVideoChatStateEngine mVideoChatStateEngine;
    /**
     * Runs the delayed ringing-UI refresh; handleInitEntryAction calls its onDestroy when the chat
     * is reset.
     */
    private UIThreadDispatcher uiThreadDispatcher = new UIThreadDispatcher();
    /**
     * Wall-clock milliseconds stamped only after on-the-call entry passes all its checks; stays 0
     * until then, and on-the-call exit subtracts it from the end time.
     */
    private long vcStartTime;

    /**
     * The engine must be non-null, because handlers call it without checks; several handlers also
     * cast it to VideoChatStateEngine, so another implementation would throw ClassCastException
     * there.
     */
    public VideoChatActionPerformer(IVideoChatStateEngine stateEngine) {
        mVideoChatStateEngine = stateEngine;
    }

    @Override
    public void performAction(int action, VideoChat videoChat) {
        // The null check only keeps the log line from failing; most handlers still receive the
        // possibly null videoChat.
        Logger.i(TAG, "[performAction] action = " + action + ", videochat = " + (videoChat == null ? "" : videoChat.toString()) );

        switch (action) {
            case 121:
                handleInitEntryAction(videoChat);
                break;
            case 122:
                handleInitExitAction(videoChat);
                break;
            case 123:
                handleCallingEntryAction(videoChat);
                break;
            case 124:
                handleCallingExitAction(videoChat);
                break;
            case 125:
                handleRingingEntryAction(videoChat);
                break;
            case 126:
                handleRingingExitAction(videoChat);
                break;
            case 127:
                handleOnthecallEntryAction(videoChat);
                break;
            case 128:
                handleOnthecallExitAction(videoChat);
                break;
            case 302:
                handleDisconnectAction(videoChat);
                break;
            case 129:
                handleUpdateConferenceInfo();
                break;
            case 303:
                handleRingingReceivedAction();
                break;
            case 130:
                handleSendNO(videoChat);
                break;
            case 131:
                handleClosingCallingUI();
                break;
            case 132:
                handleCreateVideochat(videoChat);
                break;
            case 133:
                handleStatHangup(videoChat);
                break;
            case 134:
                handleStatCallEnded(videoChat);
                break;
            case 305:
                handleUserClickVideoChat();
                break;
            case 306:
                handleUserDenyVideoChat();
                break;
            // These four codes share one handler, which maps the code itself to an update type.
            case 118:
            case 117:
            case 119:
            case 120:
                handleUploadUserAction(action, videoChat);
                break;
        }
    }

    // region 状态进入出时候的处理, 清状态、清页面
    private void handleInitEntryAction(VideoChat videoChat) {
        // 重置zoom
        Logger.i(TAG, "handleInitEntryAction");
        // Closes the Zoom meeting, the floating window, the ringing activity and the call activity
        // before the engine's chat is reset, so no call UI outlives the reset.
        ZoomService.getInstance().resetMeeting(CommonUtils.getAppContext());
        FloatingWindow.dismiss(CommonUtils.getAppContext());
        ZoomRingingActivity.dismiss();
        ByteRTCVideoChatActivity.dismiss(false, null);

        mVideoChatStateEngine.resetVideoChat();

        // Cleared here and set again on init exit, so the crash flag covers exactly the time spent
        // outside the init state.
        MeetingErrorMonitor.clearMeetingCrashFlag();

        uiThreadDispatcher.onDestroy();

        // Paired with muteMusic on init exit: music plays only while in the init state.
        MusicUtils.continueMusic();
    }

    private void handleInitExitAction(VideoChat videoChat) {
        Logger.i(TAG, "handleInitExitAction");
        MeetingErrorMonitor.setMeetingCrashFlag();

        MusicUtils.muteMusic();
    }

    private void handleCallingEntryAction(VideoChat videoChat) {
        // 主叫主动入会
        Logger.i(TAG, "handleCallingEntryAction");
        // 主动呼叫
        if (mVideoChatStateEngine.get1v1Chatter() == null) {
            // With no 1v1 chatter nothing is dispatched, even for a meeting.
            return ;
        }

        // videoChat is dereferenced without a null check here, so callers must pass one.
        if (videoChat.getType().getNumber() == VideoChat.Type.MEET.getNumber()) {
            VideoChatManager.getInstance().getActionCallback().dispatchAction(1104, videoChat);
            GlobalSP.getInstance().putBoolean("KEY_MOBILE_DATA_TIPS", false);
        }
    }

    private void handleCallingExitAction(VideoChat videoChat) {
        Logger.i(TAG, "[handleCallingExitAction]");
        // Notifies the caller through code 1111 first, then shows the exit toast.
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1111, videoChat);
        VideoChatToastMechanism.getInstance().showExitToast(videoChat);
    }

    private void handleRingingEntryAction(final VideoChat videoChat) {
        Logger.i(TAG, "handleRingingEntryAction");
        // 来电/邀请界面
        if (videoChat == null) {
            // Returning here also skips the RECEIVED_INVITATION upload at the end.
            return;
        }

        // A CALL looks up the host id and a MEET looks up the invite id. In both cases the ringing
        // activity starts, 1112 is dispatched and the ring event is sent only inside the
        // asynchronous callback. Other types start no UI.
        if (videoChat.getType().getNumber() == VideoChat.Type.CALL.getNumber()) {
            UserInfoService.getInstance().getUserInfoById(videoChat.getHostId(), new UserInfoService.GetUserInfoListener() {
                @Override
                public void onGetUserInfo(VideoChatUser user) {
                    Logger.i(TAG, "[handleRingingEntryAction] 1v1 onGetUserInfo done");
                    ZoomRingingActivity.start(CommonUtils.getAppContext(), user);
                    VideoChatManager.getInstance().getActionCallback().dispatchAction(1112, videoChat);
                    StatisticsUtils.sendEvent("vc_monitor_callee_ring");                }
            }) ;
        } else if (videoChat.getType().getNumber() == VideoChat.Type.MEET.getNumber()) {
            UserInfoService.getInstance().getUserInfoById(videoChat.getInviteId(), new UserInfoService.GetUserInfoListener() {
                @Override
                public void onGetUserInfo(VideoChatUser user) {
                    Logger.i(TAG, "[handleRingingEntryAction] multi onGetUserInfo done");
                    ZoomRingingActivity.start(CommonUtils.getAppContext(), user);
                    VideoChatManager.getInstance().getActionCallback().dispatchAction(1112, videoChat);
                    StatisticsUtils.sendEvent("vc_monitor_callee_ring");                }
            });
        }

        // Runs at once, without waiting for the user-info lookup; code 143 maps to
        // RECEIVED_INVITATION in handleUploadUserAction.
        handleUploadUserAction(143, videoChat);
    }

    private void handleRingingExitAction(VideoChat videoChat) {
        Logger.i(TAG, "handleRingingExitAction");
        VideoChatToastMechanism.getInstance().showExitToast(videoChat);
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1113, videoChat);
    }

    private void handleOnthecallEntryAction(VideoChat videoChat) {
        // 入会, 如果是会议发起方, startmeeting, 否则joinmeeting
        Logger.i(TAG, "[handleOnthecallEntryAction]");
        if (videoChat == null || videoChat.getInfo() == null) {
            return;
        }

        // If the current user's id or name is null or empty, the method returns before any Zoom
        // call, leaving the on-the-call flag and vcStartTime unchanged.
        String currentUserId = VideoChatUserService.getInstance().getCurrentUser().getId();
        String currentUserName = VideoChatUserService.getInstance().getCurrentUser().getName();

        if (currentUserId == null || currentUserId.isEmpty()) {
            Logger.i(TAG, "[handleOnthecallEntryAction] currentUserId empty. currentUser = " + VideoChatUserService.getInstance().getCurrentUser().toString());
            return;
        }

        if (currentUserName == null || currentUserName.isEmpty()) {
            Logger.i(TAG, "[handleOnthecallEntryAction] currentUserName empty");
            return;
        }
        boolean isMeet = videoChat.getType().getNumber() == VideoChat.Type.MEET.getNumber();
        // Starts a meeting only when the chat is a MEET and the current user is its host, compared
        // case-insensitively. Every other case, including every CALL, joins by meeting number and
        // password instead.
        if (isMeet && currentUserId.equalsIgnoreCase(videoChat.getHostId())) {

            String meetingNo = videoChat.getZoomMeetNumber();
            String userId = videoChat.getZoomUserId();
            String userToken = videoChat.getZoomUserToken();
            Logger.i(TAG, "[handleOnthecallEntryAction] startmeeting meetingno = " + meetingNo + ", userId = " + userId + ", info = " + videoChat.getInfo());
            // Starting uses the Zoom user id and token from the chat; the join branch uses the
            // password instead.
            ZoomService.getInstance().startMeeting(CommonUtils.getAppContext(), meetingNo, userId, userToken, currentUserName, isMeet);
            // 进zoom sdk的时间
            GlobalSP.getInstance().putLong("SP_KEY_LAUNCH_SDK_TIME", System.currentTimeMillis());
            // 监控
            StatisticsUtils.sendEvent("vc_monitor_caller_invoke_zoom_sdk");
        } else {

            String meetingNo = videoChat.getZoomMeetNumber();
            String meetingPwd = videoChat.getZoomPwd();
            Logger.i(TAG, "[handleOnthecallEntryAction] joinmeeting meetingno = " + meetingNo + ", info = " + videoChat.getInfo());
            ZoomService.getInstance().joinMeeting(CommonUtils.getAppContext(), meetingNo, meetingPwd, currentUserName, isMeet);
            // 进zoom sdk的时间
            GlobalSP.getInstance().putLong("SP_KEY_LAUNCH_SDK_TIME", System.currentTimeMillis());

            // 添加监控
            if (CommonParamUtils.isHostCaller(videoChat)) {
                // 主叫
                StatisticsUtils.sendEvent("vc_monitor_caller_invoke_zoom_sdk");
            } else {
                // 被叫
                StatisticsUtils.sendEvent("vc_monitor_callee_accept");
                // 主动接受呼叫的时间
                GlobalSP.getInstance().putLong("SP_KEY_ACCEPT_MEET_TIME", System.currentTimeMillis());
            }
        }

        // Runs after either branch: marks the call as live, stamps vcStartTime for the exit check,
        // and closes any feedback dialog left from an earlier call.
        MeetingErrorMonitor.setMeetingOnTheCallFlag();
        vcStartTime = System.currentTimeMillis();
        Logger.i(TAG, "FeedbackDialog vcStartTime : " + vcStartTime);
        FeedbackDialog.getInstance().dismiss();
    }

    private void handleOnthecallExitAction(VideoChat videoChat) {
        Logger.i(TAG, "[handleOnthecallExitAction]");

        // 通知调用方
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1107, videoChat);

        // 移除在会的标记
        MeetingErrorMonitor.clearMeetingOnTheCallFlag();
        long vcEndTime = System.currentTimeMillis();
        Logger.i(TAG, "FeedbackDialog vcEndTime: " + vcEndTime);
        // The feedback dialog appears only for a CALL lasting at least 5000 ms; for example, start
        // 10000 and end 14999 gives 4999, so no dialog, while end 15000 shows it. A MEET never
        // shows it.
        if (videoChat.getType().getNumber() == VideoChat.Type.CALL.getNumber() && vcEndTime - vcStartTime >= 5 * 1000) {
            FeedbackDialog.getInstance().show(videoChat);
        }
        VideoChatToastMechanism.getInstance().showExitToast(videoChat);
    }

    private void handleDisconnectAction(VideoChat videoChat) {
    }
    // endregion

    // region 次要事件的处理,
    private void handleUpdateConferenceInfo() {

    }

    // 组装建会参数并派发
    private void handleCreateVideochat(VideoChat videoChat) {
        Logger.i(TAG, "[handleCreateVideochat]");
        ((VideoChatStateEngine)mVideoChatStateEngine).setUserLaunchedVC(false);
        if (videoChat == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A CALL sends only the first participant's id, so the participant list must be
            // non-empty or get(0) throws. The chat id is added only for a secret chat.
            if (videoChat.getType().getNumber() == VideoChat.Type.CALL.getNumber()) {
                List<String> participants = new ArrayList<>();
                participants.add(videoChat.getParticipants().get(0).getId());
                jsonObject.put("key_createvc_params_type", 2000);
                jsonObject.put("key_createvc_params_participants", participants);
                boolean isSecretChat = ((VideoChatStateEngine)mVideoChatStateEngine).isSecretChat();
                jsonObject.put("key_chat_is_secret", isSecretChat);
                if (isSecretChat) {
                    jsonObject.put("key_chat_id", ((VideoChatStateEngine) mVideoChatStateEngine).getCurrentChatID());
                }
            } else if (videoChat.getType().getNumber() == VideoChat.Type.MEET.getNumber()) {
                // A MEET sends every participant id plus vendor, group id and share flag; any
                // other type dispatches an empty JSON object.
                List<String> participants = new ArrayList<>();
                for (Participant participant : videoChat.getParticipants()) {
                    participants.add(participant.getId());
                }
                jsonObject.put("key_createvc_params_sdk_type", VideoChat.VendorType.ZOOM.getNumber());
                jsonObject.put("key_createvc_params_type", 2001);
                jsonObject.put("key_createvc_params_participants", participants);
                jsonObject.put("key_createvc_params_groupid", videoChat.getGroudId());
                jsonObject.put("key_createvc_params_share", ((VideoChatStateEngine)mVideoChatStateEngine).isShareCard());
            }
        } catch (JSONException e) {
            // Unlike the upload handler, a JSONException does not stop the dispatch; whatever keys
            // were already put are still sent.
            Logger.e(TAG, "[handleCreateVideochat]" + " exception = " + e);
        }

        VideoChatManager.getInstance().getActionCallback().dispatchAction(1101, jsonObject);
    }

    private void handleSendNO(VideoChat videoChat) {
        // Feeds event 110 back into the engine, so this action can trigger a further state
        // transition.
        mVideoChatStateEngine.sendEvent(110, videoChat);
    }

    private void handleClosingCallingUI() {
        Logger.i(TAG, "[handleClosingCallingUI]");
        ByteRTCVideoChatActivity.dismiss(false, null);
    }

    private void handleStatHangup(VideoChat videoChat) {
        // Differs from the call-ended handler only by also sending CallFinishEvent with 1; the
        // monitor event choice is the same.
        CallFinishEvent.sendCallFinish(1);
        // 监控
        if (CommonParamUtils.isHostCaller(videoChat)) {
            // 主叫
            StatisticsUtils.sendEvent("vc_monitor_caller_hangup");
        } else {
            StatisticsUtils.sendEvent("vc_monitor_callee_hangup");
        }
    }

    private void handleStatCallEnded(VideoChat videoChat) {
        // 监控
        if (CommonParamUtils.isHostCaller(videoChat)) {
            // 主叫
            StatisticsUtils.sendEvent("vc_monitor_caller_hangup");
        } else {
            StatisticsUtils.sendEvent("vc_monitor_callee_hangup");
        }
    }

    /**
     * Maps 118 to ACCEPT, 119 to REFUSE, 117 to CANCEL, 143 to RECEIVED_INVITATION and 120 to
     * LEAVE; any other code uploads UNKNOWN.
     */
    private void handleUploadUserAction(int stateAction, VideoChat videoChat) {
        // upload result
        Logger.i(TAG, "handleUploadUserAction action =" + stateAction);

        if (videoChat == null) {
            Logger.e(TAG, "handleUploadUserAction videoChat is null");
            return;
        }

        // An id of null or "0" means the chat has no server id yet, so nothing is uploaded.
        if (videoChat.getId() == null
                || videoChat.getId().equalsIgnoreCase("0")) {
            Logger.e(TAG, "handleUploadUserAction videoChat.getId is null, id = " + videoChat.getId());
            return;
        }

        VideoChat.UpdateVideoChatAction updateType = VideoChat.UpdateVideoChatAction.UNKNOWN;
        if (stateAction == 118) {
            updateType = VideoChat.UpdateVideoChatAction.ACCEPT;
        } else if (stateAction == 119) {
            updateType = VideoChat.UpdateVideoChatAction.REFUSE;
        } else if (stateAction == 117){
            // Only the CANCEL case sends the wait-response event, before the upload is built.
            CallDialingEvent.sendWaitResponseEvent();
            updateType = VideoChat.UpdateVideoChatAction.CANCEL;
        } else if (stateAction == 143) {
            updateType = VideoChat.UpdateVideoChatAction.RECEIVED_INVITATION;
        } else if (stateAction == 120) {
            updateType = VideoChat.UpdateVideoChatAction.LEAVE;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key_createvc_params_vcid", videoChat.getId());
            jsonObject.put("key_updatevc_params_action", updateType.getNumber());
        } catch (JSONException e) {
            Logger.e(TAG, "[handleUploadUserAction] exception = " + e);
            // Unlike the create handler, a JSON failure here dispatches nothing.
            return;
        }

        VideoChatManager.getInstance().getActionCallback().dispatchAction(1103, jsonObject);
    }

    private void handleRingingReceivedAction() {
        // The handled flag in CallDialingEvent makes this run at most once while that flag stays
        // set; it is set only at the end, after all steps.
        if (CallDialingEvent.isRingingReceivedHandled()) {
            return;
        }

        // 发送拨号时长事件
        CallDialingEvent.sendDailDurationEvent();
        // The dial-duration event is sent before the wait-response start time is recorded.
        CallDialingEvent.initStartWaitResponseTime();

        Logger.i(TAG, "[handleCallingExitAction]");
        // Refreshes the ringing screen with mode 1 now and mode 2 after 16000 ms through the
        // shared dispatcher.
        CallingRingingFragment.refreshUI(1);

        // 16s后再次刷新界面
        uiThreadDispatcher.processDelayed(new Runnable() {
            @Override
            public void run() {
                CallingRingingFragment.refreshUI(2);
            }
        }, 16000);

        // 状态已经被处理
        CallDialingEvent.setRingingReceivedHandled(true);
    }

    /**
     * Set here and cleared on deny and on chat creation, so the flag records a user click only
     * until the next create or deny.
     */
    private void handleUserClickVideoChat() {
        Logger.i(TAG, "setUserLaunchedVC true");
        ((VideoChatStateEngine)mVideoChatStateEngine).setUserLaunchedVC(true);
    }

    private void handleUserDenyVideoChat() {
        Logger.i(TAG, "setUserLaunchedVC false");
        ((VideoChatStateEngine)mVideoChatStateEngine).setUserLaunchedVC(false);
    }

}
