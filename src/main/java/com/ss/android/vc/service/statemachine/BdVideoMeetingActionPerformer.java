/*
 * Turns numeric state-machine action codes into side effects for a multi-person video meeting.
 * performAction sends each recognised code to a handler. Entry and exit handlers for the init,
 * calling, ringing and on-the-call states log the transition, mute or resume music, set the
 * current user's role and raise events on the meeting listener holder. The update handlers pack
 * parameters into JSON for the manager's action callback. preState is the one piece of shared
 * state: the calling, ringing and on-the-call entry handlers set it, and init entry reads it to
 * undo what the last state opened and then resets it.
 */
package com.ss.android.vc.service.statemachine;

import com.ss.android.vc.R;
import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.business.bytertc.meeting.MultiMeetingEventListenerHolder;
import com.ss.android.vc.core.UIThreadDispatcher;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.ParticipantSettings;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.service.user.VideoChatUserRole;
import com.ss.android.vc.service.user.VideoChatUserService;
import com.ss.android.vc.service.userinfo.UserInfoService;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.android.vc.utils.MusicUtils;
import com.ss.android.vc.utils.toast.VcToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the engine it was built with and calls back into it to reset the chat and read the chat
 * type. Through a cast to VideoChatStateEngine it also reads and sets meeting flags:
 * user-launched, share card and topic.
 */
public class BdVideoMeetingActionPerformer extends VideoChatStateMachine.ActionListener {
    private static final String TAG = "BdVideoMeetingActionPerformer";

    /**
     * Last state entered among calling, ringing and on-the-call. It starts as STATE_INIT, and the
     * init entry handler sets it back to STATE_INIT after using it to pick the cleanup.
     */
    private int preState = STATE_INIT;
    private static final int STATE_INIT = 0;
    private static final int STATE_RINGING = 1;
    private static final int STATE_CALLING = 2;
    private static final int STATE_ON_THE_CALL = 3;

    private IVideoChatStateEngine mVideoChatStateEngine;
    private long vcStartTime;
    /**
     * Its onDestroy is called on every entry to the init state.
     */
    private UIThreadDispatcher uiThreadDispatcher = new UIThreadDispatcher();

    public BdVideoMeetingActionPerformer(IVideoChatStateEngine videoChatStateEngine) {
        mVideoChatStateEngine = videoChatStateEngine;
    }

    @Override
    public void performAction(int action, VideoChat videoChat) {
        Logger.i(TAG, "[performAction] action = " + action + ", videochat = " + (videoChat == null ? "" : videoChat.toString()));
        // Codes not listed here fall out of the switch with no effect. The five upload codes share
        // one handler that maps each code to an update action; code 118 only comes in through the
        // overload that carries participant settings.
        switch (action) {
            case 115:
            case 116:
            case 117:
            case 119:
            case 120:
                handleUploadUserAction(action, videoChat, null);
                break;
            case 132:
                handleCreateVideochat(videoChat);
                break;
            case 121:
                handleInitEntryAction(videoChat);
                break;
            case 123:
                handleCallingEntryAction(videoChat);
                break;
            case 125:
                handleRingingEntryAction(videoChat);
                break;
            case 127:
                handleOnthecallEntryAction(videoChat);
                break;
            case 122:
                handleInitExitAction(videoChat);
                break;
            case 124:
                handleCallingExitAction(videoChat);
                break;
            case 126:
                handleRingingExitAction(videoChat);
                break;
            case 128:
                handleOnthecallExitAction(videoChat);
                break;
            case 131:
                handleClosingCallingUI();
                break;
            case 133:
                handleStatHangup(videoChat);
                break;
            case 134:
                handleStatCallEnded(videoChat);
                break;
            case 129:
                handleUpdateConferenceInfo();
                break;
            case 300:
                handleDebugResetState(videoChat);
                break;
            case 301:
                handleTimeoutAction(videoChat);
                break;
            case 302:
                handleDisconnectAction(videoChat);
                break;
            case 305:
                handleUserClickVideoChat();
                break;
            case 306:
                handleUserDenyVideoChat();
                break;
        }


    }

    @Override
    public void performAction(int action, VideoChat videoChat, ParticipantSettings entity) {
        Logger.i(TAG, "[performAction] action = " + action + ", videochat = " + (videoChat == null ? "" : videoChat.toString()));
        // Only code 118 is handled. Since 118 maps to ACCEPT, accept is the only update that
        // carries camera and microphone mute flags; any other code is ignored.
        switch (action) {
            case 118:
                handleUploadUserAction(action, videoChat, entity);
                break;
        }
    }

    private void handleInitEntryAction(VideoChat videoChat) {
        // Logs with the chat context only when arriving from another state; a repeated init entry
        // writes a plain log line.
        if (preState == STATE_INIT) {
            Logger.i(TAG, "handleInitEntryAction");
        } else {
            Logger.iv(videoChat, "StateEngine", "StateEngine", "entryInitState, did = " + CommonUtils.getDeviceId(), TAG, "handleInitEntryAction");
        }

        // Only a ringing predecessor gets cleanup here, by ending its ringing event; the calling
        // and on-the-call cases do nothing in this switch.
        switch (preState) {
            case STATE_CALLING:
                break;
            case STATE_RINGING:
                MultiMeetingEventListenerHolder.INSTANCE.endRingingEvent(videoChat);
                break;
            case STATE_ON_THE_CALL:
                break;
        }
        // Must be cleared here, or a later init entry would end the same ringing event a second
        // time.
        preState = STATE_INIT;
        // Clears the engine's current chat and tears down the UI dispatcher. Music is then
        // resumed, which pairs with the mute applied when init is exited.
        mVideoChatStateEngine.resetVideoChat();
        uiThreadDispatcher.onDestroy();

        //处理音乐
        MusicUtils.continueMusic();
    }

    /**
     * Muting on exit from init and resuming on entry keeps music paused for all the time spent in
     * the other states.
     */
    private void handleInitExitAction(VideoChat videoChat) {
        Logger.iv(videoChat, "StateEngine", "StateEngine", "exitInitState, did = " + CommonUtils.getDeviceId(), TAG, "handleInitExitAction");

        //处理音乐
        MusicUtils.muteMusic();
    }

    private void handleCallingEntryAction(VideoChat videoChat) {
        // Recorded first, so a later init entry sees calling as the previous state.
        preState = STATE_CALLING;
        Logger.iv(videoChat, "StateEngine", "StateEngine", "entryCallingState, did = " + CommonUtils.getDeviceId(), TAG, "handleCallingEntryAction");

        // Only group chats set a role here: the user becomes GROUP_HOST. For other chat types the
        // role is left unchanged.
        if (mVideoChatStateEngine.getCurrentVideoChatType().isGroupVideoChat()) {//群聊
            Logger.i(TAG, "handleCallingEntryAction start Calling fragment");
            VideoChatUserService.getInstance().setCurrentUserRole(VideoChatUserRole.GROUP_HOST);
        }
    }

    private void handleCallingExitAction(VideoChat videoChat) {
        Logger.iv(videoChat, "StateEngine", "StateEngine", "exitCallingState, did = " + CommonUtils.getDeviceId(), TAG, "handleCallingExitAction");
        // Reports the exit to the manager's callback as action 1111 with the chat.
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1111, videoChat);
    }

    private void handleRingingEntryAction(VideoChat videoChat) {
        // Set before the null check, so even a null chat leaves ringing as the previous state and
        // the next init entry calls endRingingEvent.
        preState = STATE_RINGING;
        Logger.iv(videoChat, "StateEngine", "StateEngine", "entryRingingState, did = " + CommonUtils.getDeviceId(), TAG, "handleRingingEntryAction");
        if (videoChat == null) {
            return;
        }

        // For group chats the inviter's info is looked up by invite id. Everything after that runs
        // in the listener: it makes the user a GROUP_PARTICIPANT, raises the ringing event with
        // the inviter, and dispatches 1112. A null user only logs, so no ringing event is raised
        // and no role is set.
        if (mVideoChatStateEngine.getCurrentVideoChatType().isGroupVideoChat()) {//群聊
            Logger.iv(videoChat, "StateEngine", "Rust", "getUserInfoById", TAG,"getUserInfoById id = " + videoChat.getInviteId());
            UserInfoService.getInstance().getUserInfoById(videoChat.getInviteId(), new UserInfoService.GetUserInfoListener() {
                @Override
                public void onGetUserInfo(VideoChatUser user) {
                    if (user == null) {
                        Logger.iv(videoChat, "Rust", "StateEngine", "getUserInfoByIdError", TAG, "[handleRingingEntryAction] onGetUserInfo user is null");
                        return;
                    }
                    Logger.iv(videoChat, "Rust", "StateEngine", "getUserInfoByIdSuccess", TAG, "[handleRingingEntryAction] meeting onGetUserInfo done");
                    VideoChatUserService.getInstance().setCurrentUserRole(VideoChatUserRole.GROUP_PARTICIPANT);
                    MultiMeetingEventListenerHolder.INSTANCE.ringingEvent(CommonUtils.getAppContext(), videoChat, user);
                    VideoChatManager.getInstance().getActionCallback().dispatchAction(1112, videoChat);
                }
            }, true);
        }
    }

    private void handleRingingExitAction(VideoChat videoChat) {
        Logger.iv(videoChat, "StateEngine", "StateEngine", "exitRingingState, did = " + CommonUtils.getDeviceId(), TAG, "handleRingingExitAction");
        // Reports the exit to the callback as action 1113.
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1113, videoChat);
    }

    private void handleOnthecallEntryAction(VideoChat videoChat) {
        preState = STATE_ON_THE_CALL;
        Logger.iv(videoChat, "StateEngine", "StateEngine", "entryOnTheCallState, did = " + CommonUtils.getDeviceId(), TAG, "[handleOnthecallEntryAction]");
        // Joining needs the chat, its info, and a current user with a non-empty id and name. A
        // missing piece logs and skips joinMultiSessionEvent, even though preState is already
        // ON_THE_CALL.
        if (videoChat == null || videoChat.getInfo() == null) {
            Logger.e(TAG, "[handleOnthecallEntryAction] videochat | getInfo is null");
            return;
        }
        String currentUserId = VideoChatUserService.getInstance().getCurrentUser().getId();
        String currentUserName = VideoChatUserService.getInstance().getCurrentUser().getName();
        VideoChatUserService.getInstance().getCurrentUser().getAvatarKey();

        if (currentUserId == null || currentUserId.isEmpty()) {
            Logger.e(TAG, "[handleOnthecallEntryAction] currentUserId empty. currentUser = " + VideoChatUserService.getInstance().getCurrentUser().toString());
            return;
        }


        if (currentUserName == null || currentUserName.isEmpty()) {
            Logger.e(TAG, "[handleOnthecallEntryAction] currentUserName empty");
            return;
        }

        MultiMeetingEventListenerHolder.INSTANCE.joinMultiSessionEvent(videoChat);
    }

    private void handleOnthecallExitAction(VideoChat videoChat) {
        Logger.iv(videoChat, "StateEngine", "StateEngine", "exitOnTheCallState, did = " + CommonUtils.getDeviceId(), TAG, "[handleOnthecallExitAction]");
        // The callback hears about the exit (1107) before the multi session is left.
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1107, videoChat);
        MultiMeetingEventListenerHolder.INSTANCE.leaveMultiSessionEvent(videoChat);
    }

    private void handleClosingCallingUI() {
        Logger.iv("StateEngine", "StateEngine", "closeCallingUI", TAG, "handleClosingCallingUI");
    }

    private void handleCreateVideochat(VideoChat videoChat) {
        // The user-launched flag is cleared first, even when the chat is null and nothing is
        // dispatched.
        Logger.iv(videoChat, "StateEngine", "Rust", "createVideoChat, did = " + CommonUtils.getDeviceId(), TAG, "handleCreateVideochat");
        ((VideoChatStateEngine) mVideoChatStateEngine).setUserLaunchedVC(false);
        if (videoChat == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Only MEET chats fill the JSON; for other types an empty object is still dispatched
            // with 1101. Participant ids keep list order, so participants A then B give [A, B].
            if (videoChat.getType().getNumber() == VideoChat.Type.MEET.getNumber()) {
                List<String> participants = new ArrayList<>();
                for (Participant participant : videoChat.getParticipants()) {
                    participants.add(participant.getId());
                }
                jsonObject.put("key_createvc_params_sdk_type",
                        VideoChat.VendorType.RTC.getNumber());
                jsonObject.put("key_createvc_params_type", 2001);
                jsonObject.put("key_createvc_params_participants", participants);
                jsonObject.put("key_createvc_params_groupid", videoChat.getGroudId());
                jsonObject.put("key_createvc_params_share", ((VideoChatStateEngine) mVideoChatStateEngine).isShareCard());
                jsonObject.put("key_createvc_params_topic", ((VideoChatStateEngine) mVideoChatStateEngine).getMeetingTopic());
            }
        } catch (JSONException e) {
            // A JSONException only logs, and whatever keys were already put are still sent with
            // 1101.
            Logger.e(TAG, "[handleCreateVideochat] exception = " + e);
        }
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1101, jsonObject);

    }

    private void handleUploadUserAction(int action, VideoChat videoChat, ParticipantSettings entity) {
        // A null chat, a null id or an empty id all stop here, because the update is keyed by the
        // chat id.
        if (videoChat == null) {
            Logger.iv("StateEngine", "StateEngine", "uploadUserActionError", TAG, "[handleUploadUserAction] videochat is null");
            return;
        }
        if (videoChat.getId() == null) {
            Logger.iv(videoChat, "StateEngine", "StateEngine", "uploadUserActionError", TAG, "[handleUploadUserAction] videochat.getid() is null");
            return;
        }

        if (videoChat.getId().isEmpty()) {
            Logger.iv(videoChat, "StateEngine", "StateEngine", "uploadUserActionError", TAG, "[handleUploadUserAction] videochat.getid() is empty");
            return;
        }
        // Maps action codes to update actions: 115 gives END, 116 SDK_EXCEPTION, 117 CANCEL, 118
        // ACCEPT, 119 REFUSE and 120 LEAVE. Any other code stays UNKNOWN.
        VideoChat.UpdateVideoChatAction updateVCAction = VideoChat.UpdateVideoChatAction.UNKNOWN;
        if (action == 118) {
            updateVCAction = VideoChat.UpdateVideoChatAction.ACCEPT;
        } else if (action == 119) {
            updateVCAction = VideoChat.UpdateVideoChatAction.REFUSE;
        } else if (action == 117) {//calling时点击取消
            updateVCAction = VideoChat.UpdateVideoChatAction.CANCEL;
        } else if (action == 120) {//离开
            updateVCAction = VideoChat.UpdateVideoChatAction.LEAVE;
        } else if (action == 115) {
            updateVCAction = VideoChat.UpdateVideoChatAction.END;
        } else if (action == 116) {
            updateVCAction = VideoChat.UpdateVideoChatAction.SDK_EXCEPTION;
        }
        Logger.iv(videoChat, "StateEngine", "Rust", "uploadUserAction: " +updateVCAction ,TAG, "[handleUploadUserAction] action =" + action);


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key_createvc_params_vcid", videoChat.getId());
            jsonObject.put("key_updatevc_params_action", updateVCAction.getNumber());
            // Mute flags are added only when settings are given, which in this class happens only
            // through the 118 overload.
            if (entity != null) {
                jsonObject.put("key_updatevc_params_is_camera_muted", entity.isCameraMuted());
                jsonObject.put("key_updatevc_params_is_microphone_muted", entity.isMicrophoneMuted());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "[handleUploadUserAction] exception = " + e);
            // Unlike creation, a JSON failure here returns without dispatching 1103.
            return;
        }
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1103, jsonObject);
    }

    private void handleDebugResetState(VideoChat videoChat) {
        // Sends the update that backs out of the current state: CANCEL (117) while calling, REFUSE
        // (119) while ringing and LEAVE (120) while on the call. Any other state only logs. The
        // current state is read again for each branch tested.
        if (mVideoChatStateEngine.getStateMachine().getCurrentState() instanceof VideoChatStateMachine.CallingState) {
            Logger.i(TAG, "handleDebugResetState CallingState,  videoChat = " + videoChat);
            handleUploadUserAction(117, videoChat, null);
        } else if (mVideoChatStateEngine.getStateMachine().getCurrentState() instanceof VideoChatStateMachine.RingingState) {
            Logger.i(TAG, "handleDebugResetState RingingState,  videoChat = " + videoChat);
            handleUploadUserAction(119, videoChat, null);
        } else if (mVideoChatStateEngine.getStateMachine().getCurrentState() instanceof VideoChatStateMachine.OnTheCallState) {
            Logger.i(TAG, "handleDebugResetState OnTheCallState,  videoChat = " + videoChat);
            handleUploadUserAction(120, videoChat, null);
        } else {
            Logger.i(TAG, "handleDebugResetState No State,  videoChat = " + videoChat);
        }
    }

    /**
     * Shows the hangup-click string as a toast.
     */
    private void handleTimeoutAction(VideoChat videoChat) {
        //Toast
        VcToast.showToast(R.string.bytertc_onthecall_hangup_click);
    }

    private void handleStatHangup(VideoChat videoChat) {

    }

    private void handleStatCallEnded(VideoChat videoChat) {

    }

    private void handleUserClickVideoChat() {
        // Set by action 305 and cleared by 306, as well as by chat creation (132).
        Logger.i(TAG, "setUserLaunchedVC true");
        ((VideoChatStateEngine) mVideoChatStateEngine).setUserLaunchedVC(true);
    }

    private void handleUserDenyVideoChat() {
        Logger.i(TAG, "setUserLaunchedVC false");
        ((VideoChatStateEngine) mVideoChatStateEngine).setUserLaunchedVC(false);
    }

    private void handleUpdateConferenceInfo() {

    }

    private void handleDisconnectAction(VideoChat videoChat) {

    }

}
