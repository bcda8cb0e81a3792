/*
 * Runs the screen for a one-to-one video call. It either joins the RTC channel with a newly
 * created local render view, or it takes back the surface views that already exist when the call
 * returns from the floating window. It then places each user's video, or a voice placeholder, into
 * a big slot and a small slot. It handles the mute, speaker, hang-up, minimize and swap controls,
 * and it runs a call timer that ticks once per second. VideoChatMetaDataManager holds the state
 * shared with other screens: uids, surface views, mute flags, the big-view uid, the small-window
 * position and the elapsed duration. The RTC engine callbacks that touch views hand that work to
 * mRootView.post, so it runs on the main thread.
 */
package com.ss.android.vc.business.bytertc.single

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.ss.android.floatbubble.FloatBubblePermission
import com.ss.android.vc.R
import com.ss.android.vc.VideoChatManager
import com.ss.android.vc.business.bytertc.IVideoChatRTCEventListener
import com.ss.android.vc.business.bytertc.single.floatingwindow.FloatingWindow
import com.ss.android.vc.logger.Logger
import com.ss.android.vc.service.bytertc.ByteRtcService
import com.ss.android.vc.service.bytertc.Config
import com.ss.android.vc.service.statemachine.VideoChatStateEngine
import com.ss.android.vc.service.user.VideoChatUser
import com.ss.android.vc.statistics.CallFinishEvent
import com.ss.android.vc.statistics.OnCallToStreamEvent
import com.ss.android.vc.statistics.VideoChatStatistics
import com.ss.android.vc.statistics.monitor.ByteRtcMonitor
import com.ss.android.vc.statistics.monitor.MeetingErrorMonitor
import com.ss.android.vc.statistics.utils.CommonParamUtils
import com.ss.android.vc.statistics.utils.StatisticsUtils
import com.ss.android.vc.utils.CommonUtils
import com.ss.android.vc.utils.NotchUtil
import com.ss.android.vc.utils.PermissionUtils
import com.ss.android.vc.utils.RomUtils
import com.ss.android.vc.utils.image.AvatarImage
import com.ss.android.vc.utils.sp.GlobalSP
import com.ss.android.vc.utils.toast.VcToast
import com.ss.video.rtc.engine.RtcEngine
import com.ss.video.rtc.engine.VideoCanvas

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as an RTC event listener between onCreate and onDestroy. It expects the arguments bundle
 * built by newInstance, because parseArguments casts both user entries without a fallback.
 */
class InVideoChatFragment : Fragment(), IVideoChatRTCEventListener {

    /**
     * Taken from the arguments. When true, onViewCreated restores the existing surfaces instead of
     * joining. It is cleared at the end of onViewCreated, so onStart treats later resumes as
     * normal.
     */
    private var isFromFloat: Boolean = false
    /**
     * Set by the minimize button just before the activity finishes. This keeps onStop from
     * disabling local video while the floating window shows it. onStart clears it.
     */
    private var gotoFloatingWindow: Boolean = false
    /**
     * Becomes true on the first onUserJoined, or immediately when coming from the floating window.
     * It gates minimize and exchangeVideo, and it makes repeat onUserJoined calls return early.
     * Hang-up in the Lark environment clears it.
     */
    private var isInMeeting: Boolean = false
    /**
     * Set in onStop and consumed in onStart, which then rebuilds both surface placements.
     */
    private var isInBackground: Boolean = false
    /**
     * Holds the attach context cast to Activity, so attaching to a non-Activity context throws.
     * Render views are created from its application context.
     */
    lateinit var mContext: Activity
    /**
     * Assigned in onCreateView. The RTC callbacks and the timer handler that use it assume the
     * view has already been inflated.
     */
    lateinit var mRootView: ViewGroup
    private lateinit var mLocalUser: VideoChatUser
    /**
     * Its id can be rewritten in onFirstRemoteVideoFrame when video arrives from a uid other than
     * the stored remote uid.
     */
    private lateinit var mRemoteUser: VideoChatUser
    /**
     * Seconds shown by the timer. It is seeded from durationTime, written back to durationTime on
     * minimize, and read by onNetworkQuality to suppress the low-network toast during the first
     * seconds.
     */
    private var mChatTimerCnt: Long = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context as Activity
        // Fails fast with NullPointerException when no activity is attached.
        if (this.activity == null) {
            throw NullPointerException()
        }

        // Without camera permission, local video is marked muted before any view is built.
        // setupLocalView then mutes the outgoing stream, and the voice placeholder is shown.
        if (!PermissionUtils.checkCameraPermission(activity)) {
            VideoChatMetaDataManager.setVideoMuted(VideoChatMetaDataManager.localUid, true)
        }

        // All later setup relies on these arguments; newInstance always provides them.
        arguments?.let {
            parseArguments()
            if (!isFromFloat) {
                // Only in the demo environment does this fragment write the uids and user info
                // into the shared store itself. Otherwise the code here leaves them as they are.
                if (Config.isDemoEnv()) {
                    setupUserInfo()
                }
            } else {
                // Coming from the floating window means the meeting is already running, so the
                // joined flag is set without waiting for onUserJoined.
                isInMeeting = true
                MeetingEventListenerHolder.unregisterEventListener()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeRtcListener in onDestroy.
        ByteRtcService.getInstance().addRtcListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both bars are wired before the view is returned. initTopBar also applies the saved
        // small-window position.
        mRootView = inflater.inflate(R.layout.fragment_in_videochat, container, false) as ViewGroup
        initTopBar()
        initBottomBar()
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reuses the surfaces kept by the shared store. checkEnvOk requires only the local
        // surface.
        if (isFromFloat) {
            Logger.i(TAG, "[onViewCreated] from float window")
            if (checkEnvOk()) {
                setupExistMeetingView()
            } else {
                Logger.e(TAG, "From Floating Window, but surfaceview is null")
            }
        } else {
            // Start times are recorded before the preview and the join, so the matching send calls
            // in the first-frame callbacks have a starting point.
            Logger.iv("UI", "RtcSDK", "joinChannel meeting_id = " + VideoChatMetaDataManager.channelName, TAG, "[onViewCreated] normal case, join channel")
            VideoChatMetaDataManager.byteConnectTimeEvent.setConnectStartTime()
            VideoChatMetaDataManager.joinToStreamEvent.setJoinToStreamStartTime()

            // The local canvas is registered and the preview started before joinChannel.
            setupLocalView()
            ByteRtcService.getEngineManager().joinChannel(
                    VideoChatMetaDataManager.token,
                    VideoChatMetaDataManager.channelName,
                    VideoChatMetaDataManager.localUid
            )
        }

        Logger.i(TAG, "[onViewCreated] mRemoteId = " + mRemoteUser.id)
        // The remote blur is drawn into blurImage. The local one is requested with no target, so
        // that it is ready in the store when the slots are swapped later.
        val userInfo = VideoChatMetaDataManager.getUserInfo(mRemoteUser.id)
        if (userInfo == null || userInfo.blurImage == null) {
            loadBlurAvatar(mRemoteUser.id, mRemoteUser.avatarKey, getView()!!.findViewById(R.id.blurImage))
        }

        val localUserInfo = VideoChatMetaDataManager.getUserInfo(mLocalUser.id)
        if (localUserInfo == null || localUserInfo.blurImage == null) {
            loadBlurAvatar(mLocalUser.id, mLocalUser.avatarKey, null)
        }

        // Fills the name and avatar of both placeholders. The first argument sends each user to
        // the big or small slot according to who currently holds the big view.
        setVoiceViewData(VideoChatMetaDataManager.isLocalUserBigView(), mLocalUser.name, mLocalUser.avatarKey)
        setVoiceViewData(!VideoChatMetaDataManager.isLocalUserBigView(), mRemoteUser.name, mRemoteUser.avatarKey)

        // A fresh call starts with the voice placeholder in the small slot. Surfaces are placed
        // later by setVoiceOrVideoView from the first-frame callbacks.
        if (!isFromFloat) {
            (getView()!!.findViewById<View>(R.id.smallVoiceContainer) as RelativeLayout).visibility = View.VISIBLE
            (getView()!!.findViewById<View>(R.id.smallSurfaceContainer) as FrameLayout).visibility = View.GONE
        }
        // Later lifecycle passes must not be taken for a return from the floating window.
        isFromFloat = false
    }

    override fun onStop() {
        super.onStop()
        Logger.i(TAG, "[onStop]")
        // Stops local capture while hidden, unless the floating window is taking over the video or
        // no channel name is set.
        if (!TextUtils.isEmpty(VideoChatMetaDataManager.channelName) && !gotoFloatingWindow) {
            ByteRtcService.getRtcEngine().enableLocalVideo(false)
        }
        isInBackground = true
    }

    /**
     * Re-enables local video on every start, including the first, and clears the minimize marker.
     */
    override fun onStart() {
        super.onStart()
        ByteRtcService.getRtcEngine().enableLocalVideo(true)
        gotoFloatingWindow = false
        // After a return from another app, both surfaces are detached and placed again, remote
        // first and then local.
        if (!isFromFloat && isInBackground) {
            Logger.i(TAG, "[onStart] is From Other App")
            detachFromParent(VideoChatMetaDataManager.localSurfaceView)
            detachFromParent(VideoChatMetaDataManager.remoteSurfaceView)
            setVoiceOrVideoView(VideoChatMetaDataManager.remoteUid)
            setVoiceOrVideoView(VideoChatMetaDataManager.localUid)
            isInBackground = false
        }
    }

    /**
     * Logs all four surface and mute states, but the result depends only on whether a local
     * surface view exists.
     */
    private fun checkEnvOk(): Boolean {
        Logger.i(TAG, "[checkEnvOk] remote surfaceView = " + (VideoChatMetaDataManager.remoteSurfaceView != null) + ", local surfaceview = " + (VideoChatMetaDataManager.localSurfaceView != null) + ", local user muted = " + VideoChatMetaDataManager.isVideoMuted(VideoChatMetaDataManager.localUid) + ", remote user muted = " + VideoChatMetaDataManager.isVideoMuted(VideoChatMetaDataManager.remoteUid))
        return VideoChatMetaDataManager.localSurfaceView != null
    }

    private fun initTopBar() {
        // On Vivo devices with a notch, compatVivoNotch pushes the top controls below the status
        // bar.
        if (RomUtils.isVivoRom() && NotchUtil.hasNotchInVivo(activity)) {
            compatVivoNotch()
        }

        mRootView.findViewById<ImageView>(R.id.switchCameraBtn).setOnClickListener(SwitchCameraClickListener)
        // Requires overlay permission; without it, the permission is requested and nothing else
        // happens. Before the remote user has joined, only a toast is shown. Otherwise the
        // surfaces are detached so the floating window can take them, the activity finishes, and
        // the timer count is saved to durationTime so the count continues. Then the window is
        // shown.
        mRootView.findViewById<ImageView>(R.id.minimizeBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Logger.i(TAG, "[initTopBar] minimize button")
                val activity = activity ?: return

                if (FloatBubblePermission.hasPermission(activity as Context)) {
                    if (!isInMeeting) {
                        Toast.makeText(activity, R.string.remote_video_not_connect, Toast.LENGTH_SHORT).show()
                    } else if (isInMeeting) {
                        Logger.iv("UI", "UI", "clickOnTheCallMinimize", TAG, "clickOnTheCallMinimizeButton")
                        gotoFloatingWindow = true
                        detachFromParent(VideoChatMetaDataManager.localSurfaceView)
                        detachFromParent(VideoChatMetaDataManager.remoteSurfaceView)
                        activity.finish()
                        VideoChatMetaDataManager.durationTime = mChatTimerCnt
                        val floatingWindow = FloatingWindow(activity.application)
                        floatingWindow.showMeetingFloatingWindow(mLocalUser, mRemoteUser)
                    }
                } else {
                    FloatBubblePermission.requestPermission(activity)
                }
            }
        })

        // Tapping the big video toggles the controller bars.
        mRootView.findViewById<FrameLayout>(R.id.bigContainer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                updateControllerBarState()
            }
        })
        mRootView.findViewById<FrameLayout>(R.id.bigContainer).setOnTouchListener(TopBarTouchListener())
        // Tapping the small window swaps which user is shown big.
        mRootView.findViewById<FrameLayout>(R.id.smallContainer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                exchangeVideo()
            }
        })

        // The drag bounds use a 76x135 dp window and the screen size. The height passed includes
        // the navigation bar.
        mRootView.findViewById<FrameLayout>(R.id.smallContainer).setOnTouchListener(
                MoveTouchListener(CommonUtils.dp2px(76.0),
                        CommonUtils.dp2px(135.0),
                        CommonUtils.getScreenWidth(context),
                        CommonUtils.getScreenHeight(context) + CommonUtils.getNavigationBarHeight()))
        // Restores the position last saved by a drag or by checkSmallContainerPosition.
        updateSmallContainerPosition()
    }

    private fun initBottomBar() {
        mRootView.findViewById<LinearLayout>(R.id.bottomContainer).setOnTouchListener(BottomBarTouchListener)

        // In the Lark environment, the click clears isInMeeting and sends event 103 to the state
        // engine. Otherwise it dismisses the call activity directly.
        mRootView.findViewById<LinearLayout>(R.id.hangup).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Logger.i(TAG, "[initBottomBar] click hang up button")
                if (Config.isLarkEnv()) {
                    Logger.iv("UI", "StateEngine", "clickHangUp", TAG, "clickHangUpButton")
                    isInMeeting = false
                    VideoChatStateEngine.getInstance().sendEvent(103)
                } else {
                    ByteRTCVideoChatActivity.dismiss(true, null)
                }
            }
        })
        mRootView.findViewById<LinearLayout>(R.id.camera).setOnClickListener(CameraClickListener(this))
        // Flips the stored local audio mute. For example, if the microphone is currently on, flag
        // becomes true: the engine mutes the stream, a "mic off" toast appears, the store records
        // muted and the icon turns off.
        mRootView.findViewById<LinearLayout>(R.id.microphone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val flag = !VideoChatMetaDataManager.isAudioMuted(VideoChatMetaDataManager.localUid)
                Logger.iv("UI", "RtcSDK", "muteAudio = $flag", TAG, "[initBottomBar] click microphone button")
                ByteRtcService.getRtcEngine().muteLocalAudioStream(flag)
                VcToast.showToast(if (flag) R.string.bytertc_onthecall_mic_off else R.string.bytertc_onthecall_mic_on)
                VideoChatMetaDataManager.setAudioMuted(VideoChatMetaDataManager.localUid, flag)

                mRootView.findViewById<ImageView>(R.id.microImage).setImageResource(if (flag) R.drawable.ic_byte_mic_off else R.drawable.ic_byte_mic_on)
            }
        })

        // Same toggle pattern for the speakerphone, with the state kept in isSpeakerOn.
        mRootView.findViewById<LinearLayout>(R.id.speaker).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val flag = !VideoChatMetaDataManager.isSpeakerOn
                Logger.iv("UI", "RtcSDK", "muteSpeaker = $flag", TAG, "[initBottomBar] click speaker button")
                ByteRtcService.getRtcEngine().setEnableSpeakerphone(flag)
                VcToast.showToast(if (flag) R.string.bytertc_onthecall_speaker_on else R.string.bytertc_onthecall_speaker_off)
                VideoChatMetaDataManager.isSpeakerOn = flag

                mRootView.findViewById<ImageView>(R.id.speakerImage).setImageResource(if (flag) R.drawable.ic_byte_speaker_on else R.drawable.ic_byte_speaker_off)
            }
        })

        // The camera icon starts from the stored local video mute, which onAttach may already have
        // set.
        mRootView.findViewById<ImageView>(R.id.cameraImage).setImageResource(if (VideoChatMetaDataManager.isVideoMuted(VideoChatMetaDataManager.localUid)) R.drawable.ic_byte_camera_off else R.drawable.ic_byte_camera_on)
    }

    /**
     * Rebuilds the screen for a meeting that is already running: it shows the kept surfaces,
     * places both users, syncs all three icons from the store, resumes the timer from durationTime
     * and starts the ten-second auto-hide of the bars.
     */
    private fun setupExistMeetingView() {
        Logger.i(TAG, "[setupExistMeetingView]")
        val localSurfaceView = VideoChatMetaDataManager.localSurfaceView
        localSurfaceView?.setVisibility(View.VISIBLE)
        val remoteSurfaceView = VideoChatMetaDataManager.remoteSurfaceView
        remoteSurfaceView?.setVisibility(View.VISIBLE)

        setVoiceOrVideoView(VideoChatMetaDataManager.remoteUid)
        setVoiceOrVideoView(VideoChatMetaDataManager.localUid)

        mRootView.findViewById<ImageView>(R.id.cameraImage).setImageResource(if (VideoChatMetaDataManager.isVideoMuted(VideoChatMetaDataManager.localUid)) R.drawable.ic_byte_camera_off else R.drawable.ic_byte_camera_on)
        mRootView.findViewById<ImageView>(R.id.microImage).setImageResource(if (VideoChatMetaDataManager.isAudioMuted(VideoChatMetaDataManager.localUid)) R.drawable.ic_byte_mic_off else R.drawable.ic_byte_mic_on)
        mRootView.findViewById<ImageView>(R.id.speakerImage).setImageResource(if (VideoChatMetaDataManager.isSpeakerOn) R.drawable.ic_byte_speaker_on else R.drawable.ic_byte_speaker_off)

        mChatTimerCnt = VideoChatMetaDataManager.durationTime
        mHandler.sendEmptyMessage(MSG_TIMER)
        mHandler.postDelayed(animationOutRunnable, DELAY_PLAY_ANIMATION)
    }

    /**
     * Accepts null. A view that already has a parent cannot be added to another ViewGroup, so
     * every addView of a surface in this class goes through here first.
     */
    fun detachFromParent(view: View?) {
        if (view != null) {
            val viewParent = view.getParent()
            if (viewParent != null && viewParent is ViewGroup) {
                viewParent.removeView(view)
            }
        }
    }

    private fun updateSmallContainerPosition() {
        mRootView.findViewById<FrameLayout>(R.id.smallContainer).x = VideoChatMetaDataManager.smallContainerX
        mRootView.findViewById<FrameLayout>(R.id.smallContainer).y = VideoChatMetaDataManager.smallContainerY
    }

    /**
     * isFromFloat defaults to false when the key is absent.
     */
    private fun parseArguments() {
        val bundle = arguments
        isFromFloat = bundle?.getBoolean(KEY_IS_FROM_FLOAT, false) ?: false

        // Both user entries must be present; a missing one fails the cast.
        mLocalUser = arguments?.getSerializable(KEY_LOCAL_USER) as VideoChatUser
        mRemoteUser = arguments?.getSerializable(KEY_REMOTE_USER) as VideoChatUser
        Logger.i(TAG, "[parseArguments] " + mRemoteUser.id)
    }

    private fun setupUserInfo() {
        VideoChatMetaDataManager.localUid = mLocalUser.id
        VideoChatMetaDataManager.remoteUid = mRemoteUser.id
        VideoChatMetaDataManager.setupLocalInfo(mLocalUser.id, false, false)
        VideoChatMetaDataManager.setupRemoteInfo(mRemoteUser.id, false, false)
    }

    /**
     * Creates the local render view and registers it with the engine. The preview starts before
     * the stored mute is applied to the outgoing stream. The view is then stored as the local
     * surface, where checkEnvOk and setVoiceOrVideoView find it.
     */
    private fun setupLocalView() {
        Logger.i(TAG, "[setupLocalView]")
        val renderer = RtcEngine.CreateRenderView(mContext.applicationContext)
        ByteRtcService.getRtcEngine().setupLocalVideo(VideoCanvas(renderer, 1, VideoChatMetaDataManager.localUid))

        val flag = VideoChatMetaDataManager.isVideoMuted(VideoChatMetaDataManager.localUid)
        ByteRtcService.getRtcEngine().startPreview()
        ByteRtcService.getRtcEngine().muteLocalVideoStream(flag)

        VideoChatMetaDataManager.addSurfaceView(VideoChatMetaDataManager.localUid, renderer)
    }

    /**
     * Places one user. isBigView is true when uid is local and local holds the big view, or when
     * uid is remote and local does not. For example, with local big and a remote uid, the result
     * is false and the user goes to the small slot. A muted user shows the voice placeholder, and
     * the surface of whoever holds that slot is detached. Otherwise the surface container is shown
     * and the surface is moved into it.
     */
    fun setVoiceOrVideoView(uid: String) {
        val flag = VideoChatMetaDataManager.isVideoMuted(uid)
        val isBigView = VideoChatMetaDataManager.isLocalUser(uid) && VideoChatMetaDataManager.isLocalUserBigView() || !VideoChatMetaDataManager.isLocalUser(uid) && !VideoChatMetaDataManager.isLocalUserBigView()
        Logger.i(TAG, "[setVoiceOrVideoView] uid = $uid, muted = $flag, isBigView = $isBigView")

        // The placeholder name and avatar are refreshed on every placement. The blurred background
        // is only redrawn for the big slot.
        if (!VideoChatMetaDataManager.isLocalUser(uid)) {
            setVoiceViewData(isBigView, mRemoteUser.name, mRemoteUser.avatarKey)
            if (isBigView) {
                loadBlurAvatar(uid, mRemoteUser.avatarKey, view!!.findViewById(R.id.blurImage))
            }
        } else {
            setVoiceViewData(isBigView, mLocalUser.name, mLocalUser.avatarKey)
            if (isBigView) {
                loadBlurAvatar(uid, mLocalUser.avatarKey, view!!.findViewById(R.id.blurImage))
            }
        }

        if (isBigView) {
            if (flag) {
                (view!!.findViewById<View>(R.id.bigVoiceContainer) as RelativeLayout).visibility = View.VISIBLE
                (view!!.findViewById<View>(R.id.bigSurfaceContainer) as FrameLayout).visibility = View.GONE

                if (VideoChatMetaDataManager.isLocalUserBigView()) {
                    detachFromParent(VideoChatMetaDataManager.localSurfaceView)
                } else {
                    detachFromParent(VideoChatMetaDataManager.remoteSurfaceView)
                }
            } else {
                (view!!.findViewById<View>(R.id.bigVoiceContainer) as RelativeLayout).visibility = View.GONE
                (view!!.findViewById<View>(R.id.bigSurfaceContainer) as FrameLayout).visibility = View.VISIBLE

                if (VideoChatMetaDataManager.isLocalUserBigView()) {
                    resetLocalSurfaceView(true)
                } else {
                    // The remote path also records bigViewUid.
                    resetRemoteSurfaceView(uid, true)
                }
            }
        } else if (flag) {
            (view!!.findViewById<View>(R.id.smallVoiceContainer) as RelativeLayout).visibility = View.VISIBLE
            (view!!.findViewById<View>(R.id.smallSurfaceContainer) as FrameLayout).visibility = View.GONE

            if (VideoChatMetaDataManager.isLocalUserBigView()) {
                detachFromParent(VideoChatMetaDataManager.remoteSurfaceView)
            } else {
                detachFromParent(VideoChatMetaDataManager.localSurfaceView)
            }
        } else {
            (view!!.findViewById<View>(R.id.smallVoiceContainer) as RelativeLayout).visibility = View.GONE
            (view!!.findViewById<View>(R.id.smallSurfaceContainer) as FrameLayout).visibility = View.VISIBLE

            if (VideoChatMetaDataManager.isLocalUserBigView()) {
                resetRemoteSurfaceView(uid, false)
            } else {
                resetLocalSurfaceView(false)
            }
        }
    }

    /**
     * The big slot uses an 80 dp avatar and the small slot a 40 dp avatar. In the Lark environment
     * the key is turned into an AvatarImage model; otherwise Glide receives the key directly. An
     * empty key leaves the current avatar as it is, but the name is always set.
     */
    private fun setVoiceViewData(isBigView: Boolean, name: String, key: String) {
        Logger.i(TAG, "[setVoiceViewData] isBigView = $isBigView, name = $name")
        if (isBigView) {
            if (!TextUtils.isEmpty(key)) {
                if (Config.isLarkEnv()) {
                    val avatarImage = AvatarImage.Builder.get(key, CommonUtils.dp2px(80.0), CommonUtils.dp2px(80.0)).build()
                    Glide.with(context!!).load(avatarImage).into(view!!.findViewById<CircleImageView>(R.id.bigAvatar))
                } else {
                    Glide.with(context!!).load(key).into(view!!.findViewById<CircleImageView>(R.id.bigAvatar))
                }
            }
            (view!!.findViewById<View>(R.id.bigName) as TextView).text = name
        } else {
            if (!TextUtils.isEmpty(key)) {
                if (Config.isLarkEnv()) {
                    val avatarImage = AvatarImage.Builder.get(key, CommonUtils.dp2px(40.0), CommonUtils.dp2px(40.0)).build()
                    Glide.with(context!!).load(avatarImage).into(view!!.findViewById<CircleImageView>(R.id.smallAvatar))
                } else {
                    Glide.with(context!!).load(key).into(view!!.findViewById<CircleImageView>(R.id.smallAvatar))
                }
            }
            (view!!.findViewById<View>(R.id.smallName) as TextView).text = name
        }
    }

    // Updates the call timer once per second
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Shows the current count, then increments it and posts itself again one second later.
        // Starting at 0, the timer displays 0 immediately and 1 a second later. Each
        // sendEmptyMessage(MSG_TIMER) starts its own chain, and only onDestroy removes them.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            (mRootView.findViewById<View>(R.id.timer) as TextView).text = CommonUtils.transferTime(mChatTimerCnt)
            mChatTimerCnt++
            sendEmptyMessageDelayed(MSG_TIMER, 1000)
        }
    }

    override fun onUserJoined(uid: String) {
        Logger.iv("RtcSDK", "UI", "onUserJoined", TAG, "[onUserJoined] uid = $uid")
        // Only the first join runs the setup below.
        if (isInMeeting) {
            return
        }

        isInMeeting = true

        if (Config.isLarkEnv()) {
            // Sends action 1106 with the current call to the action callback.
            VideoChatManager.getInstance().actionCallback.dispatchAction(1106, VideoChatStateEngine.getInstance().stateMachine.videoChat)
        }
        // Camera-off timing starts with the meeting. If the local camera is already muted, the off
        // period starts now as well.
        VideoChatMetaDataManager.cameraOffTimeEvent.startMeeting()
        if (VideoChatMetaDataManager.isVideoMuted(VideoChatMetaDataManager.localUid)) {
            VideoChatMetaDataManager.cameraOffTimeEvent.startCameraOff()
        }

        // Resumes from any saved duration, then starts the ticks and the bar auto-hide.
        mChatTimerCnt = VideoChatMetaDataManager.durationTime
        mHandler.sendEmptyMessage(MSG_TIMER)
        mHandler.postDelayed(animationOutRunnable, DELAY_PLAY_ANIMATION)

        if (Config.isLarkEnv()) {
            // The caller sends a plain event. The callee reports the milliseconds elapsed since
            // the accept time stored in GlobalSP.
            if (CommonParamUtils.isHostCaller(VideoChatStateEngine.getInstance().stateMachine.videoChat)) {
                StatisticsUtils.sendEvent("vc_monitor_caller_meet_callee")
            } else {
                try {
                    val params = JSONObject()
                    val acceptTime = GlobalSP.getInstance().getLong("SP_KEY_ACCEPT_MEET_TIME")
                    val time = System.currentTimeMillis() - acceptTime
                    params.put("callee_access", time)
                    StatisticsUtils.sendEvent("vc_monitor_callee_meet_caller", params)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Only logs; leaving is handled through onStreamRemove and the state engine.
     */
    override fun onUserOffline(uid: String) {
        Logger.iv("RtcSDK", "UI", "onUserOffline", TAG, "[onUserOffline] uid = $uid")
    }

    override fun onLogReport(logType: String?, logJsonObject: JSONObject?) {
        VideoChatStatistics.monitorCommonLog(logType, logJsonObject)
    }

    /**
     * Stops pending bar animations. Timer messages are removed only in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mHandler.removeCallbacks(animationOutRunnable)
        mHandler.removeCallbacks(animationInRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.i(TAG, "[onDestroy]")
        ByteRtcService.getInstance().removeRtcListener(this)
        mHandler.removeMessages(MSG_TIMER)
    }

    /**
     * Reports the milliseconds since the SDK launch time stored in GlobalSP, under a caller key or
     * a callee key. For example, a launch at T and a join at T+1500 report 1500. Unlike
     * onUserJoined, this does not depend on the Lark environment.
     */
    override fun onUserJoinChannelSuccess(channelName: String, uid: String) {
        Logger.iv("RtcSDK", "UI", "onUserJoinChannelSuccess", TAG, "[onUserJoinChannelSuccess] channel = $channelName, uid = $uid")

        if (CommonParamUtils.isHostCaller(VideoChatStateEngine.getInstance().stateMachine.videoChat)) {
            try {
                val params = JSONObject()
                val launchSdkTime = GlobalSP.getInstance().getLong("SP_KEY_LAUNCH_SDK_TIME")
                val time = System.currentTimeMillis() - launchSdkTime
                params.put("caller_invoke_sdk", time)
                StatisticsUtils.sendEvent("vc_monitor_caller_join_meeting", params)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            try {
                val params = JSONObject()
                val launchSdkTime = GlobalSP.getInstance().getLong("SP_KEY_LAUNCH_SDK_TIME")
                val time = System.currentTimeMillis() - launchSdkTime
                params.put("callee_invoke_sdk", time)
                StatisticsUtils.sendEvent("vc_monitor_callee_join_meeting", params)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Once the first local frame exists, the local surface is placed again on the main thread so
     * that it replaces the placeholder.
     */
    override fun onFirstLocalVideoFrame(width: Int, height: Int) {
        Logger.i(TAG, "[onFirstLocalVideoFrame] width = $width, height = $height")

        if (VideoChatMetaDataManager.localSurfaceView != null) {
            mRootView.post(Runnable {
                detachFromParent(VideoChatMetaDataManager.localSurfaceView)
                setVoiceOrVideoView(mLocalUser.id)
            })

            OnCallToStreamEvent.sendOnCallToLocalVideoStream()
        }
    }

    override fun onFirstLocalAudioFrame(elapsed: Int) {
        Logger.i(TAG, "[onFirstLocalAudioFrame] elapsed = $elapsed")
    }

    /**
     * Does nothing while local video is muted. Both z-order flags are cleared first, so a surface
     * moving from small to big loses its overlay. A small-slot surface is then set on top so that
     * it draws over the big one. Index 0 keeps the surface below the container's other children.
     */
    private fun resetLocalSurfaceView(isBigView: Boolean) {
        if (!VideoChatMetaDataManager.isVideoMuted(VideoChatMetaDataManager.localUid)) {
            val localSurfaceView = VideoChatMetaDataManager.localSurfaceView
            localSurfaceView?.setZOrderMediaOverlay(false)
            localSurfaceView?.setZOrderOnTop(false)
            if (!isBigView) {
                localSurfaceView?.setZOrderOnTop(true)
                localSurfaceView?.setZOrderMediaOverlay(true)
            }

            localSurfaceView?.id = if (isBigView) R.id.bigView else R.id.smallView

            if (localSurfaceView != null) {
                detachFromParent(localSurfaceView)
                if (isBigView) {
                    (view!!.findViewById<View>(R.id.bigSurfaceContainer) as FrameLayout).addView(localSurfaceView, 0)
                } else {
                    (view!!.findViewById<View>(R.id.smallSurfaceContainer) as FrameLayout).addView(localSurfaceView, 0)
                }
            }
        }
    }

    /**
     * The first remote audio frame closes the connect-time and join-to-audio measurements and
     * reports call success with 1.
     */
    override fun onFirstRemoteAudioFrame(uid: String, elapsed: Long) {
        Logger.iv("RtcSDK", "UI", "onFirstRemoteAudioFrame", TAG, "[onFirstRemoteAudioFrame] uid = $uid, elapsed = $elapsed")
        VideoChatMetaDataManager.byteConnectTimeEvent.sendConnectTime()
        VideoChatMetaDataManager.joinToStreamEvent.sendJoinToAudioStream()
        VideoChatMetaDataManager.callSuccessEvent.sendCallSuccess(1)

        OnCallToStreamEvent.sendOnCallToRemoteAudioStream()
    }

    /**
     * On the main thread, a render view is created only if none is stored for uid. A new uid
     * replaces the stored remote user. The canvas mode is 2 when width exceeds height, so 1280x720
     * gives 2 and 720x1280 gives 1.
     */
    override fun onFirstRemoteVideoFrame(uid: String, width: Int, height: Int) {
        Logger.iv("RtcSDK", "UI", "onFirstRemoteVideoFrame", TAG, "[onFirstRemoteVideoFrame] uid = $uid, width = $width, height = $height")
        VideoChatMetaDataManager.joinToStreamEvent.sendJoinToVideoStream()
        OnCallToStreamEvent.sendOnCallToRemoteVideoStream()

        mRootView.post(Runnable {
            if (VideoChatMetaDataManager.getSurfaceView(uid) == null) {
                val renderView = RtcEngine.CreateRenderView(mContext.applicationContext)
                if (VideoChatMetaDataManager.remoteUid != uid) {
                    VideoChatMetaDataManager.remove(VideoChatMetaDataManager.remoteUid)
                    VideoChatMetaDataManager.remoteUid = uid
                    VideoChatMetaDataManager.setupRemoteInfo(uid, true, false)
                    mRemoteUser.id = uid
                }

                VideoChatMetaDataManager.addSurfaceView(uid, renderView)
                ByteRtcService.getRtcEngine().setupRemoteVideo(VideoCanvas(renderView, if (width > height) 2 else 1, uid))
                setVoiceOrVideoView(uid)
            }
        })
    }

    /**
     * Mirrors resetLocalSurfaceView, does nothing while this uid is muted, and records bigViewUid
     * when the surface goes big. The surface fills its container.
     */
    private fun resetRemoteSurfaceView(uid: String, isBigView: Boolean) {
        if (!VideoChatMetaDataManager.isVideoMuted(uid)) {
            val remoteSurfaceView = VideoChatMetaDataManager.remoteSurfaceView
            remoteSurfaceView?.setZOrderMediaOverlay(false)
            remoteSurfaceView?.setZOrderOnTop(false)

            if (isBigView) {
                VideoChatMetaDataManager.bigViewUid = uid
            } else {
                remoteSurfaceView?.setZOrderOnTop(true)
                remoteSurfaceView?.setZOrderMediaOverlay(true)
            }

            remoteSurfaceView?.id = if (isBigView) R.id.bigView else R.id.smallView
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            if (remoteSurfaceView != null) {
                detachFromParent(remoteSurfaceView)
                if (isBigView) {
                    (view!!.findViewById<View>(R.id.bigSurfaceContainer) as FrameLayout).addView(remoteSurfaceView, 0, params)
                } else {
                    (view!!.findViewById<View>(R.id.smallSurfaceContainer) as FrameLayout).addView(remoteSurfaceView, 0, params)
                }
            }
        }
    }

    /**
     * The store is updated before the runnable is posted, so the runnable reads the new mute
     * state.
     */
    override fun onUserMuteVideo(uid: String, muted: Boolean) {
        Logger.iv("RtcSDK", "UI", "onUserMuteVideo: " + muted, TAG, "[onUserMuteVideo] uid = " + uid + ", muted = " + muted)

        VideoChatMetaDataManager.setVideoMuted(uid, muted)
        mRootView.post(UserMuteVideoRunnable(this, uid))
    }

    override fun onUserEnableLocalVideo(uid: String, enabled: Boolean) {
        Logger.i(TAG, "[onUserEnableLocalVideo] uid = $uid, enabled = $enabled")
    }

    override fun onScreenStreamRemove(uid: String?, streamInfo: String?) {
    }

    override fun onStreamMessage(uid: String?, streamId: Int, data: ByteArray?) {
        Logger.i(TAG, "[onStreamMessage] uid=" + uid + "  stream info=" + data)
    }

    /**
     * For a non-empty uid, this marks the video as muted on the main thread. If a remote surface
     * exists, it detaches it, drops the uid's entry and re-renders the placeholder.
     */
    override fun onStreamRemove(uid: String?, streamInfo: String?) {
        Logger.iv("RtcSDK", "UI", "onStreamRemove", TAG, "[onStreamRemove] uid = $uid")
        mRootView.post(Runnable {
            if (!TextUtils.isEmpty(uid)) {
                VideoChatMetaDataManager.setVideoMuted(uid!!, true)
                if (VideoChatMetaDataManager.remoteSurfaceView != null) {
                    detachFromParent(VideoChatMetaDataManager.remoteSurfaceView)
                    VideoChatMetaDataManager.remove(uid)
                    setVoiceOrVideoView(uid)
                }
            }
        })
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: String?, elapsed: Int) {
        Logger.i(TAG, "[onRejoinChannelSuccess] channel = $channel, uid = $uid, elapsed = $elapsed")
    }

    /**
     * Code -1040 is ignored. Any other negative code sends event 210 and is reported. Non-negative
     * codes are only logged.
     */
    override fun onError(err: Int) {
        Logger.iv("RtcSDK", "StateEngine", "onError code = $err", TAG, "[onError] error = $err")
        if (err == -1040) {
            return
        }

        if (err < 0) {
            VideoChatStateEngine.getInstance().sendEvent(210)
            ByteRtcMonitor.sendByteRtcMonitor(err)
        }
    }

    /**
     * Only the store is updated; no view changes here.
     */
    override fun onUserMuteAudio(uid: String, muted: Boolean) {
        Logger.iv("RtcSDK", "UI", "onUserMuteAudio: " + muted, TAG, "[onUserMuteAudio] uid = " + uid + ", muted = " + muted)
        VideoChatMetaDataManager.setAudioMuted(uid, muted)
    }

    /**
     * Sends event 210 to the state engine, then records call-finish reason 3 and an "SDK" meeting
     * error.
     */
    override fun onConnectionLost() {
        Logger.iv("RtcSDK", "StateEngine", "onConnectionLost", TAG, "[onConnectionLost]")
        VideoChatStateEngine.getInstance().sendEvent(210)
        CallFinishEvent.sendCallFinish(3)
        MeetingErrorMonitor.sendMeetingErrorMonitor("SDK")
    }

    /**
     * Shows a two-second toast when either direction reports 3 or more, once the timer has passed
     * 5. For example, tx 1 and rx 4 at count 10 shows the toast; at count 3 nothing is shown.
     */
    override fun onNetworkQuality(uid: String, txQuality: Int, rxQuality: Int) {
        if ((txQuality >= 3 || rxQuality >= 3) && mChatTimerCnt > 5) {
            VcToast.showToast(R.drawable.ic_network_low, R.string.network_low, 2 * 1000L)
        }
    }

    /**
     * Returns early when the key or the uid is empty. A blurred image already in the store is
     * applied directly, and a null target makes that a no-op. Otherwise LoadBlurAvatar runs on a
     * new thread.
     */
    private fun loadBlurAvatar(uid: String, key: String, avatarTarget: ImageView?) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(uid)) {
            return
        }

        Logger.i(TAG, "[loadBlurAvatar] uid = $uid, url = $key")
        if (VideoChatMetaDataManager.getUserInfo(uid)?.blurImage != null) {
            avatarTarget?.setImageBitmap(VideoChatMetaDataManager.getUserInfo(uid)?.blurImage)
        } else {
            Thread(LoadBlurAvatar(this, key, uid, avatarTarget)).start()
        }
    }

    /**
     * Ignored until the meeting is running. Both surfaces are detached, bigViewUid flips to the
     * other user, and both users are placed again by the new assignment.
     */
    private fun exchangeVideo() {
        Logger.i(TAG, "[exchangeVideo]")
        if (!isInMeeting) {
            return
        }

        detachFromParent(VideoChatMetaDataManager.localSurfaceView)
        detachFromParent(VideoChatMetaDataManager.remoteSurfaceView)

        if (VideoChatMetaDataManager.isLocalUserBigView()) {
            VideoChatMetaDataManager.bigViewUid = mRemoteUser.id
        } else {
            VideoChatMetaDataManager.bigViewUid = mLocalUser.id
        }

        setVoiceOrVideoView(mLocalUser.id)
        setVoiceOrVideoView(mRemoteUser.id)
    }

    /**
     * Restarts the ten-second auto-hide countdown, but only while the bar is shown and not
     * animating.
     */
    fun triggerActionUp() {
        if (isControllerBarShown && !isAnimationRunning) {
            mHandler.removeCallbacks(animationOutRunnable)
            mHandler.postDelayed(animationOutRunnable, DELAY_PLAY_ANIMATION)
        }
    }

    /**
     * Skipped when the fragment is not added, when mRootView may not hold the current layout.
     */
    fun enableMinimizeButton(enabled: Boolean) {
        if (isAdded) {
            mRootView.findViewById<ImageView>(R.id.minimizeBtn).isEnabled = enabled
        }
    }


    var isControllerBarShown = true  // 全屏canvas下控制bar是否显示
    /**
     * While true, bar toggles are ignored, and MoveTouchListener does not reserve room for the
     * bottom bar.
     */
    var isAnimationRunning = false

    /**
     * When the bar is shown, the hide runs ahead of queued work. When hidden, the show goes to the
     * front of the queue, the small-window check follows, and a hide is scheduled ten seconds
     * later.
     */
    private fun updateControllerBarState() {
        if (!isAnimationRunning) {
            if (isControllerBarShown) {
                mHandler.removeCallbacks(animationOutRunnable)
                mHandler.postAtFrontOfQueue(animationOutRunnable)
            } else {
                mHandler.post(Runnable { checkSmallContainerPosition() })
                mHandler.postAtFrontOfQueue(animationInRunnable)
                mHandler.postDelayed(animationOutRunnable, DELAY_PLAY_ANIMATION)
            }
        }
    }

    private val animationOutRunnable = AnimationOutRunnable(this)

    private val animationInRunnable = AnimationInRunnable(this)

    /**
     * The status-bar height comes from the system dimen resource and stays 0 if that resource is
     * missing. The small window gets 8 dp plus that height as its top margin, and the top buttons
     * get 10 dp plus that height.
     */
    private fun compatVivoNotch() {
        var statusBarHeight = 0
        var resourceId: Int = CommonUtils.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            statusBarHeight = CommonUtils.getAppContext().getResources().getDimensionPixelSize(resourceId)
        }

        val smallParams = mRootView.findViewById<FrameLayout>(R.id.smallContainer).getLayoutParams() as RelativeLayout.LayoutParams
        smallParams.topMargin = CommonUtils.dp2px(8.0) + statusBarHeight
        mRootView.findViewById<FrameLayout>(R.id.smallContainer).setLayoutParams(smallParams)

        val topBtnParams = mRootView.findViewById<RelativeLayout>(R.id.layout_top_button).getLayoutParams() as RelativeLayout.LayoutParams
        topBtnParams.topMargin = CommonUtils.dp2px(10.0) + statusBarHeight
        mRootView.findViewById<RelativeLayout>(R.id.layout_top_button).setLayoutParams(topBtnParams)
    }

    /**
     * Lifts the small window above the reappearing bottom bar. The limit is the big container
     * height minus 80 dp, 135 dp and 8 dp. At density 3 with a height of 1920, that is
     * 1920-240-405-24=1251, so a window at y 1400 animates to 1251 over 300 ms. The new position
     * is saved.
     */
    private fun checkSmallContainerPosition() {
        val margin = CommonUtils.dp2px(8.0).toFloat()
        val bottomBarHeight = CommonUtils.dp2px(80.0).toFloat()
        val smallContainerHeight = CommonUtils.dp2px(135.0).toFloat()
        val bottomBarTopY = view!!.findViewById<FrameLayout>(R.id.bigContainer).height - bottomBarHeight - smallContainerHeight - margin
        if (view!!.findViewById<FrameLayout>(R.id.smallContainer).y > bottomBarTopY) {
            val animator = ObjectAnimator.ofFloat(view!!.findViewById<FrameLayout>(R.id.smallContainer), "y", view!!.findViewById<FrameLayout>(R.id.smallContainer).y, bottomBarTopY)
            animator.duration = ANIMATION_TIME
            animator.start()

            VideoChatMetaDataManager.smallContainerY = bottomBarTopY
            VideoChatMetaDataManager.smallContainerX = view!!.findViewById<FrameLayout>(R.id.smallContainer).x
        }
    }

    /**
     * Drags the small window and snaps it to a side on release. It returns true for every event,
     * so clicks are detected here by hand.
     */
    inner class MoveTouchListener(
            private val viewWidth: Int,
            private val viewHeight: Int,
            private val screenWidth: Int,
            private val screenHeight: Int
    ) : View.OnTouchListener {
        /**
         * last holds the previous raw pointer position for per-move deltas; begin holds the down
         * position used to detect a tap.
         */
        private var lastX = 0f
        private var lastY = 0f
        private var beginX = 0f
        private var beginY = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            Log.e(TAG, "viewWidth = " + viewWidth + ", viewHeight = " + viewHeight)
            val margin = CommonUtils.dp2px(8.0).toFloat()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                    beginX = event.rawX
                    beginY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {

                    // Moves the view by the pointer's change since the last event, clamped to
                    // within margin of each edge. The bottom limit sits above the bar only while
                    // the bar is fully shown. For example, with a screen width of 1080, a 228 px
                    // view and a 24 px margin, x is capped at 828.
                    val deltaX = lastX - event.rawX
                    val deltaY = lastY - event.rawY

                    var newX = v.x - deltaX
                    var newY = v.y - deltaY
                    val bottomBarHeight = if (isControllerBarShown && !isAnimationRunning) CommonUtils.dp2px(80.0) else 0
                    val bottomBarTopY = view!!.findViewById<FrameLayout>(R.id.bigContainer).height - bottomBarHeight - viewHeight - margin

                    if (newY < margin) {
                        newY = margin
                    } else if (newY > bottomBarTopY) {
                        newY = bottomBarTopY
                    }

                    if (newX < margin) {
                        newX = margin
                    } else if (newX > screenWidth - viewWidth - margin) {
                        newX = screenWidth - viewWidth - margin
                    }

                    // Zero-duration animators apply both coordinates at once.
                    val animatorX = ObjectAnimator.ofFloat(v, "x", v.x, newX)
                    val animatorY = ObjectAnimator.ofFloat(v, "y", v.y, newY)
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(animatorX, animatorY)
                    animatorSet.duration = 0
                    animatorSet.start()
                    // Advance the reference point so the next move applies only its own delta.
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    // Snaps to the nearer side, judged against half the screen width in integer
                    // division. The target x and the current y are saved for
                    // updateSmallContainerPosition.
                    if (v.x < screenWidth / 2) {
                        animateToSide(v, v.x, margin)
                        VideoChatMetaDataManager.smallContainerX = margin
                    } else {
                        animateToSide(v, v.x, screenWidth - viewWidth - margin)
                        VideoChatMetaDataManager.smallContainerX = screenWidth - viewWidth - margin
                    }
                    VideoChatMetaDataManager.smallContainerY = v.y
                    // Total travel under 10 px from the down point counts as a tap and fires the
                    // click listener, which runs exchangeVideo.
                    val distance = Math.sqrt(((event.rawX - beginX) * (event.rawX - beginX) + (event.rawY - beginY) * (event.rawY - beginY)).toDouble())
                    if (distance < 10) {
                        v.performClick()
                    }
                }
            }
            return true
        }

        private fun animateToSide(v: View, fromX: Float, toX: Float) {
            val animator = ObjectAnimator.ofFloat(v, "x", fromX, toX)
            animator.duration = ANIMATION_TIME
            animator.start()
        }
    }

    override fun onFirstRemoteScreenFrame(uid: String?, width: Int, height: Int, elapsed: Int) {
    }

    override fun onStreamMessageError(uid: String?, streamId: Int, error: Int, missed: Int, cached: Int) {
    }

    /**
     * DELAY_PLAY_ANIMATION is the auto-hide delay for the bars; ANIMATION_TIME is the duration of
     * the snap and lift animations.
     */
    companion object {
        const val TAG = "ByteInVideoChatFragment"
        const val KEY_LOCAL_USER = "key_local_user"
        const val KEY_REMOTE_USER = "key_remote_user"
        const val KEY_IS_FROM_FLOAT = "key_is_from_float"
        const val MSG_TIMER = 0
        const val DELAY_PLAY_ANIMATION = 10 * 1000L
        const val ANIMATION_TIME = 300L

        /**
         * Builds the only arguments layout that parseArguments reads.
         */
        fun newInstance(localUser: VideoChatUser, remoteUser: VideoChatUser, isFromFloat: Boolean): InVideoChatFragment {
            val fragment = InVideoChatFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_LOCAL_USER, localUser)
            bundle.putSerializable(KEY_REMOTE_USER, remoteUser)
            bundle.putBoolean(KEY_IS_FROM_FLOAT, isFromFloat)
            fragment.arguments = bundle
            return fragment
        }
    }
}
