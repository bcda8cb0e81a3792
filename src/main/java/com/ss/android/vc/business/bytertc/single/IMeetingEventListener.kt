package com.ss.android.vc.business.bytertc.single

import android.content.Context
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.service.user.VideoChatUser

/**
 * The screens' side of a one-to-one call: the state engine tells them when the call rings,
 * starts, ends or hears back from the callee. Every event does nothing unless a listener takes it.
 */
interface IMeetingEventListener {
    fun ringingEvent(context: Context, videoChatUser: VideoChatUser) {}

    fun endRingingEvent(videoChat: VideoChat) {}

    fun joinSingleSessionEvent(videoChat: VideoChat) {}

    fun leaveSingleSessionEvent(videoChat: VideoChat) {}

    fun endCallingEvent(videoChat: VideoChat?) {}

    fun ringingReceivedEvent() {}

    fun noResponseEvent() {}
}
