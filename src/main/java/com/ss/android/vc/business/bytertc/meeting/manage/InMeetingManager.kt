/*
 * Holds the state of one ongoing call in a single process-wide object: channel and user ids, mute
 * and speaker flags, the screen-share user and its view, per-user video views and blurred bitmaps,
 * and an elapsed-seconds counter. A Handler on the main looper drives the counter. startTime
 * begins a tick that increments the count, reports it to the time listener and reposts itself each
 * second, and endTime zeroes the count. Setting video mute and changing the screen share notify a
 * single registered listener for each. clear resets everything for the next call, releasing held
 * surfaces before dropping them.
 */
package com.ss.android.vc.business.bytertc.meeting.manage

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.SurfaceView
import com.ss.android.vc.logger.Logger

// 通话中管理类
object InMeetingManager {

    /**
     * Message codes for mHandler; any code other than MSG_START_MEETING resets the counter.
     */
    private const val MSG_START_MEETING = 1
    private const val MSG_END_MEETING = 2

    // 频道名称
    @Volatile
    var mChannelName: String = ""

    // token
    var mToken: String = ""

    // topic
    var mTopic: String = ""

    // 本地用户的uid
    var mLocalUid: String = ""

    // 是否静音
    @Volatile
    private var mAudioMuted: Boolean = false

    // 是否是扬声器
    private var mLocalIsSpeaker: Boolean = true

    // 是否静音视频
    @Volatile
    private var mVideoMuted: Boolean = false

    // 屏幕共享uid
    private var mScreenUid: String = ""

    // 屏幕共享的SurfaceView
    private var mScreenSurfaceView: SurfaceView? = null

    // 通话中其他人视频的SurfaceView
    private val mSurfaceMap = HashMap<String, SurfaceView>()

    // 通话中其他人视频的模糊Bitmap
    private val mBlurImageMap = HashMap<String, Bitmap>()

    // 通话时长
    private var mMeetingTime: Long = 0

    // 每秒累加通话时长，收到结束消息时清零
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_START_MEETING) {
                // The first tick runs as soon as startTime posts, so the listener sees 1 at once
                // and 2 one second later.
                mMeetingTime++
                mTimeUpdateListener?.onTimeUpdate(mMeetingTime)
                sendEmptyMessageDelayed(MSG_START_MEETING, 1000)
            } else {
                mMeetingTime = 0
            }
        }
    }

    var isVideoMuted: Boolean
        get() = mVideoMuted
        set(value) {
            // The listener is notified on every assignment, even when the value does not change.
            mVideoMuted = value
            mVideoMuteListener?.onVideoMute(value)
        }

    var isAudioMuted: Boolean
        get() = mAudioMuted
        set(value) {
            mAudioMuted = value
        }

    var isSpeakerOn: Boolean
        get() = mLocalIsSpeaker
        set(value) {
            mLocalIsSpeaker = value
        }

    /**
     * Flips the flag and returns the new state, e.g. true becomes false and false is returned.
     */
    fun reverseSpeaker(): Boolean {
        mLocalIsSpeaker = !mLocalIsSpeaker
        return mLocalIsSpeaker
    }

    val meetingTime: Long
        get() = mMeetingTime

    /**
     * Derived only from mScreenUid, so a share with a null view still counts while the uid is
     * non-empty.
     */
    val isShareScreen: Boolean
        // true:正在共享 false：无共享
        get() = !TextUtils.isEmpty(mScreenUid)

    val shareScreenUid : String
        get() = mScreenUid
    val screenVideoView : SurfaceView?
        get() = mScreenSurfaceView

    val localUid : String
        get() = mLocalUid

    fun getVideoView(id : String) : SurfaceView? {
        return mSurfaceMap[id]
    }

    fun setScreenUser(id : String?, view : SurfaceView?) {
        // A null id becomes an empty string, which makes isShareScreen false.
        mScreenUid = id ?: ""
        // Only a null view releases the current share surface before the reference is overwritten.
        if (view == null) {
            mScreenSurfaceView?.apply {
                this.holder?.surface?.release()
            }
        }
        mScreenSurfaceView = view
        // The listener receives the state derived from the id just set.
        mUpdateListener?.onShareScreenStateUpdate(isShareScreen)
    }

    fun startTime() {
        mHandler.sendEmptyMessage(MSG_START_MEETING)
    }

    fun endTime() {
        mHandler.sendEmptyMessage(MSG_END_MEETING)
    }

    interface OnScreenShareUpdateListener {
        fun onShareScreenStateUpdate(isShare: Boolean)
    }

    private var mUpdateListener: OnScreenShareUpdateListener? = null

    fun registerShareScreenListener(listener: OnScreenShareUpdateListener) {
        mUpdateListener = listener
    }

    fun unregisterShareScreenListener() {
        mUpdateListener = null
    }

    interface OnTimeUpdateListener {
        fun onTimeUpdate(time: Long)
    }

    private var mTimeUpdateListener: OnTimeUpdateListener? = null

    fun registerTimeListener(listener: OnTimeUpdateListener) {
        mTimeUpdateListener = listener
    }

    fun unregisterTimeListener() {
        mTimeUpdateListener = null
    }

    interface OnVideoMuteListener {
        fun onVideoMute(muted: Boolean)
    }

    private var mVideoMuteListener: OnVideoMuteListener? = null

    fun registerVideoMutelistener(listener: OnVideoMuteListener) {
        mVideoMuteListener = listener
    }

    fun unregisterVideoMuteListener() {
        mVideoMuteListener = null
    }

    /**
     * Releases every held surface before clearing the maps, so no surface is released after its
     * reference is gone.
     */
    fun clear() {
        Logger.i("InMeetingManager", "[clear]")
        mChannelName = ""
        mToken = ""
        mLocalUid = ""
        mScreenSurfaceView?.apply {
            this.holder?.surface?.release()
        }
        mSurfaceMap.forEach {
            it.value.apply {
                this.holder?.surface?.release()
            }
        }
        mSurfaceMap.clear()
        mLocalIsSpeaker = true
        mVideoMuted = false
        mAudioMuted = false
        mMeetingTime = 0L
        // Drops the pending tick so the one-second chain stops, and endTime then posts a reset
        // that zeroes the count again.
        mHandler.removeMessages(MSG_START_MEETING)
        mBlurImageMap.clear()
        // Clears the share listener directly; the time listener is removed at the end by
        // unregisterTimeListener.
        mUpdateListener = null
        mScreenUid = ""
        mScreenSurfaceView = null
        endTime()
        unregisterTimeListener()
    }

    fun addSurfaceView(uid : String, view : SurfaceView) {
        // A repeated uid replaces the earlier view in the map.
        mSurfaceMap[uid] = view
    }

    fun removeSurfaceView(uid : String) {
        // Removes only the map entry; the view's surface is not released here.
        mSurfaceMap.remove(uid)
    }

    fun addBlurBitmap(id : String, bitmap : Bitmap) {
        mBlurImageMap[id] = bitmap
    }

    fun getBlurBitmap(id : String) : Bitmap? {
        return mBlurImageMap[id]
    }
}
