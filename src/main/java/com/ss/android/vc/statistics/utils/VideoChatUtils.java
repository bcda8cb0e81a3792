package com.ss.android.vc.statistics.utils;

import com.alibaba.fastjson.JSON;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.utils.sp.GlobalSP;

/**
 * Keeps the last video chat the engine handled, as JSON in the component's preferences, for the
 * statistics sent after it (call success, caller or callee).
 */
public class VideoChatUtils {
    private static final String KEY_VIDEO_CHAT = "vc.sp.key.last.videochat";

    public static void saveVideoChatJson(VideoChat videoChat) {
        if (videoChat == null) {
            return;
        }
        GlobalSP.getInstance().putString(KEY_VIDEO_CHAT, JSON.toJSONString(videoChat));
    }

    public static VideoChat getVideoChat() {
        String json = GlobalSP.getInstance().getString(KEY_VIDEO_CHAT);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, VideoChat.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
