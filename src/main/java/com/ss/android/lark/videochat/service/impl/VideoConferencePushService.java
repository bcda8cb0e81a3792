package com.ss.android.lark.videochat.service.impl;

import com.alibaba.fastjson.JSONObject;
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
 * info (ringing receipts) to the engine, the synced state of a meeting to its data manager.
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
        registered = false;
    }

    /**
     * A call or meeting the server reports: one recovered after the app was away goes to the
     * engine's recovery (event 138), any other updates the engine by this user's status.
     */
    public void handleVideoChat(VideoChat videoChat) {
        if (videoChat == null) {
            return;
        }
        VCLog.info(TAG, "[handleVideoChat] " + videoChat);
        if (videoChat.isOfflineRecovery()) {
            VideoChatManager.getInstance().onPushEvent(138, videoChat);
        } else {
            VideoChatManager.getInstance().updateVideoChat(videoChat);
        }
    }
}
