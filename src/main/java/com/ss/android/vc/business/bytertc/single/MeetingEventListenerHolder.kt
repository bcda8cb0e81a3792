/*
 * Holds the one meeting event listener that is active, which by default drives
 * ByteRTCVideoChatActivity and CallingRingingFragment. The default listener logs each event and
 * then does one of four things: it shows the ringing or in-call fragment, dismisses the activity,
 * or refreshes the ringing screen. registerEventListener puts a replacement in its place, and
 * unregisterEventListener brings the default back. Only one listener is active at a time, so a
 * later registration overwrites an earlier one.
 */
package com.ss.android.vc.business.bytertc.single

import android.content.Context
import com.ss.android.vc.business.bytertc.single.callingringing.CallingRingingFragment
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.logger.Logger
import com.ss.android.vc.service.statemachine.VideoChatStateEngine
import com.ss.android.vc.service.user.VideoChatUser
import com.ss.android.vc.service.user.VideoChatUserRole
import com.ss.android.vc.service.user.VideoChatUserService
import com.ss.android.vc.service.userinfo.UserInfoService
import com.ss.android.vc.utils.CommonUtils

/**
 * 统一管理会议事件的监听，默认实现负责展示和关闭通话界面
 */

object MeetingEventListenerHolder {
    const val TAG = "MeetingEventListenerHolder"

    /**
     * Kept as a field so that unregisterEventListener can restore this same instance.
     */
    @JvmField
    val defaultListener: IMeetingEventListener = object : MeetingEventListener() {
        override fun joinSingleSessionEvent(videoChat: VideoChat) {
            Logger.iv(videoChat, "StateEngine", "UI", "showOnTheCallFragment", TAG,
                "[joinSingleSessionEvent] listener = default, videochat = $videoChat")
            val channelName = videoChat.zoomMeetNumber
            val videoChatUserService: VideoChatUserService = VideoChatUserService.getInstance()
            val currentUser = videoChatUserService.getCurrentUser()
            var otherUser: VideoChatUser = VideoChatUser()
            // The token and channel name are stored before the role check, so they are set even
            // when the role is null or unhandled and no fragment is shown.
            VideoChatMetaDataManager.token = videoChat.zoomUserToken
            VideoChatMetaDataManager.channelName = channelName
            val videoChatUserRole: VideoChatUserRole? = videoChatUserService.getCurrentUserRole()
            videoChatUserRole?.let {
                when (it) {
                    VideoChatUserRole.SINGLE_CALLER -> {
                        otherUser = VideoChatStateEngine.getInstance().get1v1Chatter()
                        ByteRTCVideoChatActivity.showOnTheCallFragment(CommonUtils.getAppContext(), currentUser, otherUser)
                    }

                    VideoChatUserRole.SINGLE_CALLEE -> {
                        otherUser = videoChatUserService.getSingleCallerUser()
                        ByteRTCVideoChatActivity.showOnTheCallFragment(CommonUtils.getAppContext(), currentUser, otherUser)
                    }

                    // 当前角色未知，根据hostId来判断主叫或被叫
                    VideoChatUserRole.UNKNOWN -> {
                        // Example: if the current user's id equals hostId, this user started the
                        // call, so the peer to look up is inviteId and the role becomes
                        // SINGLE_CALLER; otherwise the host is the peer and the role becomes
                        // SINGLE_CALLEE.
                        var hostID = videoChat.hostId
                        if (currentUser.id == videoChat.hostId) {
                            hostID = videoChat.inviteId
                            videoChatUserService.currentUserRole = VideoChatUserRole.SINGLE_CALLER
                        } else {
                            videoChatUserService.currentUserRole = VideoChatUserRole.SINGLE_CALLEE
                        }

                        // The peer is fetched asynchronously, so the fragment appears only when
                        // the lookup calls back; the role read at that moment decides whether the
                        // result is stored as the callee or the caller.
                        UserInfoService.getInstance().getUserInfoById(hostID, UserInfoService.GetUserInfoListener { videoChatUser ->
                            if (videoChatUserService.currentUserRole == VideoChatUserRole.SINGLE_CALLER) {
                                videoChatUserService.singleCalleeUser = videoChatUser
                            } else {
                                videoChatUserService.singleCallerUser = videoChatUser
                            }
                            ByteRTCVideoChatActivity.showOnTheCallFragment(CommonUtils.getAppContext(), currentUser, videoChatUser)
                        })
                    }
                    else -> {}
                }
            }
        }

        override fun leaveSingleSessionEvent(videoChat: VideoChat) {
            Logger.iv(videoChat, "StateEngine", "UI", "dismissOnTheCallFragment", TAG,
                "[leaveSingleSessionEvent] listener = default, videochat = $videoChat")
            // Leaving a joined session passes true to dismiss, while ending a call or ringing
            // passes false.
            ByteRTCVideoChatActivity.dismiss(true, videoChat)
        }

        override fun endCallingEvent(videoChat: VideoChat?) {
            Logger.iv(videoChat, "StateEngine", "UI", "dismissCallingFragment", TAG,
                "[endCallingEvent] listener = default")
            ByteRTCVideoChatActivity.dismiss(false, videoChat)
        }

        override fun ringingEvent(context: Context, videoChatUser: VideoChatUser) {
            Logger.iv("StateEngine", "UI", "showRingingFragment",
                TAG, "[ringingEvent] listener = default, videochat = $videoChatUser")
            ByteRTCVideoChatActivity.showRingingFragment(context, videoChatUser, false)
        }

        override fun endRingingEvent(videoChat: VideoChat) {
            Logger.iv(videoChat, "StateEngine", "UI", "dismissRingingFragment",
                TAG, "[endRingingEvent] listener = default")
            ByteRTCVideoChatActivity.dismiss(false, videoChat)
        }

        override fun ringingReceivedEvent() {
            Logger.iv("StateEngine", "UI",
                "showRingingReceived", TAG, "[ringingReceivedEvent] listener = default")
            // refreshUI receives 1 here and 2 in noResponseEvent; these are the only two codes
            // this listener sends.
            CallingRingingFragment.refreshUI(1)
        }

        override fun noResponseEvent() {
            Logger.i(TAG, "[noResponseEvent] listener = default")
            CallingRingingFragment.refreshUI(2)
        }


    }

    /**
     * Starts as defaultListener; registerEventListener and unregisterEventListener replace it.
     */
    @JvmField
    var meetingEventListener: IMeetingEventListener = defaultListener

    @JvmStatic
    fun registerEventListener(eventListener: MeetingEventListener) {
        Logger.i(TAG, "[registerEventListener] listener = float")
        meetingEventListener = eventListener
    }

    @JvmStatic
    fun unregisterEventListener() {
        Logger.i(TAG, "[unregisterEventListener] listener = default")
        // Restores the default unconditionally, even if a listener other than the caller's was
        // registered since.
        meetingEventListener = defaultListener
    }

}
