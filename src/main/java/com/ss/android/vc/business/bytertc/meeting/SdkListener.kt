/*
 * Singleton RTC event listener that forwards engine callbacks to at most one
 * VideoMeetingSdkListener on the main thread. Every stream callback logs, then posts a lambda to
 * the main looper; the lambda reads mListener when it runs, so a listener unregistered before the
 * post executes is skipped. Before forwarding, first-frame callbacks create a render view, bind it
 * to the engine and hand it to InMeetingManager, while removal callbacks drop it there. Connection
 * loss and negative error codes bypass the listener and send an event to VideoChatStateEngine
 * directly from the calling thread.
 */
package com.ss.android.vc.business.bytertc.meeting

import android.os.Handler
import android.os.Looper
import com.ss.android.vc.business.bytertc.VideoChatRtcEventListener
import com.ss.android.vc.business.bytertc.meeting.manage.InMeetingManager
import com.ss.android.vc.logger.Logger
import com.ss.android.vc.service.bytertc.ByteRtcService
import com.ss.android.vc.service.statemachine.VideoChatStateEngine
import com.ss.android.vc.utils.CommonUtils
import com.ss.video.rtc.engine.RtcEngine
import com.ss.video.rtc.engine.VideoCanvas
import org.webrtc.RenderView

object SdkListener : VideoChatRtcEventListener() {

    private val TAG = "SdkListener"
    private val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Only one listener is held; registering again replaces the previous one, and
     * unregisterSdkListener sets it to null.
     */
    private var mListener: VideoMeetingSdkListener? = null

    fun registerSdkListener(listener : VideoMeetingSdkListener){
        Logger.i(TAG, "[registerSdkListener]")
        mListener = listener
    }

    fun unregisterSdkListener(){
        Logger.i(TAG, "[unregisterSdkListener]")
        mListener = null
    }

    /**
     * Callbacks the meeting UI receives, always on the main thread, after this object has done its
     * own render-view bookkeeping for frame and removal events.
     */
    interface VideoMeetingSdkListener {
        fun onUserJoined(uid: String)
        fun onUserJoinChannelSuccess(channelName: String, uid: String)
        fun onStreamRemove(uid : String?, streamInfo : String?)
        fun onScreenStreamRemove(uid: String?, streamInfo: String?)
        fun onFirstRemoteScreenFrame(uid: String?, width: Int, height: Int, elapsed: Int)
        fun onFirstRemoteVideoFrame(uid: String,  width:Int, height:Int)
    }


    override fun onUserJoined(uid: String) {
        Logger.i(TAG, "[onUserJoined] uid = $uid")
        mMainHandler.post {
            mListener?.onUserJoined(uid)
        }
    }

    override fun onUserJoinChannelSuccess(channelName: String, uid: String) {
        Logger.i(TAG, "[onUserJoinChannelSuccess] channel = $channelName, uid = $uid")
        mMainHandler.post {
            mListener?.onUserJoinChannelSuccess(channelName, uid)
        }
    }

    override fun onFirstRemoteVideoFrame(uid: String, width: Int, height: Int) {
        Logger.i(TAG, "[onFirstRemoteVideoFrame] uid = $uid")
        mMainHandler.post {
            // The view is created and bound on the main thread before InMeetingManager stores it,
            // so the UI callback that follows can look it up. The second VideoCanvas argument is 2
            // when width exceeds height and 1 otherwise: 1280x720 gives 2, while 720x1280 or
            // 720x720 gives 1.
            val renderView = RtcEngine.CreateRenderView(CommonUtils.getAppContext())
            ByteRtcService.getRtcEngine().setupRemoteVideo(
                VideoCanvas(
                    renderView as RenderView,
                    if (width > height) 2 else 1,
                    uid
                )
            )
            InMeetingManager.addSurfaceView(uid, renderView)
            mListener?.onFirstRemoteVideoFrame(uid, width, height)
        }
    }

    override fun onStreamRemove(uid: String?, streamInfo: String?) {
        Logger.i(TAG, "[onStreamRemove] uid = $uid")
        mMainHandler.post {
            // A null uid is passed on as an empty string.
            InMeetingManager.removeSurfaceView(uid ?: "")
            mListener?.onStreamRemove(uid, streamInfo)
        }
    }

    override fun onFirstRemoteScreenFrame(
        uid: String?,
        width: Int,
        height: Int,
        elapsed: Int
    ) {
        Logger.i(TAG, "[onFirstRemoteScreenFrame] uid = $uid")
        mMainHandler.post {
            // Same render-view setup as for camera frames, but bound with setupRemoteScreen and
            // recorded through setScreenUser; the nullable uid is passed on as it is.
            val renderView = RtcEngine.CreateRenderView(CommonUtils.getAppContext())
            ByteRtcService.getRtcEngine().setupRemoteScreen(
                VideoCanvas(
                    renderView as RenderView,
                    if (width > height) 2 else 1,
                    uid
                )
            )
            InMeetingManager.setScreenUser(uid, renderView)
            mListener?.onFirstRemoteScreenFrame(uid, width, height, elapsed)
        }
    }

    override fun onScreenStreamRemove(uid: String?, streamInfo: String?) {
        Logger.i(TAG, "[onScreenStreamRemove] uid = $uid")
        mMainHandler.post {
            // The screen user is reset to an empty uid and a null view regardless of which uid's
            // screen stream was removed.
            InMeetingManager.setScreenUser("", null)
            mListener?.onScreenStreamRemove(uid, streamInfo)
        }
    }

    //房间异常断开回调
    override fun onConnectionLost() {
        Logger.i(TAG, "[onConnectionLost]")
        // Not posted to the main handler: the state engine gets the event on the thread that
        // reported the loss.
        VideoChatStateEngine.getInstance().sendEvent(210)
    }

    //sdk异常回调
    override fun onError(err: Int) {
        Logger.i(TAG, "[onError] error = $err")
        // -1040 and -1022 are ignored. Any other negative code sends the same event as a lost
        // connection, while zero or positive codes are only logged.
        when (err) {
            -1040 -> {
                //不处理

            }
            -1022 -> {
                //不处理

            }
            else -> {
                if (err < 0) {
                    VideoChatStateEngine.getInstance().sendEvent(210)
                }
            }
        }
    }
}
