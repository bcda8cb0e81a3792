/*
 * Implements IVideoChatService as a lazily created singleton that connects the video chat engine
 * (VideoChatManager, the state machine, VideoConferencePushService) to the app's chat, chatter,
 * feature-gating, NTP, VoIP and websocket services, which are bound into its fields at
 * construction. The user actions startCall, launchMeeting and launchVideoMeeting each check the
 * network and run initVideoChat. Each then refuses if a video chat or VoIP call is already active,
 * and otherwise hands a JSON parameter bag to VideoChatManager. Several package-private methods
 * take untyped Object payloads, build protobuf requests and send them through SdkSender, and many
 * report results back as numbered VideoChatManager push events, toasts and statistics. The
 * multiVideoChatCallback field carries one pending multi-person launch across these asynchronous
 * steps, and isMainProcessStart marks the first client registration after showVideoChatList.
 */
package com.ss.android.lark.videochat.service.impl;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.lark.pb.ActionTime;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.CreateVideoChatRequest;
import com.bytedance.lark.pb.GetRTCDNSRequest;
import com.bytedance.lark.pb.GetRTCDNSResponse;
import com.bytedance.lark.pb.HostManageResponse;
import com.bytedance.lark.pb.ParticipantChangeSettingsRequest;
import com.bytedance.lark.pb.ParticipantChangeSettingsResponse;
import com.bytedance.lark.pb.ParticipantSettings;
import com.bytedance.lark.pb.PullVideoChatConfigRequest;
import com.bytedance.lark.pb.PullVideoChatConfigResponse;
import com.bytedance.lark.pb.RegisterClientInfoRequest;
import com.bytedance.lark.pb.RegisterClientInfoResponse;
import com.bytedance.lark.pb.UpdateVideoChatRequest;
import com.bytedance.lark.pb.VideoChatFeedbackRequest;
import com.bytedance.lark.pb.VideoChatFeedbackResponse;
import com.bytedance.lark.pb.VideoChatInfo;
import com.bytedance.lark.pb.VideoChatSettings;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.annotation.BindModule;
import com.ss.android.lark.module.api.ModuleBinder;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.setting.service.INtpService;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.videochat.debug.VideoChatDebugService;
import com.ss.android.lark.videochat.entity.VideoChatConfig;
import com.ss.android.lark.videochat.meeting.VideoMeetingController;
import com.ss.android.lark.videochat.meeting.widget.MultiMeetingDialog;
import com.ss.android.lark.videochat.service.IVideoChatService;
import com.ss.android.lark.voip.service.IVoIpCall;
import com.ss.android.lark.voip.service.IVoIpModule;
import com.ss.android.lark.wschannel.service.IWschannelModule;
import com.ss.android.lark.wschannel.service.IWschannelService;
import com.ss.android.lark.wschannel.service.WSConnState;
import com.ss.android.util.DevEnvUtil;
import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.business.bytertc.meeting.manage.HostManageRequest;
import com.ss.android.vc.business.bytertc.meeting.manage.ParticipantSettingRequest;
import com.ss.android.vc.core.UIThreadDispatcher;
import com.ss.android.vc.entity.FeedbackBean;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.RtcDnsInfo;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.statemachine.IState;
import com.ss.android.vc.service.statemachine.VideoChatStateEngine;
import com.ss.android.vc.service.statemachine.VideoChatStateMachine;
import com.ss.android.vc.statistics.CallDialingEvent;
import com.ss.android.vc.statistics.CallFailEvent;
import com.ss.android.vc.statistics.MeetingFailEvent;
import com.ss.android.vc.statistics.monitor.MeetingErrorMonitor;
import com.ss.android.vc.statistics.monitor.MeetingFailCreateMonitor;
import com.ss.android.vc.view.LoadingDialog;
import com.ss.video.rtc.engine.RtcEngine;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 音视频会议 服务实现
 * <p>
 * General:
 * 1. VideoChat相关业务（通信、Push、加入音视频、选人等）
 * 2. Feature Gating控制入口及公共逻辑
 */
public class VideoChatService implements IVideoChatService {

    private static final String TAG = "VideoChatService";
    @BindModule(module = IVoIpModule.class)
    IVoIpCall voIpCall;
    /**
     * Used only by showVideoChatList, which adds a new connection listener on every call.
     */
    @BindModule(module = IWschannelModule.class)
    IWschannelService wsChannelService;
    @BindModule(module = IChatModule.class)
    IChatterNameService chatterNameService;
    /**
     * Supplies the NTP time sent as the start time in create requests and as the accept time in
     * ACCEPT update requests.
     */
    @BindModule(module = ISettingModule.class)
    INtpService ntpService;
    @BindModule(module = IChatModule.class)
    IChatterService chatterService;
    @BindModule(module = IChatModule.class)
    IChatService chatService;
    /**
     * Gates releaseVideoChat with byteview.enable, and chooses the entry path in startVideoChat
     * with two further flags.
     */
    @BindModule(module = IFeatureGatingModule.class)
    IFeatureGatingService featureGatingService;
    //初始化标记
    private boolean isMainProcessStart = false;
    /**
     * The listener for the pending multi-person launch. launchMeeting and launchVideoMeeting set
     * it after their busy check. A failed or null createVideoChat result clears it, and so does
     * hideGroupChatLoading. Only one is held, so a new launch overwrites the previous one.
     */
    private MultiVideoChatCallback multiVideoChatCallback;
    /**
     * Owns the initialized flag that joinVideoChat, isVideoChatMinimized, showFloatingWindow and
     * resumeVideoChat read or clear, and performs initVideoChat.
     */
    private VideoChatInitor videoChatInitor = new VideoChatInitor();

    /**
     * Holder for the lazy singleton. The JVM initializes this class, and so constructs the
     * instance, the first time getInstance touches it. Class initialization runs once even under
     * concurrent calls.
     */
    static final class HOLDER {
        //单例
        private static final VideoChatService instance = new VideoChatService();
    }

    public static VideoChatService getInstance() {
        return HOLDER.instance;
    }

    /**
     * Private, so getInstance is the only way to get the service. It binds the module service
     * fields before any method can use them.
     */
    private VideoChatService() {
        ModuleBinder.bindAll(this);
    }

    /**
     * Initializes only when videoChatInitor reports it is not yet initialized: first the base
     * setup, then setupVideoChat with an empty JSON object as its configuration. Later calls do
     * nothing until resumeVideoChat or showFloatingWindow clears the flag.
     */
    @Override
    public void joinVideoChat(Context context) {
        if (!videoChatInitor.isInitialized()) {
            VCLog.info(TAG, "[initInVideoChatProcess]");
            videoChatInitor.initBaseVideoChat(context);
            videoChatInitor.setupVideoChat(context, "{}");
        }
    }

    /**
     * Unlike joinVideoChat, this runs initBaseVideoChat unconditionally. It also sets
     * isMainProcessStart, so the next registration done by releaseVideoChat reports a main-process
     * start.
     */
    @Override
    public void showVideoChatList(Context context) {
        VCLog.info(TAG, "[initInMainProcess]");
        isMainProcessStart = true;
        videoChatInitor.initBaseVideoChat(context);
        VideoConferencePushService.getInstance().init();
        // the engine set up for the signed-in user (none: nothing), so that it hears the server's calls
        initVideoChat(context, null);

        // 监听与服务端链接状态
        wsChannelService.addConnStateListener(new WSConnState.ConnStateListener() {
            @Override
            public void onConnStateChanged(WSConnState.ConnState connState) {
                VCLog.info(TAG, "[onConnStateChanged] state = " + connState);
                // Every transition into Connected, reconnects included, re-registers the client
                // state through releaseVideoChat. Other states are only logged.
                if (connState == WSConnState.ConnState.Connected) {
                    releaseVideoChat();
                }
            }
        });
    }

    /**
     * Creates a fresh VideoChatPush and registers its push listeners. No reference to it is kept
     * here.
     */
    @Override
    public void endVideoChat() {
        VCLog.info(TAG, "[registerPush]");
        new VideoChatPush().registerPushListeners();
    }

    /**
     * Reports only VideoChatManager's ongoing flag. Unlike the launch methods, it does not consult
     * voIpCall.
     */
    @Override
    public boolean isInCall() {
        return VideoChatManager.getInstance().isVideoChatOngoing();
    }

    @Override
    public void releaseVideoChat() {
        // With byteview.enable off, this returns before registering and before clearing
        // isMainProcessStart, so the flag stays set for a later call.
        if (!featureGatingService.isEnabled("byteview.enable")) {
            VCLog.error(TAG, ": [checkStateRecovery] Feature Gating Closed");
            return;
        }

        // Maps the current state-machine state to the participant status sent to the server. No
        // machine or InitState gives IDLE, CallingState gives CALLING, OnTheCallState gives
        // ON_THE_CALL and RingingState gives RINGING. Any other state leaves UNKNOWN.
        VideoChatStateMachine stateMachine = VideoChatStateEngine.getInstance().getStateMachine();
        Participant.Status status = Participant.Status.UNKNOWN;
        if (stateMachine == null) {
            status = Participant.Status.IDLE;
        } else {
            IState state = stateMachine.getState();
            if (state instanceof VideoChatStateMachine.InitState) {
                status = Participant.Status.IDLE;
            } else if (state instanceof VideoChatStateMachine.CallingState) {
                status = Participant.Status.CALLING;
            } else if (state instanceof VideoChatStateMachine.OnTheCallState) {
                status = Participant.Status.ON_THE_CALL;
            } else if (state instanceof VideoChatStateMachine.RingingState) {
                status = Participant.Status.RINGING;
            }
        }
        VCLog.info(TAG, "[checkStateRecovery] isMainProcessStart = " + isMainProcessStart);
        // getInstance() is this same singleton. The flag is passed by value into the request
        // before the reset below, so only this registration carries it.
        getInstance().registerClientInfo(status, isMainProcessStart, new IGetDataCallback<VideoChat>() {
            @Override
            public void onSuccess(VideoChat videoChat) {
                // 请求注册成功
                if (videoChat != null) {
                    VCLog.info(TAG, "[checkStateRecovery] onSuccess, videochat not null");
                    // A non-null VideoChat in the response is flagged as an offline recovery and
                    // handed to VideoConferencePushService.handleVideoChat. A null one is only
                    // logged.
                    videoChat.setIsOfflineRecovery(true);
                    VideoConferencePushService.getInstance().handleVideoChat(videoChat);
                } else {
                    VCLog.info(TAG, "[checkStateRecovery] onSuccess, videochat = null");
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // 请求注册失败
                VCLog.error(TAG, "[checkStateRecovery] err = " + errorResult);
            }
        });
        // Cleared right after sending, so later reconnects register with false until
        // showVideoChatList sets it again.
        isMainProcessStart = false;
    }

    @Override
    public void startCall(Chatter user, String chatId, int source, boolean isSecret) {
        // The network check is skipped when the app context is null, and the call then proceeds to
        // initialization without a toast.
        if (CommonConstants.getAppContext() != null && !NetworkUtils.isNetworkAvailable(CommonConstants.getAppContext())) {
            UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_VideoChat_NetworkUnAvailable);
            return;
        }
        VCLog.info(TAG, "[launchVideoChat] init, source = " + source + ", isSecretChat = " + isSecret);
        // 初次打电话，变量初始化
        CallDialingEvent.reset();
        // Dialing statistics are reset and their start time stamped before initVideoChat, ahead of
        // the asynchronous initialization and the busy check.
        CallDialingEvent.initStartDialTime();
        //发起视频通话
        initVideoChat(CommonConstants.getAppContext(), new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                VCLog.info(TAG, "[launchVideoChat] [initVideoChat] success");
                // The busy check runs only after initialization succeeds. It covers both an
                // ongoing video chat and a VoIP call, and in either case only a toast is shown.
                if (VideoChatManager.getInstance().isVideoChatOngoing() || voIpCall.isInCall()) {
                    VCLog.error(TAG, "[launchVideoChat] 目前已经有会议进行中");
                    UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_VideoChat_HostBusy);
                    return;
                }
                VideoChatDebugService.getInstance().toggleAssistView(CommonConstants.getAppContext());

                VideoConferenceStatistics.sendEvent("vc_monitor_caller_start", VideoConferenceStatistics.withCommonParams(null, "call"));
                // Type 2000 is the value createVideoChat maps to a CALL. The chat id is added only
                // for a secret chat, which matches createVideoChat reading key_chat_id only when
                // key_chat_is_secret is true.
                JSONObject jb = new JSONObject();
                jb.put("key_createvc_params_type", 2000);
                jb.put("key_chatter_id", user.getId());
                jb.put("key_chatter_name", chatterNameService.getDisplayName(user, IChatterNameService.NameDisplayRule.ALIAS_NAME));
                jb.put("key_chatter_avartar_key", user.getAvatarKey());
                jb.put("key_chat_is_secret", isSecret);
                if (isSecret) {
                    jb.put("key_chat_id", chatId);
                }
                Logger.il("Entry", "UI", "launchCall uid = " + user.getId() + ", staging = " + isStagingEnv(), TAG,
                        "[launchVideoChat] uid = " + user.getId());
                VideoChatManager.getInstance().launchVideoChat(jb);
                // org.json is used here because its put declares JSONException. A failure skips
                // only the vc_call_click event, since the call has already been launched.
                org.json.JSONObject jo = new org.json.JSONObject();
                try {
                    jo.put("call_click_source", source);
                    VideoConferenceStatistics.sendEvent("vc_call_click", VideoConferenceStatistics.withCommonParams(jo, "call"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // An initialization failure is only logged, and the user sees no toast.
                Logger.il("Entry", "Entry", "launchVideoChat fail uid = " + user.getId(), TAG,
                        "[launchVideoChat] init fail!!! uid = " + user.getId());
            }
        });

    }

    /**
     * Returns videoChatInitor's initialized flag, the same flag joinVideoChat checks and
     * showFloatingWindow and resumeVideoChat clear.
     */
    @Override
    public boolean isVideoChatMinimized() {
        return videoChatInitor.isInitialized();
    }

    @Override
    public void showFloatingWindow() {
        // Acts only while initialized: it sends push event 211 with no payload and then clears the
        // flag, so a repeated call does nothing.
        if (videoChatInitor.isInitialized()) {
            VideoChatManager.getInstance().onPushEvent(211, null);
            videoChatInitor.setInitialized(false);
        }
    }

    @Override
    public void resumeVideoChat() {
        // Tears down unconditionally: it releases the push service, uninitializes VideoChatManager
        // and clears the flag, so the next joinVideoChat runs its initialization again.
        VideoConferencePushService.getInstance().release();
        VideoChatManager.getInstance().unInit();
        videoChatInitor.setInitialized(false);
    }

    @Override
    public void pauseVideoChat() {
        LoadingDialog.dismissNow();
    }

    /**
     * Only shows a LoadingDialog for the given id, and no request is made here. pauseVideoChat
     * dismisses it through LoadingDialog.dismissNow.
     */
    @Override
    public void joinVideoChatById(Context context, String id) {
        LoadingDialog.show(context, id);
    }

    @Override
    public void clearVideoChatCache() {
        // getRtcDnsInfo returns its result directly. The map reaches RtcEngine only when it is
        // non-empty, so a null response, a null map or an empty map leaves the engine untouched.
        RtcDnsInfo rtcDnsInfo = getRtcDnsInfo();
        if (rtcDnsInfo != null && rtcDnsInfo.getHostIps() != null) {
            Log.i(TAG,"RtcDnsInfo: "+rtcDnsInfo.getHostIps());
            if (rtcDnsInfo.getHostIps().size() > 0) {
                RtcEngine.setDnsResults(rtcDnsInfo.getHostIps());
            }
        }
    }

    /**
     * 发起邀请功能(发起音视频会议的前置UI操作)
     */
    public void launchInvite(Activity activity, String chatId) {
        // Opens the invite route with the chat id as extra.chat.id. No request is sent from here.
        EasyRouter.build("/videochat/invite")
                .withString("extra.chat.id", chatId)
                .open(activity);
    }

    /**
     * 注册客户端的状况
     *
     * @param status      当前所处的状态
     * @param isDownPlay  是否为主进程刚启动后的注册
     */
    void registerClientInfo(Participant.Status status, boolean isDownPlay,
                            IGetDataCallback<VideoChat> getCallback) {
        // The local status is converted to the protocol enum by its number, so both enums must use
        // the same numbers for the status to carry over.
        RegisterClientInfoRequest.Builder builder = new RegisterClientInfoRequest.Builder();
        builder.status(com.bytedance.lark.pb.Participant.Status.fromValue(status.getNumber()));
        builder.isMainProcessStart(isDownPlay);
        SdkSender.sendRequestAsync(Command.REGISTER_CLIENT_INFO, builder, getCallback, new SdkSender.IParser<VideoChat>() {
            @Override
            public VideoChat parse(byte[] bytes) throws IOException {
                RegisterClientInfoResponse response = RegisterClientInfoResponse.ADAPTER.decode(bytes);
                // response.info becomes the VideoChat passed to getCallback.onSuccess.
                // releaseVideoChat treats null there as nothing to recover.
                return ModelParserVideoChat.toVideoChat(response.info);
            }
        });
    }


    /**
     * Listener for one multi-person launch, held in multiVideoChatCallback. onHostBusy comes from
     * the launch methods, and onVideoChatCreated and onVideoChatFailed come from createVideoChat's
     * result. onShowLoading and onHideLoading come from showGroupChatLoading and
     * hideGroupChatLoading.
     */
    public interface MultiVideoChatCallback {
        void onVideoChatFailed();

        void onVideoChatCreated(String chatId);

        void onShowLoading();

        void onHideLoading();

        void onHostBusy();
    }

    /**
     * 用户点击发起多人会议
     * 选人后群聊发起多人会议
     */
    public void launchMeeting(List<String> userIds, String chatId, boolean isLive, MultiVideoChatCallback callback) {
        if (CommonConstants.getAppContext() != null && !NetworkUtils.isNetworkAvailable(CommonConstants.getAppContext())) {
            UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_VideoChat_NetworkUnAvailable);
            return;
        }
        VCLog.info(TAG, "[launchVideoChatEx] init");
        //发起视频通话
        initVideoChat(CommonConstants.getAppContext(), new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                VCLog.info(TAG, "[launchVideoChatEx] [initVideoChat] success");
                if (VideoChatManager.getInstance().isVideoChatOngoing() || voIpCall.isInCall()) {
                    VCLog.error(TAG, "[launchVideoChatEx] in meeting now!!!");
                    UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_VideoChat_HostBusy);
                    callback.onHostBusy();
                    return;
                }
                VideoChatDebugService.getInstance().toggleAssistView(CommonConstants.getAppContext());

                // Stored only after the busy check passes, replacing any earlier pending callback.
                // A busy host gets onHostBusy without the callback being stored.
                multiVideoChatCallback = callback;

                VideoConferenceStatistics.sendEvent("vc_monitor_caller_start", VideoConferenceStatistics.withCommonParams(null, "meeting"));
                JSONObject jb = new JSONObject();
                // Type 2001 tells createVideoChat to read the group id, share flag and sdk type.
                // With the ZOOM vendor and no topic key, createVideoChat builds the topic from the
                // current user's display name.
                jb.put("key_createvc_params_type", 2001);
                jb.put("key_createvc_params_participants", userIds);
                jb.put("key_createvc_params_groupid", chatId);
                jb.put("key_createvc_params_share", isLive);
                jb.put("key_createvc_params_sdk_type", VideoChat.VendorType.ZOOM.getNumber());
                Logger.il("Entry", "UI", "launchMeet groupId = " + chatId + ", staging = " + isStagingEnv(), TAG,
                        "[launchVideoChatEx] groupId = " + chatId);
                VideoChatManager.getInstance().onPushEvent(100, jb);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Unlike launchVideoMeeting, an initialization failure here does not notify the
                // callback.
                Logger.il("Entry", "Entry", "launchVideoMeeting fail groupId = " + chatId, TAG,
                        "[launchVideoChatEx] init fail!!!groupId = " + chatId);
            }
        });
    }

    /**
     * 用户点击发起多人会议
     * 选人后群聊发起多人会议
     */
    public void launchVideoMeeting(List<String> userIds, String chatId, boolean isLive, String topic,
                                   MultiVideoChatCallback callback) {
        if (CommonConstants.getAppContext() != null && !NetworkUtils.isNetworkAvailable(CommonConstants.getAppContext())) {
            UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_VideoChat_NetworkUnAvailable);
            return;
        }
        VCLog.info(TAG, "[launchVideoMeeting] init");
        //发起视频通话
        initVideoChat(CommonConstants.getAppContext(), new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                VCLog.info(TAG, "[launchVideoMeeting] [initVideoChat] success");
                if (VideoChatManager.getInstance().isVideoChatOngoing() || voIpCall.isInCall()) {
                    VCLog.error(TAG, "[launchVideoMeeting] in meeting now!!!");
                    UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_VideoChat_HostBusy);
                    callback.onHostBusy();
                    return;
                }
                VideoChatDebugService.getInstance().toggleAssistView(CommonConstants.getAppContext());

                multiVideoChatCallback = callback;

                VideoConferenceStatistics.sendEvent("vc_monitor_caller_start", VideoConferenceStatistics.withCommonParams(null, "meeting"));
                JSONObject jb = new JSONObject();
                jb.put("key_createvc_params_type", 2001);
                jb.put("key_createvc_params_participants", userIds);
                jb.put("key_createvc_params_groupid", chatId);
                jb.put("key_createvc_params_share", isLive);
                jb.put("key_createvc_params_topic", topic);
                // The RTC vendor makes createVideoChat take its topic from
                // key_createvc_params_topic instead of building one.
                jb.put("key_createvc_params_sdk_type", VideoChat.VendorType.RTC.getNumber());
                Logger.il("Entry", "UI", "launchMeet groupId = " + chatId + ", staging = " + isStagingEnv(), TAG,
                        "[launchVideoMeeting] groupId = " + chatId + ",topic = " + topic);
                VideoChatManager.getInstance().onPushEvent(100, jb);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Logger.il("Entry", "Entry", "launchVideoMeeting fail groupId = " + chatId, TAG,
                        "[launchVideoMeeting] init fail!!!groupId = " + chatId);
                // An initialization failure also reaches the caller through onHostBusy.
                // multiVideoChatCallback is set only on success, so the stored callback is
                // unchanged.
                callback.onHostBusy();
            }
        });
    }

    public void openMeeting(Activity activity, String chatId) {
        VideoMeetingController.gotoVideoMeetingEditPage(activity, chatId);
    }

    /**
     * 点击电话，触发视频会议
     */
    @Override
    public void startVideoChat(final Activity activity, final String chatId, boolean isVideoChat) {
        // hasInvite needs a non-video request and byteview.meeting.android. hasZoom follows
        // byteview.meeting.android.bytertc. Without hasInvite, openMeeting runs only if hasZoom
        // holds, and otherwise nothing happens. With hasInvite but no hasZoom, launchInvite runs.
        // With both, the dialog lets the user pick either path. Example: isVideoChat true with the
        // bytertc flag on goes straight to openMeeting.
        boolean hasInvite = false;
        if (!isVideoChat && featureGatingService.isEnabled("byteview.meeting.android")) {
            hasInvite = true;
        }
        boolean hasZoom = featureGatingService.isEnabled("byteview.meeting.android.bytertc");
        if (!hasInvite) {
            if (hasZoom) {
                openMeeting(activity, chatId);
            }
            return;
        }
        if (!hasZoom) {
            launchInvite(activity, chatId);
            return;
        }

        new MultiMeetingDialog(activity).setClickListener(new MultiMeetingDialog.IMultiMeetingClickListener() {
            @Override
            public void onZoomMeetingClick() {
                launchInvite(activity, chatId);
            }

            @Override
            public void onLarkMeetingClick() {
                openMeeting(activity, chatId);
            }
        }).show();
    }

    /**
     * 拉取客户端的配置信息
     */
    public VideoChatConfig pullVideoChatConfig() {
        // SdkSender.sendRequest returns the parsed value to the caller instead of using a
        // callback. The parser copies the two participant limits and four heartbeat timings into
        // VideoChatConfig.
        PullVideoChatConfigRequest.Builder builder = new PullVideoChatConfigRequest.Builder();
        return SdkSender.sendRequest(Command.PULL_VIDEO_CHAT_CONFIG, builder, new SdkSender.IParser<VideoChatConfig>() {
            @Override
            public VideoChatConfig parse(byte[] bytes) throws IOException {
                PullVideoChatConfigResponse response = PullVideoChatConfigResponse.ADAPTER.decode(bytes);
                VideoChatConfig config = new VideoChatConfig();
                config.setMaxParticipantCount(response.max_participant_count);
                config.setRtcMaxParticipantCount(response.rtc_max_participant_count);
                config.setMeetingHeartbeatCycle(response.meeting_heartbeat_cycle);
                config.setMeetingHeartbeatExpiredTime(response.meeting_heartbeat_expired_time);
                config.setCallHeartbeatCycle(response.call_heartbeat_cycle);
                config.setCallHeartbeatExpiredTime(response.call_heartbeat_expired_time);
                return config;
            }
        });
    }

    /**
     * 根据传入的参数异步创建音视频通话或会议
     */
    void createVideoChat(Object data) {
        // A payload that is not an org.json.JSONObject fails this cast with ClassCastException. A
        // null payload returns without sending a request.
        org.json.JSONObject jaVcParams = (org.json.JSONObject) data;
        if (jaVcParams == null) {
            return;
        }

        List<String> participants = null;
        String groupId = "";
        int videoChatType;
        VideoChat.Type type = VideoChat.Type.UNKNOWN;
        boolean isLive = false;
        String topic = "";
        int vendorType = VideoChat.VendorType.UNKNOWN_VENDOR_TYPE.getNumber();
        // A missing key throws JSONException, which is only logged. Fields read before the missing
        // key keep their values, the rest keep the defaults above, and the request is still sent.
        try {
            participants = (List<String>) jaVcParams.get("key_createvc_params_participants");
            videoChatType = jaVcParams.getInt("key_createvc_params_type");

            //根据vcType赋值创建的VC类型
            if (videoChatType == 2001) {
                // Meeting branch. For RTC the topic comes from the payload. Otherwise it is the
                // current user's display name followed by the video chat title string, or the
                // title alone when there is no current user.
                groupId = jaVcParams.getString("key_createvc_params_groupid");
                type = VideoChat.Type.MEET;
                isLive = jaVcParams.getBoolean("key_createvc_params_share");
                vendorType = jaVcParams.getInt("key_createvc_params_sdk_type");
                if (VideoChat.VendorType.RTC.getNumber() == vendorType) {
                    topic = jaVcParams.optString("key_createvc_params_topic");
                } else {
                    Chatter currUser = chatterService.getCurrentUser();
                    if (currUser != null) {
                        topic = chatterNameService.getDisplayName(currUser, IChatterNameService.NameDisplayRule.NAME) +
                                CommonConstants.getAppContext().getString(R.string.Lark_VideoChat_VideoChatTitle);
                    } else {
                        topic = CommonConstants.getAppContext().getString(R.string.Lark_VideoChat_VideoChatTitle);
                    }
                }
            } else if (videoChatType == 2000) {
                // Call branch. The chat id is read only for a secret chat. A type other than 2001
                // or 2000 leaves the type UNKNOWN and still sends a request.
                type = VideoChat.Type.CALL;
                boolean isSecretChat = jaVcParams.getBoolean("key_chat_is_secret");
                if (isSecretChat)
                    groupId = jaVcParams.getString("key_chat_id");
            }
        } catch (JSONException e) {
            VCLog.error(TAG, "[createVideoChat] exception = " + e);
        }

        // Copied into a final local so the anonymous callback can read it.
        final VideoChat.Type callType = type;
        // The start time sent to the server comes from ntpService, not from the device clock.
        long startTime = ntpService.getNtpTime();
        IGetDataCallback<VideoChat> iCallback = new IGetDataCallback<VideoChat>() {
            @Override
            public void onSuccess(VideoChat videoChat) {
                VCLog.info(TAG, "[createVideoChat] onSuccess");
                // Event 116 is sent on every success, even with a null VideoChat, before the
                // callback is notified.
                VideoChatManager.getInstance().onPushEvent(116, videoChat);
                if (videoChat != null) {
                    VCLog.info(TAG, "[createVideoChat]  onSuccess id = " + videoChat.getId());
                    // On creation the callback is kept, so a later hideGroupChatLoading can still
                    // call onHideLoading. On a null result the callback gets onVideoChatFailed and
                    // is dropped.
                    if (multiVideoChatCallback != null) {
                        multiVideoChatCallback.onVideoChatCreated(videoChat.getId());
                    }
                } else {
                    VCLog.info(TAG, "[createVideoChat] onSuccess videochat is null");
                    if (multiVideoChatCallback != null) {
                        multiVideoChatCallback.onVideoChatFailed();
                        multiVideoChatCallback = null;
                    }
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                VCLog.error(TAG, "[createVideoChat] err = " + errorResult);
                // 发起通话失败
                VideoChatManager.getInstance().onPushEvent(113, null);
                MeetingFailCreateMonitor.sendFailCreate(callType, errorResult == null ? 0 : errorResult.getErrorCode());
                // 220001是有人正在参加语音聊天，请稍后再试
                if (errorResult != null && errorResult.getErrorCode() == 220001) {
                    // In each specific-code branch, only a CALL records a numbered CallFailEvent.
                    // Every other type sends sendOtherMeetingFail.
                    if (callType == VideoChat.Type.CALL) {
                        CallFailEvent.sendCallFail(4);
                    } else {
                        MeetingFailEvent.sendOtherMeetingFail();
                    }
                    UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_VideoChat_HostBusy);
                } else if (errorResult != null && errorResult.getErrorCode() == 220002) {
                    if (callType == VideoChat.Type.CALL) {
                        CallFailEvent.sendCallFail(3);
                    } else {
                        MeetingFailEvent.sendOtherMeetingFail();
                    }
                    UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_VideoChat_ClientVersionLow);
                } else if (errorResult != null && errorResult.getErrorCode() == 220005) {
                    if (callType == VideoChat.Type.CALL) {
                        CallFailEvent.sendCallFail(5);
                    } else {
                        MeetingFailEvent.sendOtherMeetingFail();
                    }
                    UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_VideoChat_HostVersionLow);
                } else if (errorResult != null && errorResult.getErrorCode() == 220003) {
                    if (callType == VideoChat.Type.CALL) {
                        CallFailEvent.sendCallFail(2);
                    } else {
                        MeetingFailEvent.sendOtherMeetingFail();
                    }
                    UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_VideoChat_CalleeBusy);
                } else if (errorResult != null && (errorResult.getErrorCode() == 10008
                        || errorResult.getErrorCode() == 10009)) {
                    if (callType == VideoChat.Type.CALL) {
                        CallFailEvent.sendCallFail(1);
                    } else {
                        MeetingFailEvent.sendOtherMeetingFail();
                    }
                    UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_Legacy_NetConnectionError);
                } else {
                    if (callType == VideoChat.Type.CALL) {
                        // Fallback for a CALL uses the code range. Example: code 220004 matches no
                        // branch above, falls in 220000 to 229999 and sends 6. Code 10500 sends 7.
                        // A null errorResult sends 100, and the toast then shows error code 0.
                        if (errorResult != null && errorResult.getErrorCode() >= 220000 && errorResult.getErrorCode() < 230000) {
                            CallFailEvent.sendCallFail(6);
                        } else if (errorResult != null && errorResult.getErrorCode() >= 10000 && errorResult.getErrorCode() < 11000) {
                            CallFailEvent.sendCallFail(7);
                        } else {
                            CallFailEvent.sendCallFail(100);
                        }
                    } else {
                        MeetingFailEvent.sendOtherMeetingFail();
                    }
                    UIToast.showToast(CommonConstants.getAppContext(),
                            UIHelper.mustacheFormat(R.string.Lark_VideoChat_OperationFailed,
                                    "error_code", Integer.toString(errorResult != null ? errorResult.getErrorCode() : 0)));
                }

                // Every error ends the pending multi-person launch: the callback gets
                // onVideoChatFailed and is dropped.
                if (multiVideoChatCallback != null) {
                    multiVideoChatCallback.onVideoChatFailed();
                    multiVideoChatCallback = null;
                }
            }
        };

        // Camera and microphone start unmuted both in the chat settings and in this participant's
        // settings. The topic is sent both inside the settings and on the request.
        VideoChatSettings videoChatSettings = new VideoChatSettings.Builder()
                .isCameraMuted(false)
                .isMicrophoneMuted(false)
                .topic(topic).build();
        ParticipantSettings participantSettings = new ParticipantSettings.Builder()
                .isCameraMuted(false)
                .isMicrophoneMuted(false).build();
        // type and vendorType are converted by number. participants stays null if reading it
        // failed.
        CreateVideoChatRequest.Builder builder = new CreateVideoChatRequest.Builder()
                .participantIds(participants)
                .type(VideoChatInfo.Type.fromValue(type.getNumber()))
                .topic(topic)
                .vendorType(VideoChatInfo.VendorType.fromValue(vendorType))
                .settings(videoChatSettings)
                .participantSettings(participantSettings)
                .groupId(groupId)
                .actionTime(new ActionTime.Builder().startTime(startTime).build())
                .isShare(isLive);
        // The create response decodes directly as VideoChatInfo, unlike registerClientInfo, whose
        // response wraps it in info.
        SdkSender.sendRequestAsync(Command.CREATE_VIDEO_CHAT, builder, iCallback, new SdkSender.IParser<VideoChat>() {
            @Override
            public VideoChat parse(byte[] bytes) throws IOException {
                VideoChatInfo videoChatInfo = VideoChatInfo.ADAPTER.decode(bytes);
                return ModelParserVideoChat.toVideoChat(videoChatInfo);
            }
        });
    }

    /**
     * 根据传入的参数异步更新音视频通话状态
     */
    void updateVideoChat(Object data) {
        org.json.JSONObject jaVcParams = (org.json.JSONObject) data;
        if (jaVcParams == null) {
            return;
        }

        String conferenceId = "";
        int type = -1;
        boolean isCameraMuted = false;
        boolean isMicrophoneMuted = false;
        // Unlike createVideoChat, a missing id or action aborts without a request. The two mute
        // flags are optional, and org.json optBoolean reads them as false when absent.
        try {
            conferenceId = jaVcParams.getString("key_createvc_params_vcid");
            type = jaVcParams.getInt("key_updatevc_params_action");
            isCameraMuted = jaVcParams.optBoolean("key_updatevc_params_is_camera_muted");
            isMicrophoneMuted = jaVcParams.optBoolean("key_updatevc_params_is_microphone_muted");
            VCLog.info(TAG, "[updateVideoChat] action = " + type + ", conferenceId = " + conferenceId);
        } catch (JSONException e) {
            VCLog.error(TAG, "[updateVideoChat] exception = " + e);
            return;
        }

        long startTime = ntpService.getNtpTime();
        // The same action number gives the local enum used by the callbacks and the protocol enum
        // put on the request.
        final VideoChat.UpdateVideoChatAction action = VideoChat.UpdateVideoChatAction.forNumber(type);
        IGetDataCallback<String> iCallback = new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only ACCEPT outcomes are reported. Success sends event 144, and failure sends
                // event 145, a failAccept monitor event and a toast. Other actions are only
                // logged.
                if (action == VideoChat.UpdateVideoChatAction.ACCEPT) {
                    VideoChatManager.getInstance().onPushEvent(144, null);
                }
                VCLog.info(TAG, "[updateVideoChat] onSuccess: " + result);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (action == VideoChat.UpdateVideoChatAction.ACCEPT) {
                    VideoChatManager.getInstance().onPushEvent(145, null);
                    MeetingErrorMonitor.sendMeetingErrorMonitor("failAccept");
                    UIToast.showToastRes(CommonConstants.getAppContext(), R.string.connection_interrupted);
                }
                VCLog.error(TAG, "[updateVideoChat] onError: " + errorResult);
            }
        };

        // ParticipantSettings is built positionally, with the microphone flag first and then the
        // camera flag.
        UpdateVideoChatRequest.Builder builder = new UpdateVideoChatRequest.Builder()
                .action(UpdateVideoChatRequest.Action.fromValue(type))
                .id(conferenceId)
                .participantSettings(new ParticipantSettings(isMicrophoneMuted, isCameraMuted));
        // ACCEPT requests also carry the NTP time taken above as the accept time.
        if (action == VideoChat.UpdateVideoChatAction.ACCEPT) {
            builder.actionTime(new ActionTime.Builder().acceptTime(startTime).build());
        }
        SdkSender.sendRequestAsync(Command.UPDATE_VIDEO_CHAT, builder, iCallback, new SdkSender.IParser<String>() {
            @Override
            public String parse(byte[] bytes) throws IOException {
                //返回Response Body为空，暂时不处理
                return "";
            }
        });
    }

    /**
     * 提交通话质量反馈
     */
    void submitFeedback(FeedbackBean feedbackBean) {
        // Returns silently when the bean, its id, its quality or its sdk version is null.
        // otherReason and reasonSubkeys are passed as they are.
        if (feedbackBean == null || feedbackBean.id == null
                || feedbackBean.quatity == null || feedbackBean.sdkVersion == null) {
            return;
        }

        VideoChatFeedbackRequest.Builder builder = new VideoChatFeedbackRequest.Builder()
                .id(feedbackBean.id)
                .network(VideoChatFeedbackRequest.Network.fromValue(feedbackBean.network.getNumber()))
                .otherReason(feedbackBean.otherReason)
                .quality(VideoChatFeedbackRequest.Quality.fromValue(feedbackBean.quatity.getNumber()))
                .sdkVersion(feedbackBean.sdkVersion)
                .reasonSubkeys(feedbackBean.reasonSubkeys);
        SdkSender.sendRequestAsync(Command.PUT_FEEDBACKS, builder, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                VCLog.info(TAG, "[submitFeedback] success " + result);
                // Dismissing the loading dialog and showing the success toast are posted through
                // UIThreadDispatcher rather than run directly in the callback.
                UIThreadDispatcher dispatcher = new UIThreadDispatcher();
                dispatcher.process(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismissNow();
                        UIToast.showIconToastRes(CommonConstants.getAppContext(), R.drawable.saving_pictures, R.string.Lark_VideoChat_FeedbackSuccess);
                    }
                });
            }

            @Override
            public void onError(ErrorResult errorResult) {
                VCLog.error(TAG, "[submitFeedback] error " + errorResult.toString());
            }
        }, new SdkSender.IParser<String>() {
            @Override
            public String parse(byte[] bytes) throws IOException {
                VideoChatFeedbackResponse response = VideoChatFeedbackResponse.ADAPTER.decode(bytes);
                if (response == null) {
                    return null;
                }
                return response.toString();
            }
        });
    }

    /**
     * 同步拉取RTC的DNS解析结果
     */
    RtcDnsInfo getRtcDnsInfo() {
        // Sent with SdkSender.sendRequest, so the parsed RtcDnsInfo or null is returned to the
        // caller instead of reaching a callback.
        GetRTCDNSRequest.Builder builder = new GetRTCDNSRequest.Builder();
        return SdkSender.sendRequest(Command.GET_RTC_DNS, builder, new SdkSender.IParser<RtcDnsInfo>() {
            @Override
            public RtcDnsInfo parse(byte[] bytes) throws IOException {
                GetRTCDNSResponse getRTCDNSResponse = GetRTCDNSResponse.ADAPTER.decode(bytes);
                if (getRTCDNSResponse != null && getRTCDNSResponse.result != null) {
                    Map<String, List<String>> hostIps = new HashMap<>();
                    for (Map.Entry<String, GetRTCDNSResponse.IPList> entry : getRTCDNSResponse.result.entrySet()) {
                        // Keeps only entries with a key and a non-empty ip list. Example: a result
                        // with hosts a to [ip1], b to [] and c to null keeps only a. If every
                        // entry is dropped, an RtcDnsInfo with an empty map is still returned.
                        if (entry.getKey() != null && entry.getValue() != null && entry.getValue().ips != null && entry.getValue().ips.size() > 0) {
                            hostIps.put(entry.getKey(), entry.getValue().ips);
                        }
                    }
                    RtcDnsInfo rtcDnsInfo = new RtcDnsInfo();
                    rtcDnsInfo.setHostIps(hostIps);
                    return rtcDnsInfo;
                }
                return null;
            }
        });
    }

    /**
     * 获取用户信息
     */
    void getChatterById(Object data) {
        // The payload must be a String chatter id. Either outcome pushes event 1201. Success
        // carries the id, display name and avatar key, and failure carries the requested id and an
        // unknown-user name without an avatar.
        final String chatterId = (String) data;
        chatterService.fetchChatter(chatterId, new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter chatter) {
                VCLog.info(TAG, "[getChatterById] success");

                JSONObject jb = new JSONObject();
                jb.put("key_chatter_id", chatter.getId());
                jb.put("key_chatter_name", chatterNameService.getDisplayName(chatter,
                        IChatterNameService.NameDisplayRule.NAME));
                jb.put("key_chatter_avartar_key", chatter.getAvatarKey());
                VideoChatManager.getInstance().onPushEvent(1201, jb);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                VCLog.error(TAG, "[getChatterById] error = " + errorResult);
                JSONObject jb = new JSONObject();
                jb.put("key_chatter_id", chatterId);
                jb.put("key_chatter_name", CommonConstants.getAppContext().getString(R.string.Lark_VideoChat_UserUnknown));
                VideoChatManager.getInstance().onPushEvent(1201, jb);
            }
        });
    }

    /**
     * 获取会话信息
     */
    void getChatById(Object data) {
        // The payload must be a String chat id. Either outcome pushes event 1203. Failure sends
        // the requested id with an unknown-user name and no avatar.
        final String chatId = (String) data;
        chatService.fetchChat(chatId, new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                VCLog.info(TAG, "[getChatById] success");
                JSONObject jb = new JSONObject();
                jb.put("key_chat_id", chat.getId());
                jb.put("key_chat_name", chat.getName());
                jb.put("key_chat_avatar", chat.getAvatarKey());
                VideoChatManager.getInstance().onPushEvent(1203, jb);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                VCLog.error(TAG, "[getChatById] error = " + errorResult);
                JSONObject jb = new JSONObject();
                jb.put("key_chat_id", chatId);
                jb.put("key_chat_name", CommonConstants.getAppContext().getString(R.string.Lark_Legacy_UserUnknown));
                VideoChatManager.getInstance().onPushEvent(1203, jb);
            }
        });
    }

    /**
     * 处理与会者管理请求
     */
    void sendHostManageRequest(Object data) {
        // Copies the action by number, the mute flag, the meeting id and the participant id from
        // the payload into the protocol request of the same name. Both outcomes are only logged.
        HostManageRequest request = (HostManageRequest) data;

        com.bytedance.lark.pb.HostManageRequest.Builder builder = new com.bytedance.lark.pb.HostManageRequest.Builder();
        builder.action(com.bytedance.lark.pb.HostManageRequest.Action.fromValue(request.getAction().getNumber()));
        builder.isMuted(request.isMuted());
        builder.meetingId(request.getMeetingId());
        builder.participantId(request.getParticipantId());

        IGetDataCallback<String> iCallback = new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                VCLog.info(TAG, "[sendHostManageRequest] success " + result);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                VCLog.info(TAG, "[sendHostManageRequest] error " + errorResult.toString());
            }
        };
        SdkSender.sendRequestAsync(Command.HOST_MANAGE, builder, iCallback, new SdkSender.IParser<String>() {
            @Override
            public String parse(byte[] bytes) throws IOException {
                HostManageResponse response = HostManageResponse.ADAPTER.decode(bytes);
                if (response == null) {
                    return null;
                }
                return response.toString();
            }
        });
    }

    void changeParticipantSetting(Object object) {
        // Only the meeting id and the camera and microphone mute flags are copied into the
        // request. The outcome is only logged.
        ParticipantSettingRequest request = (ParticipantSettingRequest) object;
        ParticipantSettings.Builder builderParticipant = new ParticipantSettings.Builder();
        builderParticipant.isCameraMuted(request.getParticipantSettings().isCameraMuted());
        builderParticipant.isMicrophoneMuted(request.getParticipantSettings().isMicrophoneMuted());


        ParticipantChangeSettingsRequest.Builder builder = new ParticipantChangeSettingsRequest.Builder();
        builder.meetingId(request.getMeetingId());
        builder.participantSettings(builderParticipant.build());

        IGetDataCallback<String> iCallback = new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                VCLog.info(TAG, "[changeParticipantSettingRequest] success " + result);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                VCLog.info(TAG, "[changeParticipantSettingRequest] error " + errorResult.toString());
            }
        };
        SdkSender.sendRequestAsync(Command.PARTICIPANT_CHANGE_SETTINGS, builder, iCallback, new SdkSender.IParser<String>() {
            @Override
            public String parse(byte[] bytes) throws IOException {
                ParticipantChangeSettingsResponse response = ParticipantChangeSettingsResponse.ADAPTER.decode(bytes);
                if (response == null) {
                    return null;
                }
                return response.toString();
            }
        });
    }

    /**
     * Unlike hideGroupChatLoading, this keeps the callback, so the pending launch stays active.
     */
    void showGroupChatLoading() {
        VCLog.info(TAG, "[showGroupChatLoading]");
        if (multiVideoChatCallback != null) {
            multiVideoChatCallback.onShowLoading();
        }
    }

    /**
     * Dropping the callback ends the pending launch, so later createVideoChat results or loading
     * calls no longer reach it.
     */
    void hideGroupChatLoading() {
        VCLog.info(TAG, "[hideGroupChatLoading]");
        if (multiVideoChatCallback != null) {
            VCLog.info(TAG, "[hideGroupChatLoading] hide");
            multiVideoChatCallback.onHideLoading();
            multiVideoChatCallback = null;
        }
    }

    /**
     * Every initialization path goes through videoChatInitor, the same object whose initialized
     * flag joinVideoChat and showFloatingWindow read.
     */
    void initVideoChat(Context context, IGetDataCallback<Boolean> getCallback) {
        videoChatInitor.initVideoChat(context, getCallback);
    }

    /**
     * True in a dev environment or for any AppEnv type other than 1. Used only to tag launch log
     * lines.
     */
    boolean isStagingEnv() {
        return DevEnvUtil.isDevEnv(CommonConstants.getAppContext()) || AppEnv.getInstance().getEnvType() != 1;
    }
}
