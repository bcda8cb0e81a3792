/*
 * Turns pushed call state, user actions arriving over IPC and extra-info notices into numbered
 * messages for a single VideoChatStateMachine. init must run before the other methods, because it
 * registers this instance as the IPC status listener and builds the machine, three action
 * performers and the recovery and cancel helpers; onTerminate nulls them again.
 * updateActionPerformer classifies each VideoChat into a VideoChatType and swaps which performer
 * the machine calls. resetVideoChat restores the default performer and clears the per-call flags,
 * and the remaining accessors read back that per-call state for other code.
 */
package com.ss.android.vc.service.statemachine;

import android.content.Context;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.RouteBuilder;
import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.base.activity.ZoomRingingActivity;
import com.ss.android.vc.business.bytertc.single.ByteRTCVideoChatActivity;
import com.ss.android.vc.business.bytertc.single.floatingwindow.FloatingWindow;
import com.ss.android.vc.core.VideoChatType;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.ParticipantSettings;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.entity.VideoChatExtraInfo;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.ipc.IPCServerManager;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.service.user.VideoChatUserService;
import com.ss.android.vc.service.zoom.ZoomService;
import com.ss.android.vc.statistics.CallFinishEvent;
import com.ss.android.vc.statistics.CallSuccessEvent;
import com.ss.android.vc.statistics.CameraOffTimeEvent;
import com.ss.android.vc.statistics.ReceiveOnCallDurationEvent;
import com.ss.android.vc.statistics.ReceiveRingDurationEvent;
import com.ss.android.vc.statistics.utils.CommonParamUtils;
import com.ss.android.vc.statistics.utils.StatisticsUtils;
import com.ss.android.vc.statistics.utils.VideoChatUtils;
import com.ss.android.vc.utils.AssistUtil;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.android.vc.utils.JsonUtils;
import com.ss.android.vc.utils.sp.GlobalSP;
import com.ss.android.vc.view.LoadingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoChatStateEngine implements IPCServerManager.StatusListener, IVideoChatStateEngine {
    private static final String TAG = "VideoChatStateEngine";

    /**
     * Starts as UNKNOWN and returns to it in resetVideoChat. It is set from a VideoChat by
     * updateActionPerformer or directly by the public setter, and onReceiveClientStatus reads it
     * to decide how to close the call screen.
     */
    private VideoChatType mVideoChatType = VideoChatType.UNKNOWN;
    /**
     * Peer handed in by setUser and returned by get1v1Chatter; resetVideoChat leaves it untouched.
     */
    private VideoChatUser mUser;
    /**
     * Exists only between init and onTerminate, and most methods below dereference it without a
     * null check.
     */
    private VideoChatStateMachine mMachine;
    /**
     * The machine holds only one of these three performers as its action listener at a time,
     * chosen by updateActionPerformer; mBdActionPerformer is the one installed after init and
     * after resetVideoChat.
     */
    private VideoChatActionPerformer mActionPerformer;
    private BdVideoChatActionPerformer mBdActionPerformer;
    private BdVideoMeetingActionPerformer mBdMeetingActionPerformer;
    /**
     * Receives the current user's participant entry whenever event 138 arrives in sendEvent.
     */
    private StateRecoveryMechanism mRecoveryMechanism;
    /**
     * Consulted for events 104 and 116; it returns the message number to send, and only a positive
     * result reaches the machine.
     */
    private VideoChatCancelMechanisim mCancelMechanism;
    private boolean mShareCard;
    /**
     * Holds an empty string rather than null after construction and after resetVideoChat.
     */
    private String mChatId = "";
    private boolean mIsSecretChat; // 标记是否为绝密会议
    private boolean mUserLaunched; // 标记是否是用户已经触发的VC
    private String mTopic;

    /**
     * Private so the only instance is the one Holder builds; the JVM creates it lazily and once,
     * when getInstance first touches Holder.
     */
    private VideoChatStateEngine() {
    }

    public static VideoChatStateEngine getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private final static VideoChatStateEngine INSTANCE = new VideoChatStateEngine();
    }

    /**
     * Each performer is given this engine. The machine starts with the default performer, and the
     * recovery and cancel helpers are created fresh on every call.
     */
    public void init(Context context) {
        IPCServerManager.getInstance().setStatusListener(this);

        mActionPerformer = new VideoChatActionPerformer(this);
        mBdActionPerformer = new BdVideoChatActionPerformer(this);
        mBdMeetingActionPerformer = new BdVideoMeetingActionPerformer(this);

        mMachine = new VideoChatStateMachine();
        mMachine.setActionListener(mBdActionPerformer);

        mRecoveryMechanism = new StateRecoveryMechanism();
        mCancelMechanism = new VideoChatCancelMechanisim();

    }

    /**
     * After this runs, any method that touches mMachine throws NullPointerException until init
     * runs again, while isVideoChatOngoing simply returns false.
     */
    public void onTerminate() {
        mCancelMechanism = null;
        mRecoveryMechanism = null;
        mMachine = null;
        mActionPerformer = null;
        mBdActionPerformer = null;
        mBdMeetingActionPerformer = null;

        AssistUtil.getInstance().shutdown();
    }

    @Override
    public void resetVideoChat() {
        mMachine.setActionListener(mBdActionPerformer);
        mVideoChatType = VideoChatType.UNKNOWN;
        mShareCard = false;
        mIsSecretChat = false;
        mChatId = "";
        VideoChatUserService.getInstance().resetVideoChat();
        if (mCancelMechanism != null) mCancelMechanism.reset();
    }

    /**
     * Finds the current user's entry by exact ID match and saves the snapshot. It then maps that
     * entry's status to a machine message: RINGING to 109, ON_THE_CALL to 110, IDLE to 111.
     * CALLING is only logged, and any other status is just logged too.
     */
    public void updateStatus(VideoChat videochat) {
        Logger.i(TAG, "[updateStatus] currentState = " + mMachine.getCurrentState()
                + ", videochat = " + (videochat == null ? "null" : videochat.toString()));
        Participant me = null;
        List<Participant> participants = videochat.getParticipants();
        for (Participant p : participants) {
            if (!p.getId().equals(VideoChatUserService.getInstance().getCurrentUser().getId())) {
                continue;
            }
            me = p;
            break;
        }

        // Without the user's own entry there is no status to act on, so the push is dropped before
        // anything is saved.
        if (me == null) {
            Logger.e(TAG, "[updateStatus] me is null");
            return;
        }

        //存储
        VideoChatUtils.saveVideoChatJson(videochat);

        // Push事件上报
        if (me.getStatus().getNumber() == Participant.Status.CALLING.getNumber()) {
            // Statuses are compared through their getNumber() values rather than by identity.
            Logger.iv(videochat, "Rust", "StateEngine", "updateStatus CALLING",
                    TAG, "[updateStatus] push event = 108," +
                            "push status=CALLING");
        } else if (me.getStatus().getNumber() == Participant.Status.RINGING.getNumber()) {
            Logger.iv(videochat, "Rust", "StateEngine", "updateStatus RINGING",
                    TAG, "[updateStatus] push event = 109," +
                            "push status=" + "RINGING");
            // The ring-duration event goes out before message 109 is queued, whatever state the
            // machine is in.
            ReceiveRingDurationEvent.sendReceiveRingDuration(videochat);
            mMachine.sendMessage(109, new VideoChatStateMachine.MessageArgs(videochat));
        } else if (me.getStatus().getNumber() == Participant.Status.ON_THE_CALL.getNumber()) {
            Logger.iv(videochat, "Rust", "StateEngine", "updateStatus ON_THE_CALL",
                    TAG, "[updateStatus] push event = 110," +
                            "push status=" + "ON_THE_CALL");
            ReceiveOnCallDurationEvent.sendReceiveOnCallDuration(videochat);
            mMachine.sendMessage(110, new VideoChatStateMachine.MessageArgs(videochat));
        } else if (me.getStatus().getNumber() == Participant.Status.IDLE.getNumber()) {
            Logger.iv(videochat, "Rust", "StateEngine", "updateStatus IDLE",
                    TAG, "[updateStatus] push event = 111," +
                            "push status=" + "IDLE");
            // The finish event is counted only when the machine is in OnTheCallState at the moment
            // message 111 is queued. A call that goes idle while still ringing or calling is
            // therefore not reported as finished.
            if (mMachine.getState() instanceof VideoChatStateMachine.OnTheCallState) {
                CallFinishEvent.sendCallBeenFinish(videochat);
            }
            mMachine.sendMessage(111, new VideoChatStateMachine.MessageArgs(videochat));
        } else {
            Logger.i(TAG, "[updateStatus] me status = " + me.getStatus());
        }
    }

    /**
     * Only RINGING_RECEIVED is acted on. When isRingingReceived accepts it, message 500 is sent
     * with no VideoChat attached; null info or a null type returns at once.
     */
    public void updateExtraInfo(VideoChatExtraInfo extraInfo) {
        if (extraInfo == null || extraInfo.type == null) {
            return;
        }

        switch (extraInfo.type) {
            case RINGING_RECEIVED:
                if (isRingingReceived(extraInfo)) {
                    mMachine.sendMessage(500, new VideoChatStateMachine.MessageArgs(null));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the receipt data is present, the machine holds a VideoChat, and the
     * participant has an ID different from the current user's. The receipt's meetingId must also
     * equal the machine's VideoChat ID. Example: the machine holds id "m1" and the current user is
     * "u1"; a receipt from "u2" with meetingId "m1" gives true, and the same receipt with
     * meetingId "m2" gives false.
     */
    private boolean isRingingReceived(VideoChatExtraInfo extraInfo) {
        if (extraInfo == null || extraInfo.type != VideoChatExtraInfo.Type.RINGING_RECEIVED) {
            return false;
        }
        if (extraInfo.ringingReceivedData == null) {
            return false;
        }
        if (mMachine == null || mMachine.getVideoChat() == null) {
            return false;
        }

        String meetingId = mMachine.getVideoChat().getId();
        Participant participant = extraInfo.ringingReceivedData.participant;
        String otherMeetingId = extraInfo.ringingReceivedData.meetingId;
        if (participant == null || participant.getId() == null) {
            return false;
        }

        // 自己的响铃回执不处理
        if (participant.getId().equals(VideoChatUserService.getInstance().getCurrentUser().getId())) {
            return false;
        }

        if (otherMeetingId == null || !otherMeetingId.equals(meetingId)) {
            return false;
        }
        return true;
    }

    /**
     * Forwards with no VideoChat, so the special cases below see null; the event is logged here
     * and again in the two-argument form.
     */
    public void sendEvent(int event) {
        Logger.i(TAG, "[sendEvent] event = " + event + ", currentstate = " + mMachine.getCurrentState());
        sendEvent(event, null);
    }

    @Override
    public void sendEvent(int event, VideoChat videochat) {
        Logger.i(TAG, "[sendEvent] event = " + event
                + ", currentstate = " + mMachine.getCurrentState()
                + ", videochat = " + (videochat == null ? "null" : videochat.toString()));

        // Event 138 never reaches the machine. The current user's participant, matched
        // case-insensitively unlike in updateStatus, goes to the recovery mechanism, and nothing
        // happens if the user is not listed. videochat must be non-null for this event.
        if (event == 138) {
            List<Participant> participants = videochat.getParticipants();
            for (Participant p : participants) {
                if (p.getId().equalsIgnoreCase(VideoChatUserService.getInstance().getCurrentUser().getId())) {
                    mRecoveryMechanism.processStateRecovery(videochat, p);
                    break;
                }
            }
            return;
        }

        // For 104 and 116 the cancel mechanism decides the message to send; zero or a negative
        // value means no message is sent.
        if (event == 104) {
            int newevent = mCancelMechanism.processUserCancel();
            if (newevent > 0) {
                mMachine.sendMessage(newevent, new VideoChatStateMachine.MessageArgs(videochat));
            }
        } else if (event == 116) {
            int newevent = mCancelMechanism.processServerRespond();
            if (newevent > 0) {
                mMachine.sendMessage(newevent, new VideoChatStateMachine.MessageArgs(videochat));
            }
            // For 116, action 1110 is dispatched to the action callback whether or not the cancel
            // mechanism produced a message.
            VideoChatManager.getInstance().getActionCallback().dispatchAction(1110, videochat);
        } else if (event == 205) {
            VideoChat vc = getStateMachine().getVideoChat();
            if (vc != null) {
                vc.setEndReason(VideoChat.EndReason.CONNECTION_FAILED);
                mMachine.sendMessage(event, new VideoChatStateMachine.MessageArgs(vc));
            } else if(videochat != null) {
                videochat.setEndReason(VideoChat.EndReason.CONNECTION_FAILED);
                mMachine.sendMessage(event, new VideoChatStateMachine.MessageArgs(videochat));
            } else {
                mMachine.sendMessage(event, new VideoChatStateMachine.MessageArgs(null));
            }
        } else if (event == 210) {
            // Event 210 stamps SDK_EXCEPTION on the machine's stored VideoChat when one exists;
            // with none stored, the message goes out with null.
            VideoChat vc = getStateMachine().getVideoChat();
            if (vc != null) {
                vc.setEndReason(VideoChat.EndReason.SDK_EXCEPTION);
                mMachine.sendMessage(event, new VideoChatStateMachine.MessageArgs(videochat));
            } else {
                mMachine.sendMessage(event, new VideoChatStateMachine.MessageArgs(null));
            }
        } else {
            mMachine.sendMessage(event, new VideoChatStateMachine.MessageArgs(videochat));
        }
    }

    /**
     * Attaches participant settings to the message args and skips every special case of the
     * two-argument form. Events such as 104 or 138 sent through here go straight to the machine.
     */
    public void sendEvent(int event, VideoChat videochat, ParticipantSettings participantSettings) {
        Logger.i(TAG, "[sendEvent] event = " + event
                + ", currentstate = " + mMachine.getCurrentState());
        mMachine.sendMessage(event,
                new VideoChatStateMachine.MessageArgs(videochat).setParticipantSettings(participantSettings));
    }


    public void setUser(VideoChatUser user) {
        mUser = user;
    }

    @Override
    public void onReceiveClientStatus(int action) {
        Logger.iv("UI", "StateEngine",
                "onReceiveClientStatus action = " + action, TAG,
                "[接受来自用户的行为] status = " + action);
        if (action == 102) {
            sendEvent(102);
        } else if (action == 101) {
            sendEvent(101);
        } else if (action == 103) {
            sendEvent(103);
        } else if (action == 201) {
            sendEvent(201);
        } else if (action == 104) {
            sendEvent(104);
        } else if (action == 1005) {
            // For 1005 the service is marked launched and action 1106 is dispatched. Then the
            // ringing page, the waiting dialog and the floating window are closed before the call
            // screen.
            ZoomService.getInstance().setZoomLaunched();

            VideoChatManager.getInstance().getActionCallback().dispatchAction(
                    1106, mMachine.getVideoChat());

            ZoomRingingActivity.dismiss(); //收回响铃页面

            LoadingDialog.dismissNow(); //收回等待对方接听页面

            Context context = CommonUtils.getAppContext();
            if (context != null) FloatingWindow.dismiss(context); //最小化独立窗口收回

            // The stored type picks the last step: SINGLE_ZOOM dismisses the single-call activity
            // directly, and GROUP_ZOOM dispatches 1105. Any other type closes nothing more.
            if (getCurrentVideoChatType() == VideoChatType.SINGLE_ZOOM) {
                ByteRTCVideoChatActivity.dismiss(false, null);
            } else if (getCurrentVideoChatType() == VideoChatType.GROUP_ZOOM) {
                VideoChatManager.getInstance().getActionCallback().dispatchAction(
                        1105, getStateMachine().getVideoChat());
            }

            //上报事件
            if (CommonParamUtils.isHostCaller(mMachine.getVideoChat())) {
                try {
                    JSONObject params = new JSONObject();
                    long createOrAnswerTime = GlobalSP.getInstance().getLong("SP_KEY_LAUNCH_SDK_TIME");
                    params.put("caller_invoke_sdk", System.currentTimeMillis() - createOrAnswerTime);
                    StatisticsUtils.sendEvent("vc_monitor_caller_join_meeting", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject params = new JSONObject();
                    long createOrAnswerTime = GlobalSP.getInstance().getLong("SP_KEY_LAUNCH_SDK_TIME");
                    params.put("callee_invoke_sdk", System.currentTimeMillis() - createOrAnswerTime);
                    StatisticsUtils.sendEvent("vc_monitor_callee_join_meeting", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (action == 1006) {
            // Action 1006 opens the share route only when the machine holds a VideoChat with a
            // non-empty ID, passing that ID as meetingId.
            if(mMachine.getVideoChat() == null || mMachine.getVideoChat().getId() == null ||
                    mMachine.getVideoChat().getId().isEmpty()){
                return;
            }

            RouteBuilder builder = EasyRouter.a("/videochat/share");
            builder.a("meetingId", mMachine.getVideoChat().getId());
            builder.a(CommonUtils.getAppContext());

        } else if (action == 1008) {
            if(mMachine.getVideoChat() == null) {
                return;
            }

            // Action 1008 always reports call success once a VideoChat exists. The caller then
            // sends a bare event, while the callee also sends the time elapsed since
            // SP_KEY_ACCEPT_MEET_TIME.
            CallSuccessEvent.sendZoomCallSuccess();

            //上报事件
            if (CommonParamUtils.isHostCaller(mMachine.getVideoChat())) {
                StatisticsUtils.sendEvent("vc_monitor_caller_meet_callee");
            } else {
                try {
                    JSONObject params = new JSONObject();
                    long acceptTime = GlobalSP.getInstance().getLong("SP_KEY_ACCEPT_MEET_TIME");
                    params.put("callee_access", System.currentTimeMillis() - acceptTime);
                    StatisticsUtils.sendEvent("vc_monitor_callee_meet_caller",params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActionUpdate(int updateAction, String updateData) {
        //1. 会中邀请
        if(updateAction == 1007) {
            // Action 1007 needs a current meeting ID and non-empty data; the in-meeting count
            // falls back to 0 when its key is absent.
            if(mMachine.getVideoChat() == null || mMachine.getVideoChat().getId() == null ||
                    mMachine.getVideoChat().getId().isEmpty()){
                return;
            }
            Logger.iv("UI", "UI", "onActionUpdate " +
                    "action = " + updateAction, TAG, "[onActionUpdate] data = " + updateData);

            if (updateData == null || updateData.isEmpty()) {
                return;
            }

            JSONObject data = JsonUtils.assembleJsonObject(updateData);
            int inMeetingUserCount = JsonUtils.getInteger(data, "key_ipc_action_invite_inmeeting", 0);
            Logger.i(TAG, "[onActionUpdate] inMeetingUserCount = " + inMeetingUserCount);
            RouteBuilder builder = EasyRouter.a("/videochat/invite");
            builder.a("extra.conference.id", mMachine.getVideoChat().getId());
            // The VideoChat's group ID is what is passed as the chat ID extra.
            builder.a("extra.chat.id", mMachine.getVideoChat().getGroudId());
            builder.a("extra.inmeeting.user.count", inMeetingUserCount);
            builder.a("extra.is.meeting.invite", true);
            builder.a(CommonUtils.getAppContext());
        } else if (updateAction == 1009) {
            Logger.iv("UI", "UI", "onActionUpdate " +
                    "action = " + updateAction, TAG, "[onActionUpdate: IPC_CMD_CAMERA_OFF_PERCENT] data = " + updateData);
            if (updateData == null || updateData.isEmpty()) {
                return;
            }
            JSONObject jsonObject = JsonUtils.assembleJsonObject(updateData);
            // The percentage falls back to 0.0 when the key is absent and is passed on together
            // with the constant 2.
            float percent = JsonUtils.getFloat(jsonObject, "key_ipc_camera_off_percent", 0.0F);
            Logger.i(TAG, "[onActionUpdate: IPC_CMD_CAMERA_OFF_PERCENT] percent = " + percent);
            CameraOffTimeEvent.sendCallCameraOffTime(percent, 2);
        }

    }

    @Override
    public VideoChatStateMachine.ActionListener getActionPerformer() {
        return mBdActionPerformer;
    }

    @Override
    public VideoChatStateMachine getStateMachine() {
        return mMachine;
    }

    @Override
    public VideoChatUser get1v1Chatter() {
        return mUser;
    }

    /**
     * Reclassifies the chat, then picks the listener. SINGLE and SINGLE_BYTERTC get the default
     * performer; GROUP, GROUP_ZOOM and SINGLE_ZOOM get mActionPerformer; GROUP_BYTERTC gets the
     * meeting performer. For UNKNOWN the listener stays as it was. The log line shows the type
     * before reclassification.
     */
    public void updateActionPerformer(VideoChat chat) {
        Logger.i(TAG, "[updateActionPerformer] VideoChatType = " + mVideoChatType);
        setCurrentVideoChatType(chat);

        if (mVideoChatType == VideoChatType.SINGLE || mVideoChatType == VideoChatType.SINGLE_BYTERTC) {
            mMachine.setActionListener(mBdActionPerformer);
        }
        if (mVideoChatType == VideoChatType.GROUP || mVideoChatType == VideoChatType.GROUP_ZOOM
                || mVideoChatType == VideoChatType.SINGLE_ZOOM) {
            mMachine.setActionListener(mActionPerformer);
        }
        if (mVideoChatType == VideoChatType.GROUP_BYTERTC) {
            mMachine.setActionListener(mBdMeetingActionPerformer); //Bytertc
        }
    }

    /**
     * CALL becomes SINGLE and MEET becomes GROUP, refined by the sdk type string compared
     * case-insensitively. For MEET, a vendorType of RTC or ZOOM takes precedence over the sdk
     * string; for example, MEET with vendor ZOOM and sdk "byteRTC" gives GROUP_ZOOM. A null chat
     * or another type leaves the previous value, and a null or unrecognized sdk string keeps
     * SINGLE or GROUP.
     */
    private void setCurrentVideoChatType(VideoChat video_chat) {
        if (video_chat == null || video_chat.getType() == null) {
            Logger.e(TAG, "videochat is null");
            return;
        }
        if (video_chat.getType().getNumber() == VideoChat.Type.CALL.getNumber()) {
            mVideoChatType = VideoChatType.SINGLE;
            Logger.i(TAG, "[setCurrentVideoChatType] mVideoChatType is SINGLE");
            if (video_chat.getSdkType() == null) {
                Logger.i(TAG, "[setCurrentVideoChatType] sdk type is null");
            } else {
                if (video_chat.getSdkType().equalsIgnoreCase("zoom")) {
                    mVideoChatType = VideoChatType.SINGLE_ZOOM;
                    Logger.i(TAG, "[setCurrentVideoChatType] mVideoChatType is SINGLE_ZOOM");
                } else if (video_chat.getSdkType().equalsIgnoreCase("byteRTC")) {
                    mVideoChatType = VideoChatType.SINGLE_BYTERTC;
                    Logger.i(TAG, "[setCurrentVideoChatType] mVideoChatType is SINGLE_BYTERTC");
                }
            }
        } else if (video_chat.getType().getNumber() == VideoChat.Type.MEET.getNumber()) {
            mVideoChatType = VideoChatType.GROUP;
            Logger.i(TAG, "[setCurrentVideoChatType] mVideoChatType is GROUP");
            if (video_chat.getVendorType() == VideoChat.VendorType.RTC) {
                mVideoChatType = VideoChatType.GROUP_BYTERTC;
                Logger.i(TAG, "[setCurrentVideoChatType] mVideoChatType is GROUP_BYTERTC by vendorType");
                return;
            }
            if (video_chat.getVendorType() == VideoChat.VendorType.ZOOM) {
                mVideoChatType = VideoChatType.GROUP_ZOOM;
                Logger.i(TAG, "[setCurrentVideoChatType] mVideoChatType is GROUP_ZOOM by vendorType");
                return;
            }
            if (video_chat.getSdkType() == null) {
                Logger.i(TAG, "[setCurrentVideoChatType] sdk type is null");
            } else {
                if (video_chat.getSdkType().equalsIgnoreCase("zoom")) {
                    mVideoChatType = VideoChatType.GROUP_ZOOM;
                    Logger.i(TAG, "[setCurrentVideoChatType] mVideoChatType is GROUP_ZOOM");
                } else if (video_chat.getSdkType().equalsIgnoreCase("byteRTC")) {
                    mVideoChatType = VideoChatType.GROUP_BYTERTC;
                    Logger.i(TAG, "[setCurrentVideoChatType] mVideoChatType is GROUP_BYTERTC");
                }
            }
        }
    }

    /**
     * Sets the type without touching the machine's action listener.
     */
    public void setCurrentVideoChatType(VideoChatType type) {
        mVideoChatType = type;
    }

    @Override
    public VideoChatType getCurrentVideoChatType() {
        return mVideoChatType;
    }

    public void setShareCard(boolean share) {
        mShareCard = share;
    }

    public boolean isShareCard() {
        return mShareCard;
    }

    public void setCurrentChatID(String id) {
        mChatId = id;
    }

    public String getCurrentChatID() {
        return mChatId;
    }

    public void setSecretChat(boolean secretChat) {
        mIsSecretChat = secretChat;
    }

    public boolean isSecretChat() {
        return mIsSecretChat;
    }

    /**
     * Returns false when the machine or its state is missing, or when it sits in InitState and no
     * user-launched call is flagged; any other state counts as ongoing.
     */
    public boolean isVideoChatOngoing() {
        if (getStateMachine() == null) {
            return false;
        }
        IState currentState = getStateMachine().getState();
        if (currentState == null) {
            return false;
        }
        if (currentState instanceof VideoChatStateMachine.InitState) {
            //处于初始化状态，并且用户没发起过通话，证明通话其实已经销毁了
            if (!isUserLaunchedVC()) {
                return false;
            }
        }
        Logger.i(TAG, "[isVideoChatOngoing] current state is " + currentState);
        return true;
    }

    /**
     * Read by isVideoChatOngoing; resetVideoChat does not clear it, so it keeps its value until
     * set again.
     */
    public void setUserLaunchedVC(boolean launched) {
        mUserLaunched = launched;
    }

    public boolean isUserLaunchedVC() {
        return mUserLaunched;
    }

    /**
     * Kept across resetVideoChat; only this setter changes it.
     */
    public void setMeetingTopic(String meetingTopic) {
        mTopic = meetingTopic;
    }

    public String getMeetingTopic() {
        return mTopic;
    }
}
