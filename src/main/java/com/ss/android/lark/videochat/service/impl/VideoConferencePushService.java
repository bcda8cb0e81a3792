package com.ss.android.lark.videochat.service.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.videochat.entity.ReplyVCNotice;
import com.ss.android.lark.videochat.entity.VCNotice;
import com.ss.android.vc.view.globaldialog.PopupDialog;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushListener;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.business.bytertc.meeting.manage.MeetingDataManager;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.entity.VideoChatCombinedInfo;
import com.ss.android.vc.entity.VideoChatExtraInfo;

/**
 * Hands the server's video chat pushes (dispatched by {@link VideoChatPush} through the push
 * service) to the video chat component: a call's or meeting's status to the state engine, extra
 * info (ringing receipts) to the engine, the synced state of a meeting to its data manager, the
 * server's notices to the user.
 */
public class VideoConferencePushService {
    private static final String TAG = "VideoConferencePushService";

    private static final class Holder {
        private static final VideoConferencePushService INSTANCE = new VideoConferencePushService();
    }

    public static VideoConferencePushService getInstance() {
        return Holder.INSTANCE;
    }

    private final IPushListener videoChatListener = new IPushListener() {
        @Override
        public void onPush(JSONObject message) {
            Object entity = message.get("KEY_PARAMS_VIDEOCHAT_ENTITY");
            if (entity instanceof VideoChat) {
                handleVideoChat((VideoChat) entity);
            }
        }
    };

    private final IPushListener extraInfoListener = new IPushListener() {
        @Override
        public void onPush(JSONObject message) {
            Object entity = message.get("KEY_PARAMS_VIDEOCHAT_EXTRA_INFO_ENTITY");
            if (entity instanceof VideoChatExtraInfo) {
                VCLog.info(TAG, "[onPush] extra info");
                VideoChatManager.getInstance().updateExtraInfo((VideoChatExtraInfo) entity);
            }
        }
    };

    private final IPushListener combinedInfoListener = new IPushListener() {
        @Override
        public void onPush(JSONObject message) {
            Object entity = message.get("KEY_PARAMS_VIDEOCHAT_COMBINED_INFO");
            if (entity instanceof VideoChatCombinedInfo) {
                VCLog.info(TAG, "[onPush] combined info");
                MeetingDataManager.getInstance().updateCombinedInfo((VideoChatCombinedInfo) entity);
            }
        }
    };

    /**
     * A notice of the server: a toast is shown as a toast; a pop-up or an alert asks the user in a
     * pop-up dialog, and the answer (confirm, or ignore when cancelled) goes back to the server
     * for the notice's meeting.
     */
    private final IPushListener noticeListener = new IPushListener() {
        @Override
        public void onPush(JSONObject message) {
            Object entity = message.get("KEY_PARAMS_VIDEOCHATNOTICE_ENTITY");
            if (entity instanceof VCNotice) {
                showNotice((VCNotice) entity);
            }
        }
    };

    private boolean registered;

    private VideoConferencePushService() {
    }

    private IPushService pushService() {
        return LarkModuleManager.getModule(IPushModule.class).getPushService();
    }

    public synchronized void init() {
        if (registered) {
            return;
        }
        VCLog.info(TAG, "[init]");
        IPushService pushService = pushService();
        pushService.addListener("pushVideoChatCall", videoChatListener);
        pushService.addListener("pushVideoChatExtraInfo", extraInfoListener);
        pushService.addListener("pushVideoChatCombinedInfo", combinedInfoListener);
        pushService.addListener("pushVideoChatNotice", noticeListener);
        registered = true;
    }

    public synchronized void release() {
        if (!registered) {
            return;
        }
        VCLog.info(TAG, "[release]");
        IPushService pushService = pushService();
        pushService.removeListener("pushVideoChatCall", videoChatListener);
        pushService.removeListener("pushVideoChatExtraInfo", extraInfoListener);
        pushService.removeListener("pushVideoChatCombinedInfo", combinedInfoListener);
        pushService.removeListener("pushVideoChatNotice", noticeListener);
        registered = false;
    }

    void showNotice(final VCNotice notice) {
        VCLog.info(TAG, "[showNotice] type = " + notice.type);
        final Context context = CommonConstants.getAppContext();
        if (notice.type == VCNotice.Type.TOAST) {
            UIToast.showToast(context, notice.content);
        } else if (notice.type == VCNotice.Type.POPUP || notice.type == VCNotice.Type.ALERT) {
            PopupDialog.getInstance()
                    .setTitle(notice.title)
                    .setMessage(notice.content)
                    .setListener(new PopupDialog.ActionListener() {
                        @Override
                        public void onConfirm() {
                            reply(0, notice);
                        }

                        @Override
                        public void onCancel() {
                            reply(1, notice);
                        }
                    })
                    .show(context);
        }
    }

    private void reply(int ignore, VCNotice notice) {
        GroupVideoChatService.replyVideoChatNotice(ignore, notice.url, new IGetDataCallback<ReplyVCNotice>() {
            @Override
            public void onSuccess(ReplyVCNotice data) {
                VCLog.info(TAG, "[reply] success");
            }

            @Override
            public void onError(ErrorResult errorResult) {
                VCLog.error(TAG, "[reply] error = " + errorResult);
            }
        });
    }

    /**
     * A call or meeting the server reports: one recovered after the app was away goes to the
     * engine's recovery (event 138), any other updates the engine by this user's status.
     */
    public void handleVideoChat(final VideoChat videoChat) {
        if (videoChat == null) {
            return;
        }
        VCLog.info(TAG, "[handleVideoChat] " + videoChat);
        // set up for the signed-in user first: a call can ring before this user placed one
        VideoChatService.getInstance().initVideoChat(CommonConstants.getAppContext(), new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ready) {
                if (videoChat.isOfflineRecovery()) {
                    VideoChatManager.getInstance().onPushEvent(138, videoChat);
                } else {
                    VideoChatManager.getInstance().updateVideoChat(videoChat);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }
        });
    }
}
