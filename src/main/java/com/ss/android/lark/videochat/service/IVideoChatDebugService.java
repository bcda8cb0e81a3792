package com.ss.android.lark.videochat.service;

import android.content.Context;

/**
 * Debug entry of the video chat module: shows or hides the state machine's assist view over the
 * top screen.
 */
public interface IVideoChatDebugService {

    /**
     * 打开或关闭状态机辅助视图
     */
    void toggleAssistView(Context context);

    /**
     * The debug screen's switch of the state machine helper was just flipped (kept in the
     * preferences): the assist view follows it (DebugActivity).
     */
    default void setStateMachineHelper(Context context) {
        toggleAssistView(context);
    }
}
