package com.ss.android.lark.videochat.service;

import android.app.Activity;
import android.content.Context;

import com.ss.android.lark.chat.entity.chatter.Chatter;

/**
 * App-facing entry for calls and meetings. startCall targets one chatter, and startVideoChat
 * targets a group chat with an audio-only option. Both joins take only a context;
 * joinVideoChatById also takes the deeplink content.
 */
public interface IVideoChatService {
    /**
     * 开始点对点视频会议
     *
     * @param groupChatId 被叫方的群ChatId
     * @param type videoChat的类型
     * @param isSpecialFocus 是否是特别关注
     */
    void startCall(Chatter chatter, String groupChatId, int type, boolean isSpecialFocus);

    /**
     * 开启多人音视频
     *
     * @param activity Activity
     * @param chatID  群ChatId
     * @param isAudioOnly 是否仅语音
     */
    void startVideoChat(Activity activity, String chatID, boolean isAudioOnly);

    /**
     * 通过消息加入会议
     *
     * @param context 上下文环境<br>
     *
     */
    void joinVideoChat(Context context);

    /**
     * 通过deeplink到会议页面
     */
    void joinVideoChatById(Context context, String content);

    /**
     * 进入会议列表
     */
    void showVideoChatList(Context context);

    /**
     * 结束音视频会议
     */
    void endVideoChat();

    /**
     * 释放音视频会议资源
     */
    void releaseVideoChat();

    /**
     * 清除Rust层缓存的音视频数据
     */
    void clearVideoChatCache();

    /**
     * 音视频会议是否处于最小化状态
     */
    boolean isVideoChatMinimized();

    /**
     * 显示录音的悬浮按钮
     */
    void showFloatingWindow();

    /**
     * 恢复音视频会议相关资源
     */
    void resumeVideoChat();

    /**
     * 暂停音视频会议相关资源
     */
    void pauseVideoChat();

    /**
     * 是否处于会议中
     */
    boolean isInCall();

    /**
     * Sets video chat up in the main process at start (InitUtil.initVideoChat): the implementation's
     * main-process init is the body of showVideoChatList.
     */
    default void init(Context context) {
        showVideoChatList(context);
    }

    /** Releases video chat when the app ends (AppLauncher.onExit). */
    default void release() {
        releaseVideoChat();
    }
}
