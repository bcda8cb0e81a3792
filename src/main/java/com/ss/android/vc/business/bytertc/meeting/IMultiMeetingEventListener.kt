package com.ss.android.vc.business.bytertc.meeting

import android.content.Context
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.service.user.VideoChatUser

/**
 * The screens' side of a meeting: the state engine tells them when this user joins or leaves the
 * meeting and when an invitation rings or stops ringing.
 */
interface IMultiMeetingEventListener {
    fun joinMultiSessionEvent(videoChat: VideoChat)

    fun leaveMultiSessionEvent(videoChat: VideoChat)

    fun ringingEvent(context: Context, videoChat: VideoChat, videoChatUser: VideoChatUser)

    fun endRingingEvent(videoChat: VideoChat)
}
