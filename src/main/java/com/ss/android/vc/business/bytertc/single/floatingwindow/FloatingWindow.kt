/*
 * Shows a floating bubble over the app during a one-to-one video call, either as a static card
 * with avatar, name and a status or time label, or as a container holding the remote video render
 * view. showStaticFloatingWindow covers the calling and ringing phase and
 * showMeetingFloatingWindow covers a call already in progress. Each builds the bubble around
 * contentView, registers an RTC listener and a meeting event listener tagged with the show method
 * that made them, and registers a local dismiss receiver. RTC callbacks swap contentView between
 * staticCallingView and surfaceViewContainer by posting to the main-thread handler, while timer
 * counts call seconds and updateTime copies that count into the label. Tapping the bubble saves
 * the elapsed seconds to VideoChatMetaDataManager and reopens the matching
 * ByteRTCVideoChatActivity screen; the bubble's dismiss listener stops the runnables and removes
 * the listeners and receiver.
 */
package com.ss.android.vc.business.bytertc.single.floatingwindow

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ss.android.floatbubble.FloatBubble
import com.ss.android.vc.R
import com.ss.android.vc.VideoChatManager
import com.ss.android.vc.business.bytertc.VideoChatRtcEventListener
import com.ss.android.vc.business.bytertc.single.ByteRTCVideoChatActivity
import com.ss.android.vc.business.bytertc.single.MeetingEventListener
import com.ss.android.vc.business.bytertc.single.MeetingEventListenerHolder
import com.ss.android.vc.business.bytertc.single.VideoChatMetaDataManager
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.logger.Logger
import com.ss.android.vc.service.bytertc.ByteRtcService
import com.ss.android.vc.service.statemachine.VideoChatStateEngine
import com.ss.android.vc.service.statemachine.VideoChatStateMachine
import com.ss.android.vc.service.user.VideoChatUser
import com.ss.android.vc.service.user.VideoChatUserRole
import com.ss.android.vc.service.user.VideoChatUserService
import com.ss.android.vc.service.userinfo.UserInfoService
import com.ss.android.vc.statistics.CallFinishEvent
import com.ss.android.vc.statistics.OnCallToStreamEvent
import com.ss.android.vc.statistics.VideoChatStatistics
import com.ss.android.vc.statistics.monitor.ByteRtcMonitor
import com.ss.android.vc.statistics.monitor.MeetingErrorMonitor
import com.ss.android.vc.statistics.utils.CommonParamUtils
import com.ss.android.vc.statistics.utils.StatisticsUtils
import com.ss.android.vc.utils.CommonUtils
import com.ss.android.vc.utils.image.AvatarImage
import com.ss.android.vc.utils.sp.GlobalSP
import com.ss.android.vc.utils.toast.VcToast
import com.ss.video.rtc.engine.RtcEngine
import com.ss.video.rtc.engine.VideoCanvas

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONException
import org.json.JSONObject
import org.webrtc.RenderView

/**
 * All views are inflated once, from the Application context, when the object is built. The same
 * static card and surface container are then reused by both show methods and by every view switch,
 * so text and avatars set earlier stay until they are overwritten.
 */
class FloatingWindow(private val app: Application) {

    companion object {
        private const val TAG = "FloatingWindow"
        /**
         * timer adds this on each tick, so its count is in whole seconds; with INTERVAL at 1000 ms
         * that is one second per tick.
         */
        private const val SECOND = 1L // 秒
        /**
         * Count that timer holds until setInitTime is called.
         */
        private const val INIT_DURATION_TIME = 0L
        /**
         * Delay in milliseconds before timer and updateTime each post themselves again.
         */
        private const val INTERVAL = 1000L // 计时间隔

        /**
         * 广播事件
         */
        private const val DISMISS_ACTION = "com.ss.lark.vc.FLOATING_WINDOW_DISMISS"

        /**
         * Size in dp of the remote render view. addRemoteSurfaceView multiplies it by the display
         * density, so a density of 3.0 gives 258 by 435 pixels.
         */
        private const val WIDTH = 86
        private const val HEIGHT = 145
        /**
         * Passed to both listener factories so their callbacks know which show method installed
         * them; the callbacks only ever compare against FROM_STATIC.
         */
        private const val FROM_STATIC = 238
        private const val FROM_MEETING = 255


        /**
         * 关闭小窗
         */
        @JvmStatic
        fun dismiss(context: Context) {
            // Sends a local broadcast with the action that dismissReceiver is registered for. It
            // has an effect here only between a successful show and the bubble's dismiss listener,
            // which unregisters the receiver.
            val intent = Intent(DISMISS_ACTION)
            LocalBroadcastManager.getInstance(context.applicationContext)
                .sendBroadcast(intent)
        }
    }

    /**
     * Main-looper handler. RTC callbacks post all view changes here, and timer and updateTime
     * reschedule themselves on it, so removeCallbacks on this handler is what stops them.
     */
    internal val handler = Handler(app.mainLooper)
    /**
     * Assigned only by initMeetingEventListener. Any read before a show method has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var meetingEventListener: MeetingEventListener
    /**
     * Assigned only by initRtcEventListener. leaveChannel and the dismiss listeners read it, so a
     * show method must have built it first.
     */
    private lateinit var rtcEventListener: VideoChatRtcEventListener
    /**
     * Fetched once when the object is built; each show method adds its RTC listener to this
     * manager, and cleanup removes the listener from it.
     */
    private val rtcEngineManager = ByteRtcService.getEngineManager()
    /**
     * Assigned only when FloatBubble.a(app, contentView) returns non-null. dismissReceiver, the
     * click handlers and the meeting callbacks all read it, so they must not run before a
     * successful show.
     */
    internal lateinit var currentFloatBubble: FloatBubble

    // 是否在会议内
    internal var isInMeeting = false
    /**
     * joinSingleSessionEvent sets this to true in the static path after it has set
     * currentLocalUser. While it is false, the static click handler works out both users itself
     * before returning to the call screen.
     */
    internal var isJoinedSingleSession = false

    /**
     * Read by returnMeetingFragment. They are set by showMeetingFloatingWindow, by the static
     * click handler, or by joinSingleSessionEvent; the remote user may be set later, inside an
     * asynchronous user-info callback.
     */
    internal lateinit var currentLocalUser: VideoChatUser
    internal lateinit var currentRemoteUser: VideoChatUser

    /**
     * Root view given to the bubble. Every addView on it comes after removeAllViews, so it holds
     * at most one child: staticCallingView or surfaceViewContainer.
     */
    internal val contentView =
        LayoutInflater.from(app).inflate(R.layout.layout_floating_window, null) as FrameLayout
    /**
     * Inflated with contentView as the layout parent so it gets the right layout params, but not
     * attached; the show methods and callbacks attach it explicitly.
     */
    private val staticCallingView =
        LayoutInflater.from(app).inflate(R.layout.layout_floating_window_calling, contentView, false)
    /**
     * Shows the calling or ringing hint before the call starts, and the formatted elapsed time
     * once updateTime is running.
     */
    private val timeTextView: TextView
    /**
     * Holds the remote render view at index 0, centred. It replaces the static card while remote
     * video is visible.
     */
    internal val surfaceViewContainer = LayoutInflater.from(app)
        .inflate(R.layout.layout_floating_window_surface, contentView, false) as FrameLayout

    init {
        // Looked up once because staticCallingView is reused for the life of this object.
        timeTextView = staticCallingView.findViewById(R.id.textview_time)
    }

    /**
     * 显示静态小窗
     */
    fun showStaticFloatingWindow(user: VideoChatUser, type: Int) {
        // If the factory returns null, nothing below runs: no listener, receiver or click handler
        // is registered and currentFloatBubble keeps its earlier value.
        val floatBubble = FloatBubble.a(app, contentView)
        if (floatBubble != null) {
            currentFloatBubble = floatBubble
            setupUserInfo(user.name, user.avatarKey, staticCallingView)

            // Any type other than the CALLING ordinal, including unexpected values, is treated as
            // ringing here and again in the click handler.
            if (type == ByteRTCVideoChatActivity.TYPE.CALLING.ordinal) {
                timeTextView.setText(R.string.calling_hint)
            } else {
                timeTextView.setText(R.string.ringing_hint)
            }

            contentView.removeAllViews()
            contentView.addView(staticCallingView, 0)
            // Built with FROM_STATIC, so a first remote video frame or a mute change can later
            // turn this card into the running-call layout and start the clock.
            initRtcEventListener(FROM_STATIC)
            rtcEngineManager.addRtcListener(rtcEventListener)

            initMeetingEventListener(FROM_STATIC)
            MeetingEventListenerHolder.registerEventListener(meetingEventListener)
            // Undoes everything this method registers: both runnables, the RTC listener, the
            // meeting listener, and the receiver registered just below.
            currentFloatBubble.a(object : FloatBubble.OnDismissListener {
                override fun onDismiss() {
                    handler.removeCallbacks(updateTime)
                    handler.removeCallbacks(timer)
                    rtcEngineManager.removeRtcListener(rtcEventListener)
                    MeetingEventListenerHolder.unregisterEventListener()
                    LocalBroadcastManager.getInstance(app).unregisterReceiver(dismissReceiver)
                }
            })

            val localBroadcastManager = LocalBroadcastManager.getInstance(app)
            localBroadcastManager.registerReceiver(dismissReceiver, IntentFilter(DISMISS_ACTION))
            currentFloatBubble.b(1)
            // Passes the combined END and TOP gravity flags to the bubble.
            currentFloatBubble.a(Gravity.END or Gravity.TOP)
            currentFloatBubble.b()

            // The branch is chosen from the state machine at click time, so the same card can open
            // either the call screen or the calling or ringing screen.
            staticCallingView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    Logger.i(TAG, "staticCallingView setOnClickListener dismiss")
                    currentFloatBubble.a()

                    val videoChatStateEngine = VideoChatStateEngine.getInstance()
                    val videoChatStateMachine = videoChatStateEngine.stateMachine
                    if (videoChatStateMachine.state is VideoChatStateMachine.OnTheCallState) {
                        // Passes the current count to the call screen. In the static path the
                        // timer only runs after a remote frame or a mute event, so before that
                        // this is whatever the timer last held.
                        VideoChatMetaDataManager.durationTime = timer.currentTime
                        if (!isJoinedSingleSession) {
                            Logger.i(TAG, "OnTheCallState, but isJoinedSingleSession is false")
                            currentLocalUser = VideoChatUserService.getInstance().currentUser
                            val userRole = VideoChatUserService.getInstance().currentUserRole
                            // A caller takes the 1v1 chatter, a callee takes singleCallerUser, and
                            // any other role falls back to the user this window was shown with.
                            if (userRole == VideoChatUserRole.SINGLE_CALLER) {
                                currentRemoteUser =
                                    VideoChatStateEngine.getInstance().get1v1Chatter()
                            } else if (userRole == VideoChatUserRole.SINGLE_CALLEE) {
                                currentRemoteUser =
                                    VideoChatUserService.getInstance().singleCallerUser
                            } else {
                                currentRemoteUser = user
                            }
                        }

                        returnMeetingFragment()
                    } else {
                        // Not on the call yet, so the calling or ringing screen is reopened, using
                        // the same type rule as the hint text.
                        if (type == ByteRTCVideoChatActivity.TYPE.CALLING.ordinal) {
                            Logger.iv(
                                "UI",
                                "UI",
                                "clickFloatOpenCallingFragment",
                                TAG,
                                "clickFloatOpenCallingFragment"
                            )
                            ByteRTCVideoChatActivity.showCallingFragment(
                                app,
                                user,
                                true,
                                null
                            )
                        } else {
                            Logger.iv(
                                "UI",
                                "UI",
                                "clickFloatOpenRingingFragment",
                                TAG,
                                "clickFloatOpenRingingFragment"
                            )
                            ByteRTCVideoChatActivity.showRingingFragment(app, user, true)
                        }
                    }
                }
            })
        }
    }

    /**
     * Reads both lateinit user fields, so they must be set before this is called. Each caller in
     * this class stores timer.currentTime in durationTime first, so the call screen can continue
     * the count.
     */
    private fun returnMeetingFragment() {
        ByteRTCVideoChatActivity.showOnTheCallFragmentFromFloatingWindow(
            app,
            currentLocalUser,
            currentRemoteUser
        )
        Logger.iv(
            "UI",
            "UI",
            "clickFloatOpenOnTheCallFragment",
            TAG,
            "clickFloatOpenOnTheCallFragment"
        )
    }

    fun showMeetingFloatingWindow(localUser: VideoChatUser, remoteUser: VideoChatUser) {
        // Set before the factory call, so isInMeeting is true even when no bubble is created.
        isInMeeting = true

        val floatBubble = FloatBubble.a(app, contentView)
        if (floatBubble != null) {
            currentFloatBubble = floatBubble
            currentLocalUser = localUser
            currentRemoteUser = remoteUser

            // Resumes the count from the saved duration. The posted timer adds one on its first
            // run, so a saved 65 becomes 66 straight away and then 67 a second later.
            timer.setInitTime(VideoChatMetaDataManager.durationTime)
            handler.post(timer)

            val isVideoMuted = VideoChatMetaDataManager.isVideoMuted(remoteUser.id)
            Logger.i(
                TAG,
                "[showMeetingFloatingWindow] localUser = " + localUser.name + " remoteUser = " + remoteUser.name + " muted = " + isVideoMuted
            );
            val remoteSurfaceView = VideoChatMetaDataManager.remoteSurfaceView
            // If the remote video is muted or there is no remote render view, the static card is
            // shown with a live clock; otherwise the existing render view is moved into the
            // container.
            if (isVideoMuted || null == remoteSurfaceView) {
                handler.post(updateTime)

                contentView.removeAllViews()
                contentView.addView(staticCallingView, 0)
            } else {
                addRemoteSurfaceView(remoteSurfaceView)

                contentView.removeAllViews()
                contentView.addView(surfaceViewContainer, 0)
            }
            // The card is filled even when the video container is shown, so a later mute or stream
            // removal shows the right name and avatar.
            setupUserInfo(remoteUser.name, remoteUser.avatarKey, staticCallingView)
            // Shows the saved count right away. The posted timer has not run yet, so a saved 65
            // displays as 65 until updateTime's next run.
            timeTextView.setText(CommonUtils.transferTime(timer.currentTime))
            LocalBroadcastManager.getInstance(app)
                .registerReceiver(dismissReceiver, IntentFilter(DISMISS_ACTION))
            currentFloatBubble.a(object : FloatBubble.OnDismissListener {
                override fun onDismiss() {
                    handler.removeCallbacks(updateTime)
                    handler.removeCallbacks(timer)
                    rtcEngineManager.removeRtcListener(rtcEventListener)
                    MeetingEventListenerHolder.unregisterEventListener()
                    LocalBroadcastManager.getInstance(app).unregisterReceiver(dismissReceiver)
                }
            })
            currentFloatBubble.b(1)
            currentFloatBubble.a(Gravity.END or Gravity.TOP)
            currentFloatBubble.b()

            // Built with FROM_MEETING, so the static-only branches in the callbacks are skipped.
            // Because isInMeeting is already true, frame and mute events swap the view.
            initRtcEventListener(FROM_MEETING)
            rtcEngineManager.addRtcListener(rtcEventListener)

            initMeetingEventListener(FROM_MEETING)
            MeetingEventListenerHolder.registerEventListener(meetingEventListener)
            // The card's click handler is replaced, so tapping it now always returns to the call
            // screen instead of checking the state machine.
            staticCallingView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    Logger.i(TAG, "staticCallingView click returnMeetingFragment")
                    currentFloatBubble.a()
                    VideoChatMetaDataManager.durationTime = timer.currentTime
                    returnMeetingFragment()
                }
            })
        }
    }

    internal fun setupLocalVideoUnit(localVideoMuted: Boolean): SurfaceView {
        // Creates a render view, binds it to localUid through the engine, applies the mute flag,
        // starts preview, and records the view under localUid in VideoChatMetaDataManager. The
        // cast assumes CreateRenderView returns a RenderView.
        var surfaceView = RtcEngine.CreateRenderView(app)
        ByteRtcService.getRtcEngine().setupLocalVideo(
            VideoCanvas(
                surfaceView as RenderView,
                1,
                VideoChatMetaDataManager.localUid
            )
        )
        ByteRtcService.getRtcEngine().muteLocalVideoStream(localVideoMuted)
        ByteRtcService.getRtcEngine().startPreview()
        Logger.i(TAG, "[setupLocalVideoUnit] localUid = " + VideoChatMetaDataManager.localUid)
        VideoChatMetaDataManager.addSurfaceView(VideoChatMetaDataManager.localUid, surfaceView)
        return surfaceView
    }

    /**
     * The view is recorded and remoteUid is set before binding, and bigViewUid follows uid. The
     * second canvas argument is 2 when width > height and 3 otherwise: 640x360 gives 2, 360x640
     * gives 3, and the 0, 0 passed on unmute gives 3.
     */
    internal fun setupRemoteVideoUnit(uid: String, width: Int, height: Int): SurfaceView {
        var surfaceView = RtcEngine.CreateRenderView(app)
        VideoChatMetaDataManager.addSurfaceView(uid, surfaceView)
        VideoChatMetaDataManager.remoteUid = uid
        ByteRtcService.getRtcEngine().setupRemoteVideo(
            VideoCanvas(
                surfaceView as RenderView,
                if (width > height) 2 else 3,
                uid
            )
        )
        VideoChatMetaDataManager.bigViewUid = uid
        return surfaceView
    }

    /**
     * 设置头像、用户名
     */
    private fun setupUserInfo(userName: String?, userIconUrl: String?, staticUserInfoView: View) {
        Logger.i(TAG, "[setupUserInfo] userName = " + userName + " userIconUrl = " + userIconUrl)
        val userImageView =
            staticUserInfoView.findViewById<CircleImageView>(R.id.imageview_user_thumbnail)
        // A null URL or name leaves the earlier avatar or text in place on the reused view. The
        // avatar is requested at 48 dp square and centre-cropped.
        if (userIconUrl != null) {
            Glide.with(app.applicationContext).asBitmap()
                .load(
                    AvatarImage.Builder.get(
                        userIconUrl,
                        CommonUtils.dp2px(48.0),
                        CommonUtils.dp2px(48.0)
                    ).build()
                )
                .centerCrop()
                .into(userImageView)
        }
        val textView = staticUserInfoView.findViewById<TextView>(R.id.textview_username)
        if (userName != null) {
            textView.setText(userName)
        }
    }

    /**
     * Fills the container and is appended after any existing children. The view is detached first
     * because addView throws IllegalStateException for a view that already has a parent.
     */
    private fun addLocalSurfaceView(surfaceView: SurfaceView?) {
        if (null != surfaceView) {
            detachFromParent(surfaceView)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            surfaceViewContainer.addView(surfaceView, -1 /*index in end*/, layoutParams)
        }
    }

    /**
     * The view is added at a fixed dp size, centred, at index 0, and detached from any earlier
     * parent first. Each call replaces the container's click listener.
     */
    internal fun addRemoteSurfaceView(surfaceView: SurfaceView?) {
        if (null != surfaceView) {
            detachFromParent(surfaceView)
            val metrics = app.resources.displayMetrics
            val layoutParams = FrameLayout.LayoutParams(
                (WIDTH * metrics.density).toInt(),
                (HEIGHT * metrics.density).toInt()
            )
            layoutParams.gravity = Gravity.CENTER
            surfaceViewContainer.addView(surfaceView, 0, layoutParams)
            surfaceViewContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    Logger.i(TAG, "[addRemoteSurfaceView] surfaceViewContainer onClick")
                    currentFloatBubble.a()

                    // Both render views are taken out of their parents here, so the call screen
                    // can attach them without the one-parent error.
                    detachFromParent(VideoChatMetaDataManager.localSurfaceView)
                    detachFromParent(VideoChatMetaDataManager.remoteSurfaceView)
                    VideoChatMetaDataManager.durationTime = timer.currentTime
                    returnMeetingFragment()
                }
            })
        }
    }

    /**
     * Does nothing for a null view or for a parent that is not a ViewGroup.
     */
    private fun detachFromParent(view: View?) {
        val parent = view?.parent
        if (null != parent && parent is ViewGroup) {
            parent?.removeView(view)
        }
    }

    /**
     * Resets the saved duration to 0, leaves the channel and resets the engine, removes the RTC
     * listener, and then clears all metadata. Local and remote view records are gone after this.
     */
    internal fun leaveChannel(uid: String) {
        Logger.iv(
            "UI",
            "RtcSDK",
            "leaveChannel",
            TAG,
            "leaveChannel"
        )
        VideoChatMetaDataManager.durationTime = 0
        rtcEngineManager.leaveChannel()
        rtcEngineManager.reset()
        rtcEngineManager.removeRtcListener(rtcEventListener)
        VideoChatMetaDataManager.clearAll()
    }

    /**
     * Counts seconds only and never touches views. Each run adds SECOND and posts itself again,
     * until handler.removeCallbacks(timer). Every handler.post(timer) starts its own chain, and
     * each chain adds one per second.
     */
    private val timer = object : Runnable {
        var time = INIT_DURATION_TIME

        val currentTime: Long
            get() = time

        override fun run() {
            time += SECOND
            handler.postDelayed(this, INTERVAL)
        }

        fun setInitTime(initTime: Long) {
            time = initTime
        }
    }

    /**
     * Formats the timer's count with CommonUtils.transferTime every INTERVAL. It is removed
     * whenever remote video takes over the bubble and posted again when the static card comes
     * back.
     */
    private val updateTime = object : Runnable {
        override fun run() {
            timeTextView.text = CommonUtils.transferTime(timer.currentTime)
            handler.postDelayed(this, INTERVAL)
        }
    }

    private val dismissReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.i(TAG, "[onReceive] dismissReceiver")
            // A null intent gives a null action, which fails this check, so nothing happens.
            if (TextUtils.equals(intent?.action, DISMISS_ACTION)) {
                currentFloatBubble.a()
            }
        }
    }

    /**
     * Replaces the field each time it is called. The caller must then add the new listener to
     * rtcEngineManager, because only the one in the field is removed later.
     */
    private fun initRtcEventListener(fromWhere: Int) {
        rtcEventListener = object : VideoChatRtcEventListener() {
            override fun onLogReport(logType: String?, logJsonObject: JSONObject?) {
                VideoChatStatistics.monitorCommonLog(logType, logJsonObject)
            }

            override fun onFirstLocalVideoFrame(width: Int, height: Int) {
                Logger.i(TAG, "[onFirstLocalVideoFrame]")
                // Only reports a statistic.
                OnCallToStreamEvent.sendOnCallToLocalVideoStream()

                if (fromWhere == FROM_STATIC) {
                    handler.post(object : Runnable {
                        override fun run() {
                        }
                    })
                }
            }

            override fun onFirstLocalAudioFrame(elapsed: Int) {
                Logger.i(TAG, "[onFirstLocalAudioFrame]")
            }

            override fun onUserJoinChannelSuccess(channelName: String, uid: String) {
                Logger.iv(
                    "RtcSDK",
                    "UI",
                    "onUserJoinChannelSuccess",
                    TAG,
                    "[onUserJoinChannelSuccess] uid = $uid"
                )
                val videoChatStateMachine = VideoChatStateEngine.getInstance().stateMachine
                // Reports the milliseconds between the stored launch time and the join. A stored
                // 1000 and a current time of 3500 report 2500, under the caller or callee key
                // depending on the host check.
                if (CommonParamUtils.isHostCaller(videoChatStateMachine.videoChat)) {
                    try {
                        val param = JSONObject()
                        val startTime = GlobalSP.getInstance()
                            .getLong("SP_KEY_LAUNCH_SDK_TIME")
                        val durationTime = System.currentTimeMillis() - startTime
                        param.put("caller_invoke_sdk", durationTime)
                        StatisticsUtils.sendEvent("vc_monitor_caller_join_meeting", param)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val param = JSONObject()
                        val startTime = GlobalSP.getInstance()
                            .getLong("SP_KEY_LAUNCH_SDK_TIME")
                        val durationTime = System.currentTimeMillis() - startTime
                        param.put("callee_invoke_sdk", durationTime)
                        StatisticsUtils.sendEvent("vc_monitor_callee_join_meeting", param)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFirstRemoteAudioFrame(uid: String, elapsed: Long) {
                Logger.iv(
                    "RtcSDK",
                    "UI",
                    "onFirstRemoteAudioFrame",
                    TAG,
                    "[onFirstRemoteAudioFrame] uid = $uid, elapsed = $elapsed"
                )
                // These callbacks only send statistics; the view is not changed.
                VideoChatMetaDataManager.byteConnectTimeEvent.sendConnectTime()
                VideoChatMetaDataManager.joinToStreamEvent.sendJoinToAudioStream()
                VideoChatMetaDataManager.callSuccessEvent.sendCallSuccess(1)
                OnCallToStreamEvent.sendOnCallToRemoteAudioStream()
            }

            override fun onFirstRemoteVideoFrame(uid: String, width: Int, height: Int) {
                Logger.iv(
                    "RtcSDK",
                    "UI",
                    "onFirstRemoteVideoFrame",
                    TAG,
                    "[onFirstRemoteVideoFrame] uid = $uid width = $width height = $height isInMeeting = $isInMeeting"
                )
                VideoChatMetaDataManager.joinToStreamEvent.sendJoinToVideoStream()
                OnCallToStreamEvent.sendOnCallToRemoteVideoStream()
                // During the call, only the tracked remoteUid is handled, and not while it is
                // muted. The old view record is dropped and the label updates stop, then a new
                // render view is built on the main thread and shown.
                if (isInMeeting) {
                    if (TextUtils.equals(VideoChatMetaDataManager.remoteUid, uid)) {
                        if (VideoChatMetaDataManager.isVideoMuted(uid)) {
                            return
                        }
                        VideoChatMetaDataManager.remove(uid)
                        handler.removeCallbacks(updateTime)
                        handler.post(object : Runnable {
                            override fun run() {
                                addRemoteSurfaceView(setupRemoteVideoUnit(uid, width, height))

                                contentView.removeAllViews()
                                contentView.addView(surfaceViewContainer, 0)
                            }
                        })
                    }
                } else if (!isInMeeting && fromWhere == FROM_STATIC) {
                    // This is the first remote frame in the static path. The clock starts from 0,
                    // and isInMeeting is flipped at once, before the posted view swap runs, so
                    // later frames take the branch above.
                    VideoChatMetaDataManager.durationTime = 0
                    timer.setInitTime(0)
                    handler.post(timer)
                    isInMeeting = true
                    handler.post(object : Runnable {
                        override fun run() {
                            addRemoteSurfaceView(setupRemoteVideoUnit(uid, width, height))

                            contentView.removeAllViews()
                            contentView.addView(surfaceViewContainer, 0)
                        }
                    })
                }
            }

            // Only logs; the view and the metadata are left as they are.
            override fun onUserOffline(uid: String) {
                Logger.iv(
                    "RtcSDK",
                    "UI",
                    "onUserOffline",
                    TAG,
                    "[onUserOffline] uid = $uid"
                )
            }

            override fun onUserMuteAudio(uid: String, muted: Boolean) {
                Logger.iv(
                    "RtcSDK",
                    "UI",
                    "onUserMuteAudio: $muted",
                    TAG,
                    "[onUserMuteAudio] uid = $uid, muted = $muted"
                )
                VideoChatMetaDataManager.setAudioMuted(uid, muted)
            }

            override fun onUserMuteVideo(uid: String, muted: Boolean) {
                Logger.iv(
                    "RtcSDK",
                    "UI",
                    "onUserMuteVideo: $muted",
                    TAG,
                    "[onUserMuteVideo] uid = $uid muted = $muted isInMeeting = $isInMeeting"
                )
                // The mute state is stored before branching, so isVideoMuted reflects this event
                // in the checks below and in later frames.
                VideoChatMetaDataManager.setVideoMuted(uid, muted)
                if (isInMeeting) {
                    // An unmute of the tracked remote user builds a new render view with size 0,
                    // 0, which takes the else value in setupRemoteVideoUnit.
                    if (!muted) {
                        if (TextUtils.equals(VideoChatMetaDataManager.remoteUid, uid)) {
                            VideoChatMetaDataManager.remove(uid)
                            handler.removeCallbacks(updateTime)
                            handler.post(object : Runnable {
                                override fun run() {
                                    addRemoteSurfaceView(setupRemoteVideoUnit(uid, 0, 0))

                                    contentView.removeAllViews()
                                    contentView.addView(surfaceViewContainer, 0)
                                }
                            })
                        }
                    } else if (muted) {
                        // A mute from any uid brings back the static card and restarts the label
                        // updates; the remoteUid check is only made on unmute.
                        handler.post(updateTime)

                        handler.post(object : Runnable {
                            override fun run() {
                                contentView.removeAllViews()
                                contentView.addView(staticCallingView, 0)
                            }
                        })
                    }
                } else if (!isInMeeting && fromWhere == FROM_STATIC) {
                    // In the static path, any mute change starts the clock and the label from 0
                    // and sets isInMeeting, but leaves the current view in place.
                    VideoChatMetaDataManager.durationTime = 0
                    timer.setInitTime(0)
                    handler.post(timer)
                    handler.post(updateTime)
                    isInMeeting = true
                }
            }

            // Only logs.
            override fun onUserEnableLocalVideo(uid: String, enabled: Boolean) {
                Logger.i(TAG, "[onUserEnableLocalVideo] uid = $uid enabled = $enabled isInMeeting = $isInMeeting")
            }

            override fun onUserJoined(uid: String) {
                Logger.iv(
                    "RtcSDK",
                    "UI",
                    "onUserJoined",
                    TAG,
                    "[onUserJoined] uid = $uid"
                )
                // Notifies the action callback with the current video chat, then starts camera-off
                // timing. If local video is already muted, a camera-off period starts immediately.
                VideoChatManager.getInstance().getActionCallback().dispatchAction(
                    1106,
                    VideoChatStateEngine.getInstance().stateMachine.videoChat
                )
                VideoChatMetaDataManager.cameraOffTimeEvent.startMeeting()
                if (VideoChatMetaDataManager.isVideoMuted(VideoChatMetaDataManager.localUid)) {
                    VideoChatMetaDataManager.cameraOffTimeEvent.startCameraOff()
                }

                val videoChatStateMachine = VideoChatStateEngine.getInstance().stateMachine
                // The caller sends a plain event. The callee reports the milliseconds since the
                // stored accept time, for example 2000 when it was accepted 2 seconds ago.
                if (CommonParamUtils.isHostCaller(videoChatStateMachine.videoChat)) {
                    StatisticsUtils.sendEvent("vc_monitor_caller_meet_callee")
                } else {
                    try {
                        val param = JSONObject()
                        val startTime = GlobalSP.getInstance()
                            .getLong("SP_KEY_ACCEPT_MEET_TIME")
                        val durationTime = System.currentTimeMillis() - startTime
                        param.put("callee_access", durationTime)
                        StatisticsUtils.sendEvent("vc_monitor_callee_meet_caller", param)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onStreamRemove(uid: String?, streamInfo: String?) {
                Logger.iv(
                    "RtcSDK",
                    "UI",
                    "onStreamRemove",
                    TAG,
                    "[onStreamRemove] uid = $uid"
                )
                // When the tracked remote stream goes away, the static card returns with a live
                // clock.
                if (TextUtils.equals(uid, VideoChatMetaDataManager.remoteUid)) {
                    handler.post(updateTime)
                    handler.post(object : Runnable {
                        override fun run() {
                            contentView.removeAllViews()
                            contentView.addView(staticCallingView, 0)
                        }
                    })
                }

                // Any non-empty uid loses its view record and is marked muted, so a later first
                // frame for that uid is ignored during the call until an unmute event clears it.
                // TextUtils.isEmpty is true for null, so a null uid is skipped.
                if (!TextUtils.isEmpty(uid)) {
                    uid?.let {
                        VideoChatMetaDataManager.remove(it);
                        VideoChatMetaDataManager.setVideoMuted(it, true);
                    }
                }
            }

            override fun onConnectionLost() {
                Logger.iv(
                    "RtcSDK",
                    "StateEngine",
                    "onConnectionLost",
                    TAG,
                    "[onConnectionLost]"
                )
                // Sends the numeric state event shown to the state engine, then reports a call
                // finish and a meeting error.
                VideoChatStateEngine.getInstance().sendEvent(210)
                CallFinishEvent.sendCallFinish(3)
                MeetingErrorMonitor.sendMeetingErrorMonitor("SDK")
            }

            override fun onError(err: Int) {
                Logger.iv(
                    "RtcSDK",
                    "StateEngine",
                    "onError code = $err",
                    TAG,
                    "[onError] error = $err"
                )
                // Error -1040 is ignored completely. Any other negative code sends the same state
                // event as a lost connection and is reported, while zero or positive codes are
                // only logged.
                if ((-1040).toInt() == err) {
                    return
                }
                if (err < 0) {
                    VideoChatStateEngine.getInstance().sendEvent(210)
                    ByteRtcMonitor.sendByteRtcMonitor(err)
                }
            }

        }
    }

    private fun initMeetingEventListener(fromWhere: Int) {
        // Replaces the field each time it is called. The caller must register it with
        // MeetingEventListenerHolder, which the dismiss listener later unregisters.
        meetingEventListener = object : MeetingEventListener() {
            override fun joinSingleSessionEvent(videoChat: VideoChat) {
                Logger.iv(
                    videoChat,
                    "StateEngine",
                    "UI",
                    "showOnTheCallFloat",
                    TAG,
                    "[joinSingleSessionEvent] listener = float, videochat = $videoChat"
                )

                // Only a listener from the static path joins the channel. A listener from the
                // meeting path ignores this event and only reacts to end and leave events.
                if (fromWhere == FROM_STATIC) {
                    handler.post(object : Runnable {
                        override fun run() {
                            // Starts an unmuted local preview on the main thread and records the
                            // view under localUid.
                            setupLocalVideoUnit(false)
                        }
                    })
                    currentLocalUser = VideoChatUserService.getInstance().currentUser
                    // Empty user assigned to currentRemoteUser when the asynchronous lookup
                    // returns null.
                    val remoteUser = VideoChatUser()
                    // Token and channel are stored here because joinChannel below reads them back
                    // from VideoChatMetaDataManager.
                    VideoChatMetaDataManager.token = videoChat.zoomUserToken
                    VideoChatMetaDataManager.channelName = videoChat.zoomMeetNumber

                    VideoChatMetaDataManager.byteConnectTimeEvent.setConnectStartTime()
                    VideoChatMetaDataManager.joinToStreamEvent.setJoinToStreamStartTime()

                    when (VideoChatUserService.getInstance().currentUserRole) {
                        VideoChatUserRole.SINGLE_CALLER -> currentRemoteUser =
                            VideoChatStateEngine.getInstance().get1v1Chatter()
                        VideoChatUserRole.SINGLE_CALLEE -> currentRemoteUser =
                            VideoChatUserService.getInstance().singleCallerUser
                        else -> {
                            // The role is not known yet, so it is inferred. If the local id equals
                            // hostId, this side is the caller and the remote user is the invitee;
                            // otherwise it is the callee and the remote user is the host.
                            var remoteUserId = videoChat.hostId

                            if (TextUtils.equals(currentLocalUser.id, videoChat.hostId)) {
                                remoteUserId = videoChat.inviteId
                                VideoChatUserService.getInstance().currentUserRole =
                                    VideoChatUserRole.SINGLE_CALLER
                            } else {
                                VideoChatUserService.getInstance().currentUserRole =
                                    VideoChatUserRole.SINGLE_CALLEE
                            }

                            // currentRemoteUser is assigned only when this callback runs, so a tap
                            // before then finds it unset unless it was set earlier.
                            UserInfoService.getInstance().getUserInfoById(
                                remoteUserId,
                                object : UserInfoService.GetUserInfoListener {
                                    override fun onGetUserInfo(user: VideoChatUser?) {
                                        if (VideoChatUserService.getInstance().currentUserRole == VideoChatUserRole.SINGLE_CALLER) {
                                            VideoChatUserService.getInstance()
                                                .setSingleCalleeUser(user)
                                            currentRemoteUser = user ?: remoteUser
                                        } else {
                                            VideoChatUserService.getInstance().singleCallerUser = user
                                            currentRemoteUser = user ?: remoteUser
                                        }
                                    }
                                }
                            )
                        }
                    }
                    // Set before joining, so a later tap uses the users resolved here instead of
                    // resolving them again.
                    isJoinedSingleSession = true
                    // Joins with the token and channel stored above and the existing localUid.
                    rtcEngineManager.joinChannel(
                        VideoChatMetaDataManager.token,
                        VideoChatMetaDataManager.channelName,
                        VideoChatMetaDataManager.localUid
                    )

                    Logger.iv(
                        videoChat,
                        "UI",
                        "RtcSDK",
                        "joinChannel meeting_id = " + VideoChatMetaDataManager.channelName,
                        TAG,
                        "joinChannel"
                    )
                }
            }

            override fun endCallingEvent(videoChat: VideoChat?) {
                Logger.iv(
                    videoChat,
                    "StateEngine",
                    "UI",
                    "dismissCallingFloat",
                    TAG,
                    "[endCallingEvent] listener = float"
                )
                // Touches the bubble only before the call is running, so a call that has already
                // switched to the in-call layout keeps its bubble.
                if (!isInMeeting) {
                    handler.post(object : Runnable {
                        override fun run() {
                            currentFloatBubble.a()
                            Logger.i(TAG, "[endCallingEvent] dismiss")
                        }
                    })
                }
            }

            override fun leaveSingleSessionEvent(videoChat: VideoChat) {
                Logger.iv(
                    videoChat,
                    "StateEngine",
                    "UI",
                    "dismissOnTheCallFloat",
                    TAG,
                    "[leaveSingleSessionEvent] listener = float, videochat = $videoChat"
                )

                // Acted on from any show path. The toast uses the hangup text for HANGUP and the
                // interruption text for any other end reason.
                handler.post(object : Runnable {
                    override fun run() {
                        currentFloatBubble.a()
                    }
                })

                // 挂断或中断的toast
                VcToast.showToast(
                    if (videoChat.endReason == VideoChat.EndReason.HANGUP) R.string.bytertc_onthecall_hangup_click
                    else R.string.connection_interrupted
                )

                // Camera-off timing is closed and reported before leaveChannel calls clearAll on
                // the metadata.
                VideoChatMetaDataManager.cameraOffTimeEvent.endCameraOff()
                VideoChatMetaDataManager.cameraOffTimeEvent.endMeeting()
                VideoChatMetaDataManager.cameraOffTimeEvent.sendCallCameraOffTime(1)

                leaveChannel(VideoChatMetaDataManager.remoteUid)
                // Reset so that a later static show takes the FROM_STATIC branches in the RTC
                // callbacks again.
                isInMeeting = false
            }

            override fun endRingingEvent(videoChat: VideoChat) {
                Logger.iv(
                    videoChat,
                    "StateEngine",
                    "UI",
                    "dismissRingingFloat",
                    TAG,
                    "[endRingingEvent] listener = float"
                )
                // Unlike endCallingEvent, this acts on the bubble whether or not a call is
                // running.
                handler.post(object : Runnable {
                    override fun run() {
                        currentFloatBubble.a()
                    }
                })
            }

            // Only logs.
            override fun ringingReceivedEvent() {
                Logger.iv(
                    "StateEngine",
                    "UI",
                    "showRingingReceived",
                    TAG,
                    "[ringingReceivedEvent] listener = float"
                )
            }

            // Only logs.
            override fun noResponseEvent() {
                Logger.iv(
                    "StateEngine",
                    "UI",
                    "showNoResponse",
                    TAG,
                    "[noResponseEvent] listener = float"
                )
            }
        }
    }

}
