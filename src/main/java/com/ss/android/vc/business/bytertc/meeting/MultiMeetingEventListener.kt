package com.ss.android.vc.business.bytertc.meeting

import android.content.Context
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.service.user.VideoChatUser

/**
 * [des]：多人会议场景接口实现类
 */
abstract class MultiMeetingEventListener : IMultiMeetingEventListener {

    /**
     * 处理进入多人会议的事件
     */
    override fun joinMultiSessionEvent(videoChat: VideoChat) {

    }

    /**
     * 处理退出多人会议事件
     */
    override fun leaveMultiSessionEvent(videoChat: VideoChat) {

    }


    /**
     * 处理振铃的事件
     */
    override fun ringingEvent(context: Context, videoChat: VideoChat, videoChatUser: VideoChatUser) {

    }

    /**
     * 处理结束振铃的事件
     */
    override fun endRingingEvent(videoChat: VideoChat) {

    }
}
