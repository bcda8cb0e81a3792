/*
 * Maps each action code from the state machine to one handler. State entry and exit handlers set
 * the user's role in VideoChatUserService, open or close screens through the meeting event
 * listener or ByteRTCVideoChatActivity, and tell the host through dispatchAction codes 1107 and
 * 1111 to 1113. User actions go to the host as code 1103, and call creation as code 1101, each
 * with a JSON object of parameters. The handlers share three fields. preState is written by each
 * entry handler and read on init entry. vcStartTime is set on on-the-call entry and read on exit.
 * uiThreadDispatcher is destroyed each time init is entered. The state machine is expected to exit
 * one state before entering the next, so that init entry sees the state just left.
 */
package com.ss.android.vc.service.statemachine;

import com.ss.android.vc.R;
import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.business.bytertc.single.ByteRTCVideoChatActivity;
import com.ss.android.vc.business.bytertc.single.MeetingEventListenerHolder;
import com.ss.android.vc.core.UIThreadDispatcher;
import com.ss.android.vc.entity.ParticipantSettings;
import com.ss.android.vc.feedback.FeedbackDialog;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.service.user.VideoChatUserRole;
import com.ss.android.vc.service.user.VideoChatUserService;
import com.ss.android.vc.service.userinfo.UserInfoService;
import com.ss.android.vc.statistics.CallDialingEvent;
import com.ss.android.vc.statistics.monitor.MeetingErrorMonitor;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.android.vc.utils.MusicUtils;
import com.ss.android.vc.utils.toast.VcToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action performer of a one-to-one ByteRTC call: turns the state machine's action codes into the
 * call screens (calling, ringing, on the call, through the meeting event listener) and into
 * requests to the host (create, update, polling, heartbeat). preState holds the last state
 * entered, so that entering init can close what that state opened.
 */
public class BdVideoChatActionPerformer extends VideoChatStateMachine.ActionListener {
    private static final String TAG = "BdVideoChatActionPerformer";

    /**
     * Each entry handler writes this first, before any null check, so it is set even when that
     * handler returns early. Only handleInitEntryAction reads it; STATE_ON_THE_CALL is stored but
     * falls to the default branch there.
     */
    private int preState = STATE_INIT;
    /**
     * Private numbering of states for preState only; these are not the action codes that
     * performAction receives.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_RINGING = 1;
    private static final int STATE_CALLING = 2;
    private static final int STATE_ON_THE_CALL = 3;

    private IVideoChatStateEngine mVideoChatStateEngine;
    private UIThreadDispatcher uiThreadDispatcher = new UIThreadDispatcher();
    /**
     * Wall-clock millis of the last on-the-call entry that had a video chat; it stays 0 until the
     * first such entry, and the exit check skips the feedback dialog while it is 0.
     */
    private long vcStartTime;

    public BdVideoChatActionPerformer(IVideoChatStateEngine videoChatStateEngine) {
        mVideoChatStateEngine = videoChatStateEngine;
    }

    @Override
    public void performAction(int action, VideoChat videoChat) {
        Logger.i(TAG, "[performAction] action = " + action + ", videochat = " + (videoChat == null ? "" : videoChat.toString()));
        // Codes 115 to 120 are user actions uploaded with no settings. Codes 121 to 128 come in
        // entry and exit pairs for init, calling, ringing and on the call. Codes 305 and 306 only
        // set or clear the engine's user-launched flag. Any other code does nothing.
        switch (action) {
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
                handleUploadUserAction(action, videoChat, null);
                break;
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
            case 131:
                handleClosingCallingUI(videoChat);
                break;
            case 132:
                handleCreateVideochat(videoChat);
                break;
            case 300:
                handleDebugResetState(videoChat);
                break;
            case 301:
                handleTimeoutAction(videoChat);
                break;
            case 303:
                handleRingingReceivedAction();
                break;
            case 305:
                ((VideoChatStateEngine) mVideoChatStateEngine).setUserLaunchedVC(true);
                break;
            // Like 305 above, this cast needs the engine given to the constructor to be a
            // VideoChatStateEngine.
            case 306:
                ((VideoChatStateEngine) mVideoChatStateEngine).setUserLaunchedVC(false);
                break;
            default:
                break;
        }
    }

    /**
     * This overload is used when an accept carries the user's camera and microphone state; only
     * code 118 is handled, and any other code is dropped.
     */
    @Override
    void performAction(int action, VideoChat videoChat, ParticipantSettings participantSettings) {
        if (action == 118) {
            handleUploadUserAction(action, videoChat, participantSettings);
        }
    }

    /**
     * Entering init closes the screen of the state left: the calling or the ringing screen. The
     * call screen of an established call is closed when the on-the-call state exits.
     */
    private void handleInitEntryAction(VideoChat videoChat) {
        Logger.iv(videoChat, "StateEngine", "StateEngine", "entryInitState, did = " + CommonUtils.getDeviceId(), TAG, "handleInitEntryAction");
        // Closes the screen of the state being left. Leaving on the call or init closes nothing
        // here, because the call screen is handled when on the call exits.
        switch (preState) {
            case STATE_CALLING:
                MeetingEventListenerHolder.meetingEventListener.endCallingEvent(videoChat);
                break;
            case STATE_RINGING:
                // With no video chat there is no ringing event to end, so the call activity is
                // dismissed directly.
                if (videoChat != null) {
                    MeetingEventListenerHolder.meetingEventListener.endRingingEvent(videoChat);
                } else {
                    ByteRTCVideoChatActivity.dismiss(false, null);
                }
                break;
            default:
                break;
        }
        // Reset only after the switch, which still needs the state being left.
        preState = STATE_INIT;
        mVideoChatStateEngine.resetVideoChat();
        // Pairs with handleInitExitAction: the crash flag it set is cleared, and the music it
        // muted is resumed, each time init is entered again.
        MeetingErrorMonitor.clearMeetingCrashFlag();
        uiThreadDispatcher.onDestroy();
        MusicUtils.continueMusic();
    }

    private void handleInitExitAction(VideoChat videoChat) {
        Logger.iv(videoChat, "StateEngine", "StateEngine", "exitInitState, did = " + CommonUtils.getDeviceId(), TAG, "handleInitExitAction");
        MeetingErrorMonitor.setMeetingCrashFlag();
        MusicUtils.muteMusic();
    }

    /**
     * The caller sees the calling screen of the callee the call was started for.
     */
    private void handleCallingEntryAction(VideoChat videoChat) {
        preState = STATE_CALLING;
        Logger.iv(videoChat, "StateEngine", "StateEngine", "entryCallingState, did = " + CommonUtils.getDeviceId(), TAG, "handleCallingEntryAction");
        // The callee comes from the engine, not from videoChat. With no callee, the role and
        // screen stay unchanged even though preState already says calling.
        VideoChatUser callee = mVideoChatStateEngine.get1v1Chatter();
        if (callee == null) {
            Logger.e(TAG, "[handleCallingEntryAction] 1v1 chatter is null");
            return;
        }
        VideoChatUserService.getInstance().setCurrentUserRole(VideoChatUserRole.SINGLE_CALLER);
        VideoChatUserService.getInstance().setSingleCalleeUser(callee);
        // Starts the wait-for-answer timing that handleRingingReceivedAction reports through
        // sendWaitResponseEvent.
        CallDialingEvent.initStartWaitResponseTime();
        ByteRTCVideoChatActivity.showCallingFragment(CommonUtils.getAppContext(), callee, false, null);
    }

    private void handleCallingExitAction(VideoChat videoChat) {
        Logger.iv(videoChat, "StateEngine", "StateEngine", "exitCallingState, did = " + CommonUtils.getDeviceId(), TAG, "handleCallingExitAction");
        // Only the host is told here; the calling screen is closed later by init entry or by
        // action 131.
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1111, videoChat);
    }

    /**
     * The callee sees the ringing screen of the caller (the call's host) once the caller's name is
     * known, and the server hears that the invitation arrived.
     */
    private void handleRingingEntryAction(final VideoChat videoChat) {
        preState = STATE_RINGING;
        Logger.iv(videoChat, "StateEngine", "StateEngine", "entryRingingState, did = " + CommonUtils.getDeviceId(), TAG, "handleRingingEntryAction");
        if (videoChat == null) {
            return;
        }
        VideoChatUserService.getInstance().setCurrentUserRole(VideoChatUserRole.SINGLE_CALLEE);
        // The caller is looked up by the call's host id. The ringing screen and the 1112 notice
        // come only from this listener, so neither happens when the lookup yields no user. The 143
        // upload below does not depend on the lookup.
        UserInfoService.getInstance().getUserInfoById(videoChat.getHostId(), new UserInfoService.GetUserInfoListener() {
            @Override
            public void onGetUserInfo(VideoChatUser user) {
                if (user == null) {
                    Logger.e(TAG, "[handleRingingEntryAction] caller is null");
                    return;
                }
                VideoChatUserService.getInstance().setSingleCallerUser(user);
                MeetingEventListenerHolder.meetingEventListener.ringingEvent(CommonUtils.getAppContext(), user);
                VideoChatManager.getInstance().getActionCallback().dispatchAction(1112, videoChat);
            }
        });
        // Code 143 is sent from here only, to report that the invitation arrived.
        handleUploadUserAction(143, videoChat, null);
    }

    private void handleRingingExitAction(VideoChat videoChat) {
        Logger.iv(videoChat, "StateEngine", "StateEngine", "exitRingingState, did = " + CommonUtils.getDeviceId(), TAG, "handleRingingExitAction");
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1113, videoChat);
    }

    private void handleOnthecallEntryAction(VideoChat videoChat) {
        preState = STATE_ON_THE_CALL;
        Logger.iv(videoChat, "StateEngine", "StateEngine", "entryOnTheCallState, did = " + CommonUtils.getDeviceId(), TAG, "handleOnthecallEntryAction");
        if (videoChat == null) {
            Logger.e(TAG, "[handleOnthecallEntryAction] videochat is null");
            return;
        }
        MeetingErrorMonitor.setMeetingOnTheCallFlag();
        // Read by handleOnthecallExitAction to measure the call's length; a null videoChat returns
        // before this line and leaves the previous value.
        vcStartTime = System.currentTimeMillis();
        FeedbackDialog.getInstance().dismiss();
        MeetingEventListenerHolder.meetingEventListener.joinSingleSessionEvent(videoChat);
    }

    private void handleOnthecallExitAction(VideoChat videoChat) {
        Logger.iv(videoChat, "StateEngine", "StateEngine", "exitOnTheCallState, did = " + CommonUtils.getDeviceId(), TAG, "handleOnthecallExitAction");
        // The host hears of this exit with 1107 whether or not there is a video chat.
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1107, videoChat);
        MeetingErrorMonitor.clearMeetingOnTheCallFlag();
        if (videoChat != null) {
            MeetingEventListenerHolder.meetingEventListener.leaveSingleSessionEvent(videoChat);
            // As after a Zoom call: a call that lasted 5 s or more asks how it went.
            if (videoChat.getType() == VideoChat.Type.CALL && vcStartTime > 0
                    && System.currentTimeMillis() - vcStartTime >= 5 * 1000) {
                // For example, an exit 4999 ms after entry shows nothing and one at 5000 ms shows
                // the dialog. vcStartTime is never cleared in this class, so the check relies on
                // the entry having set it.
                FeedbackDialog.getInstance().show(videoChat);
            }
        } else {
            // With no video chat the call activity is closed directly, the same fallback that init
            // entry uses for ringing.
            ByteRTCVideoChatActivity.dismiss(true, null);
        }
    }

    private void handleClosingCallingUI(VideoChat videoChat) {
        Logger.iv(videoChat, "StateEngine", "UI", "closeCallingUI", TAG, "handleClosingCallingUI");
        MeetingEventListenerHolder.meetingEventListener.endCallingEvent(videoChat);
    }

    /**
     * Asks the host to create the call with the callee (the first participant) and, for a secret
     * chat, the chat it was started from.
     */
    private void handleCreateVideochat(VideoChat videoChat) {
        Logger.iv(videoChat, "StateEngine", "Rust", "createVideoChat, did = " + CommonUtils.getDeviceId(), TAG, "handleCreateVideochat");
        ((VideoChatStateEngine) mVideoChatStateEngine).setUserLaunchedVC(false);
        // The user-launched flag was already cleared just above, so a null video chat clears it
        // and then creates nothing.
        if (videoChat == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Only a CALL with at least one participant fills the request. In any other case 1101
            // is still dispatched, with an empty JSON object.
            if (videoChat.getType().getNumber() == VideoChat.Type.CALL.getNumber()
                    && videoChat.getParticipants() != null && !videoChat.getParticipants().isEmpty()) {
                List<String> participants = new ArrayList<>();
                // Only the first participant, taken as the callee, is sent; any others are
                // ignored.
                participants.add(videoChat.getParticipants().get(0).getId());
                jsonObject.put("key_createvc_params_type", 2000);
                jsonObject.put("key_createvc_params_participants", participants);
                boolean isSecretChat = ((VideoChatStateEngine) mVideoChatStateEngine).isSecretChat();
                jsonObject.put("key_chat_is_secret", isSecretChat);
                if (isSecretChat) {
                    jsonObject.put("key_chat_id", ((VideoChatStateEngine) mVideoChatStateEngine).getCurrentChatID());
                }
            }
        } catch (JSONException e) {
            // A JSON failure is only logged, and the partly filled object is still dispatched
            // below.
            Logger.e(TAG, "[handleCreateVideochat] exception = " + e);
        }
        CallDialingEvent.sendDailDurationEvent();
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1101, jsonObject);
    }

    /**
     * Uploads what the user did to the call: 118 accept, 119 refuse, 117 cancel, 120 leave,
     * 115 end, 116 SDK failure, 143 invitation received.
     */
    private void handleUploadUserAction(int action, VideoChat videoChat, ParticipantSettings entity) {
        // An action on a call with a null or empty id is only logged and never sent.
        if (videoChat == null || videoChat.getId() == null || videoChat.getId().isEmpty()) {
            Logger.e(TAG, "[handleUploadUserAction] no videochat id, action = " + action);
            return;
        }
        // A code with no branch below stays UNKNOWN. Every caller in this class passes a code that
        // has a branch: 115 to 120, 143, and 117, 119 or 120 from the debug reset.
        VideoChat.UpdateVideoChatAction updateVCAction = VideoChat.UpdateVideoChatAction.UNKNOWN;
        if (action == 118) {
            updateVCAction = VideoChat.UpdateVideoChatAction.ACCEPT;
        } else if (action == 119) {
            updateVCAction = VideoChat.UpdateVideoChatAction.REFUSE;
        } else if (action == 117) {
            updateVCAction = VideoChat.UpdateVideoChatAction.CANCEL;
        } else if (action == 120) {
            updateVCAction = VideoChat.UpdateVideoChatAction.LEAVE;
        } else if (action == 115) {
            updateVCAction = VideoChat.UpdateVideoChatAction.END;
        } else if (action == 116) {
            updateVCAction = VideoChat.UpdateVideoChatAction.SDK_EXCEPTION;
        } else if (action == 143) {
            updateVCAction = VideoChat.UpdateVideoChatAction.RECEIVED_INVITATION;
        }
        Logger.iv(videoChat, "StateEngine", "Rust", "uploadUserAction: " + updateVCAction, TAG, "[handleUploadUserAction] action = " + action);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key_createvc_params_vcid", videoChat.getId());
            // The host receives the enum's number, not its name.
            jsonObject.put("key_updatevc_params_action", updateVCAction.getNumber());
            // Camera and microphone state are added only on the 118 overload, the one caller that
            // passes settings.
            if (entity != null) {
                jsonObject.put("key_updatevc_params_is_camera_muted", entity.isCameraMuted());
                jsonObject.put("key_updatevc_params_is_microphone_muted", entity.isMicrophoneMuted());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "[handleUploadUserAction] exception = " + e);
            // Unlike create, a JSON failure here sends nothing.
            return;
        }
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1103, jsonObject);
    }

    private void handleDebugResetState(VideoChat videoChat) {
        // The debug reset ends the call as the user would from the current state: cancel while
        // calling, refuse while ringing, leave while on the call. In init, or any other state,
        // nothing is sent.
        IState state = mVideoChatStateEngine.getStateMachine().getCurrentState();
        if (state instanceof VideoChatStateMachine.CallingState) {
            handleUploadUserAction(117, videoChat, null);
        } else if (state instanceof VideoChatStateMachine.RingingState) {
            handleUploadUserAction(119, videoChat, null);
        } else if (state instanceof VideoChatStateMachine.OnTheCallState) {
            handleUploadUserAction(120, videoChat, null);
        }
    }

    private void handleTimeoutAction(VideoChat videoChat) {
        Logger.iv(videoChat, "StateEngine", "UI", "timeout", TAG, "handleTimeoutAction");
        VcToast.showToast(R.string.bytertc_onthecall_hangup_click);
    }

    private void handleRingingReceivedAction() {
        // The wait-response event is sent at most once while the handled flag stays set, but the
        // ringing-received event still reaches the listener on every call.
        if (!CallDialingEvent.isRingingReceivedHandled()) {
            CallDialingEvent.setRingingReceivedHandled(true);
            CallDialingEvent.sendWaitResponseEvent();
        }
        MeetingEventListenerHolder.meetingEventListener.ringingReceivedEvent();
    }
}
