/*
 * Decides what a caller's cancel means based on whether the server has already answered the call
 * request, and returns an event code for the state machine. Two flags record each side, and the
 * later call decides: a cancel with no server response gives 105, while a server response after a
 * cancel, or a cancel after a response, gives 106 so the new call is hung up. A response without a
 * cancel gives 107. reset clears both flags for the next call.
 */
package com.ss.android.vc.service.statemachine;

import android.text.TextUtils;

import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.logger.Logger;

/**
 * 主叫取消通话修正流程
 */


public class VideoChatCancelMechanisim {
    private static final String TAG = "VideoChatCancelMechanisim";
    private boolean isServerRespond = false;
    private boolean isUserCancelled = false;

    public void reset() {
        Logger.i(TAG, "[reset]");
        isServerRespond = false;
        isUserCancelled = false;
    }

    // 服务端响应
    public int processServerRespond() {
        isServerRespond = true;
        if (isUserCancelled) {
            Logger.i(TAG, "[processServerRespond] user cancelled");
            // 挂断刚呼叫的
            return 106;
        }

        Logger.i(TAG, "[processServerRespond] user not cancelled");
        return 107;
    }

    // 用户挂断视频
    public int processUserCancel() {
        isUserCancelled = true;
        VideoChat currentVideoChat = VideoChatStateEngine.getInstance().getStateMachine().getVideoChat();
        // A current chat with a non-empty id counts as a server response, even if
        // processServerRespond has not been called.
        if (currentVideoChat != null && !TextUtils.isEmpty(currentVideoChat.getId()) ) {
            // 已有会议id, 视为服务端已响应
            Logger.i(TAG, "[processUserCancel] 已有会议");
            isServerRespond = true;
        }

        if (isServerRespond) {
            Logger.i(TAG, "[processUserCancel] server respond");
            return 106;
        }

        Logger.i(TAG, "[processUserCancel] server not respond");
        return 105;
    }
}
