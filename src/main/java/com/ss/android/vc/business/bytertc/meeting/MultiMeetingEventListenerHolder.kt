/*
 * Singleton that carries out the multi-person meeting transitions. On join it seeds
 * MeetingDataManager and InMeetingManager from the VideoChat and the current user, then shows the
 * in-call fragment. On leave it shows an exit toast, closes the activity and float window,
 * detaches SdkListener, and tears down the RTC engine and the meeting state. Ringing events only
 * show or dismiss the ringing fragment. Meeting state lives in the shared InMeetingManager and
 * MeetingDataManager, so joinMultiSessionEvent fills them before the UI is shown and
 * leaveMultiSessionEvent clears them as its last step.
 */
package com.ss.android.vc.business.bytertc.meeting

import android.content.Context
import com.ss.android.vc.R
import com.ss.android.vc.business.bytertc.meeting.floatwindow.MeetingFloatWindow
import com.ss.android.vc.business.bytertc.meeting.manage.InMeetingManager
import com.ss.android.vc.business.bytertc.meeting.manage.MeetingDataManager
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.logger.Logger
import com.ss.android.vc.service.bytertc.ByteRtcService
import com.ss.android.vc.service.user.VideoChatUser
import com.ss.android.vc.service.user.VideoChatUserService
import com.ss.android.vc.utils.toast.VcToast
import kotlin.jvm.JvmStatic

/**
 * [des]：多人会议场景接口实现类
 */
object MultiMeetingEventListenerHolder: MultiMeetingEventListener() {

    const val TAG = "MultiMeetingEventListenerHolder"

    /**
     * 处理进入多人会议的事件
     */
    override fun joinMultiSessionEvent(videoChat: VideoChat) {

        Logger.iv(videoChat, "StateEngine", "UI", "showOnTheCallFragment",
            TAG, "[joinSingleSessionEvent] listener = default, videochat = $videoChat")
        MeetingDataManager.getInstance().init(videoChat)
        InMeetingManager.mChannelName = videoChat.zoomMeetNumber
        InMeetingManager.mToken = videoChat.zoomUserToken
        val topic = videoChat.videoChatSettings?.topic ?: ""
        InMeetingManager.mTopic = topic
        InMeetingManager.mLocalUid = VideoChatUserService.getInstance().currentUser.id
        // Only a non-host gets its mute flags set here; for the host, isVideoMuted and
        // isAudioMuted keep whatever InMeetingManager already holds.
        if(videoChat.hostId != VideoChatUserService.getInstance().currentUser.id) {
            var isMicrophoneMuted: Boolean = false
            // The loop does not break, so if the current user id appears more than once, the last
            // entry wins; a missing entry or null settings leave the flag false.
            for (item in videoChat.participants) {
                if (item.id == VideoChatUserService.getInstance().currentUser.id) {
                    isMicrophoneMuted = item.participantSettings?.isMicrophoneMuted ?: false
                }
            }
            // Video always starts muted for a non-host. Worked case for the audio flag below:
            // meeting setting null and own setting false gives !(true && true) = false, so
            // unmuted; meeting setting true gives !(false && …) = true, so muted regardless of the
            // own setting.
            InMeetingManager.isVideoMuted = true
            // 会议设置或自己的参会设置任一为静音时，静音麦克风
            InMeetingManager.isAudioMuted = !((videoChat.videoChatSettings?.isMicrophoneMuted?.not() ?: true) && !isMicrophoneMuted)
        }
        // The fragment is shown only after channel, token, topic and local uid have been stored in
        // InMeetingManager.
        ByteRTCMeetingActivity.showOnTheCallFragment(false)
    }

    /**
     * 处理退出多人会议事件
     */
    override fun leaveMultiSessionEvent(videoChat: VideoChat) {

        Logger.iv(videoChat, "StateEngine", "UI", "dismissOnTheCallFragment",
            TAG, "[leaveSingleSessionEvent] listener = default, videochat = $videoChat")
        // The toast runs first because it reads the participants and end reason before any meeting
        // state is cleared.
        showExitToast(videoChat)
        ByteRTCMeetingActivity.dismiss(true)
        MeetingFloatWindow.dismiss()
        InMeetingManager.unregisterShareScreenListener()
        // Once the callback is nulled, main-thread posts still queued in SdkListener find
        // mListener null and skip the UI callback; the listener object itself is removed from
        // ByteRtcService only after the channel is left and the engine reset.
        SdkListener.unregisterSdkListener()
        ByteRtcService.getEngineManager().leaveChannel()
        ByteRtcService.getEngineManager().reset()
        ByteRtcService.getInstance().removeRtcListener(SdkListener)
        // Meeting state is cleared last, after the engine has left the channel.
        InMeetingManager.clear()
        MeetingDataManager.getInstance().clear()
    }

    /**
     * 处理振铃的事件
     */
    override fun ringingEvent(context: Context, videoChat: VideoChat, videoChatUser: VideoChatUser) {

        Logger.iv("StateEngine", "UI", "showRingingFragment",
            TAG, "[ringingEvent] listener = default, videochat = ${videoChatUser.toString()}")
        ByteRTCMeetingActivity.showRingingFragment(videoChat, videoChatUser, false)
    }

    /**
     * 处理结束振铃的事件
     */
    override fun endRingingEvent(videoChat: VideoChat) {

        Logger.iv(videoChat, "StateEngine", "UI", "dismissRingingFragment",
            TAG, "[endRingingEvent] listener = default")
        // Ending ringing closes the activity and float window but leaves the RTC engine and
        // meeting state untouched, unlike leaveMultiSessionEvent.
        ByteRTCMeetingActivity.dismiss(false)
        MeetingFloatWindow.dismiss()
    }

    /**
     * 退出会议Toast弹出
     */
    @JvmStatic
    fun showExitToast(videoChat: VideoChat?) {
        // Returns without a toast when there is no VideoChat, no participant list, or the current
        // user is not in that list.
        if(videoChat == null || videoChat.participants == null){
            return
        }
        Logger.i(TAG, "showExitToast" + "  videoChat = ${videoChat}")
        var myself : Participant? = null
        for (item in videoChat.participants) {
            // Unlike the join loop, the first matching participant is taken.
            if (item.id == VideoChatUserService.getInstance().currentUser.id) {
                myself = item
                break
            }
        }
        if(myself == null){
            return
        }

        // An SDK exception or connection failure takes priority over the participant's own status.
        // Otherwise a toast shows only for an IDLE participant whose offline reason is KICK_OUT or
        // END; IDLE with any other reason, or any non-IDLE status, shows nothing.
        if(videoChat.endReason == VideoChat.EndReason.SDK_EXCEPTION || videoChat.endReason == VideoChat.EndReason.CONNECTION_FAILED){
            VcToast.showToast(R.string.meeting_disconnected_end_toast, 1000)
        }else{
            if(myself.status == Participant.Status.IDLE){
                if(myself.offlineReason == Participant.OfflineReason.KICK_OUT){
                    VcToast.showToast(R.string.meeting_manage_remove_me, 1000)
                }else if(myself.offlineReason == Participant.OfflineReason.END){
                    VcToast.showToast(R.string.meeting_host_end_participant_toast, 1000)
                }
            }

        }

    }



}
