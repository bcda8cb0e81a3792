/*
 * What the action performer needs from its engine: sending events, reaching the state machine and
 * performer, resetting the chat, and reading the chat type and one-to-one peer.
 */
package com.ss.android.vc.service.statemachine;

import com.ss.android.vc.core.VideoChatType;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.service.user.VideoChatUser;

public interface IVideoChatStateEngine {
    void sendEvent(int msg, VideoChat videoChat);
    VideoChatStateMachine getStateMachine();
    VideoChatStateMachine.ActionListener getActionPerformer();
    void resetVideoChat();
    VideoChatType getCurrentVideoChatType();
    /**
     * 返回一对一通话的对方用户
     */
    VideoChatUser get1v1Chatter();

}
