/*
 * Gives every meeting event an empty body, so a subclass overrides only the callbacks it needs;
 * MeetingEventListenerHolder.registerEventListener accepts only this type.
 */
package com.ss.android.vc.business.bytertc.single

import android.content.Context
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.service.user.VideoChatUser

abstract class MeetingEventListener : IMeetingEventListener {
    override fun ringingEvent(context: Context, videoChatUser: VideoChatUser) {}
    override fun endRingingEvent(videoChat: VideoChat) {}
    override fun joinSingleSessionEvent(videoChat: VideoChat) {}
    override fun leaveSingleSessionEvent(videoChat: VideoChat) {}
    override fun endCallingEvent(videoChat: VideoChat?) {}
}
