/*
 * Routes numeric action codes from the video chat layer to service calls. These cover chat
 * creation and updates, chatter and chat lookups, host and participant requests, group loading
 * indicators, heartbeat, VoIP exclusivity, feedback, and the calling and ringing polling pairs.
 * The else-if chain tests one code at a time, and an unmatched code does nothing. The payload is
 * an untyped Object whose meaning depends on the code, so each branch forwards or casts it to what
 * its target takes.
 */
package com.ss.android.lark.videochat.service.impl;

import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.voip.service.IVoIpCall;
import com.ss.android.lark.voip.service.IVoIpModule;
import com.ss.android.vc.entity.FeedbackBean;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.service.IVideoChatActionCallback;

public class VideoChatCmdDispatcher implements IVideoChatActionCallback {
    /**
     * Looked up once when the dispatcher is constructed, not on each action.
     */
    IVoIpCall voIpCall = LarkModuleManager.getModule(IVoIpModule.class).getVoIpCall();

    /**
     * Codes 1102, 1114, 1115 and 1116 ignore a null payload: they fall through the remaining
     * checks with no action. The other codes pass the payload on as it is.
     */
    @Override
    public void dispatchAction(int action, Object object) {
        // 创建videochat
        if (action == 1101) {
            VideoChatService.getInstance().createVideoChat(object);
        }
        // 更新videochat
        else if (action == 1103) {
            VideoChatService.getInstance().updateVideoChat(object);
        }
        // 获取chatter信息
        else if (action == 1102 && object != null) {
            VideoChatService.getInstance().getChatterById(object);
        }
        // 获取chat信息
        else if (action == 1114 && object != null) {
            VideoChatService.getInstance().getChatById(object);
        }
        // 主持人管理接口
        else if (action == 1115 && object != null) {
            VideoChatService.getInstance().sendHostManageRequest(object);
        }
        // 修改参会人设置
        else if (action == 1116 && object != null) {
            VideoChatService.getInstance().changeParticipantSetting(object);
        }
        // 展示群聊loading
        else if (action == 1104) {
            VideoChatService.getInstance().showGroupChatLoading();
        }
        // 隐藏群聊loading
        else if (action == 1105) {
            VideoChatService.getInstance().hideGroupChatLoading();
        }
        // 开启视频心跳
        else if (action == 1106) {
            HeartbeatMechanism.startHeartbeat((VideoChat) object);
        }
        // 关闭视频心跳
        else if (action == 1107) {
            HeartbeatMechanism.stopHeartbeat((VideoChat) object);
        }
        // 清除VoIP互斥
        else if (action == 1109) {
            voIpCall.clearExclusive();
        }
        // 提交视频会议反馈
        else if (action == 2218) {
            FeedbackBean feedback = (FeedbackBean) object;
            VideoChatService.getInstance().submitFeedback(feedback);
        }
        // 开启通话状态轮询
        else if (action == 1110) {
            PollingMechanism.startPolling((VideoChat) object, true);
        }
        // 关闭通话状态轮询
        else if (action == 1111) {
            PollingMechanism.stopPolling(true);
        }
        // 开启响铃状态轮询
        else if (action == 1112) {
            PollingMechanism.startPolling((VideoChat) object, false);
        }
        // 关闭响铃状态轮询
        else if (action == 1113) {
            PollingMechanism.stopPolling(false);
        }
    }
}
