/*
 * Hosts the one-to-one video call screen and swaps a single container between a calling or ringing
 * fragment and an in-call fragment. The companion helpers pack users and flags into a serializable
 * map and pass it to VideoChatStateUiPoster.doUiAction. Later, onCreate or onNewIntent hands the
 * intent to showFragment, which reads the same keys back. Teardown goes the other way: dismiss
 * sends a local broadcast, and FinishReceiver handles it by showing an exit toast, resetting the
 * engine and finishing. The broadcast manager lives in the companion and is created only in
 * registerFinishReceiver, so dismiss sends nothing until some instance has run onCreate.
 */
package com.ss.android.vc.business.bytertc.single

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout

import com.ss.android.vc.R
import com.ss.android.vc.base.activity.BaseActivity
import com.ss.android.vc.business.bytertc.single.callingringing.CallingRingingFragment
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.logger.Logger
import com.ss.android.vc.service.bytertc.ByteRtcService
import com.ss.android.vc.service.bytertc.Config
import com.ss.android.vc.service.statemachine.VideoChatStateEngine
import com.ss.android.vc.service.statemachine.VideoChatStateMachine
import com.ss.android.vc.service.user.VideoChatUser
import com.ss.android.vc.service.user.VideoChatUserService
import com.ss.android.vc.utils.AssistUtil
import com.ss.android.vc.utils.CommonUtils
import com.ss.android.vc.utils.NotchUtil
import com.ss.android.vc.utils.RomUtils
import com.ss.android.vc.utils.WakeUpUtils
import com.ss.android.vc.utils.sp.GlobalSP
import com.ss.android.vc.utils.toast.VcToast

import java.io.Serializable
import java.util.HashMap

import kotlin.jvm.JvmStatic

class ByteRTCVideoChatActivity : BaseActivity() {

    companion object {

        const val TAG = "ByteRTCVideoChatActivity"

        /**
         * KEY_FRAGMENT_TYPE carries a TYPE ordinal. showFragment compares it with
         * currentFragmentType to decide whether to replace the container.
         */
        const val KEY_FRAGMENT_TYPE = "key_fragment_type"
        /**
         * DISMISS_ACTION is the only action FinishReceiver is registered for. FINISH_ONE_THE_CALL
         * carries the on-call boolean and VIDEO_CHAT_ENTITY carries the optional VideoChat.
         */
        const val DISMISS_ACTION = "dismiss_action"
        const val FINISH_ONE_THE_CALL = "finish_on_the_call"
        const val VIDEO_CHAT_ENTITY = "video_chat_entity"

        /**
         * Shared by every activity instance. It stays null until the first registerFinishReceiver
         * call and is never cleared after that.
         */
        private var localBroadcastManager: LocalBroadcastManager? = null

        /**
         * Puts the CALLING ordinal, the user and the float flag into the map. The launch JSON is
         * added only when it is non-null, under the same key that showFragment reads. The float
         * flag alone decides whether doUiAction gets 3 or 1.
         */
        @JvmStatic
        fun showCallingFragment(context: Context, user: VideoChatUser, isFromFloat: Boolean, jsonObject: String?) {
            Logger.i(TAG, "[showCallingFragment] videochat = $user, isFromFloat = $isFromFloat")
            val args = HashMap<String, Serializable>()
            args[KEY_FRAGMENT_TYPE] = TYPE.CALLING.ordinal
            args["key_vc_user"] = user
            args["key_is_from_float"] = isFromFloat
            if (jsonObject != null) {
                args["key_launch_json"] = jsonObject
            }

            if (isFromFloat) {
                VideoChatStateUiPoster.doUiAction(3, args)
            } else {
                VideoChatStateUiPoster.doUiAction(1, args)
            }
        }

        /**
         * The checks are ordered, so the float flag wins even when the screen is off. For example,
         * isFromFloat false with the screen off sends 4, isFromFloat true sends 3 whatever the
         * screen state, and otherwise 1 is sent. No launch JSON is carried here.
         */
        @JvmStatic
        fun showRingingFragment(context: Context, user: VideoChatUser, isFromFloat: Boolean) {
            Logger.i(TAG, "[showRingingFragment] videochat = $user, isFromFloat = $isFromFloat")
            val args = HashMap<String, Serializable>()
            args[KEY_FRAGMENT_TYPE] = TYPE.RINGING.ordinal
            args["key_vc_user"] = user
            args["key_is_from_float"] = isFromFloat

            if (isFromFloat) {
                VideoChatStateUiPoster.doUiAction(3, args)
            } else if (!WakeUpUtils.isScreenOn(context)) {
                VideoChatStateUiPoster.doUiAction(4, args)
            } else {
                VideoChatStateUiPoster.doUiAction(1, args)
            }
        }

        /**
         * Builds the same map as showOnTheCallFragment, except that the float flag is fixed to
         * true and code 3 is used instead of 1.
         */
        @JvmStatic
        fun showOnTheCallFragmentFromFloatingWindow(context: Context, localUser: VideoChatUser, remoteUser: VideoChatUser) {
            Logger.i(TAG, "[showOnTheCallFragmentFromFloatingWindow] local = $localUser, remoteUser = $remoteUser")

            val args = HashMap<String, Serializable>()
            args[KEY_FRAGMENT_TYPE] = TYPE.ON_THE_CALL.ordinal
            args["key_local_user"] = localUser
            args["key_remote_user"] = remoteUser
            args["key_is_from_float"] = true
            VideoChatStateUiPoster.doUiAction(3, args)
        }

        @JvmStatic
        fun showOnTheCallFragment(context: Context, localUser: VideoChatUser, remoteUser: VideoChatUser) {
            Logger.i(TAG, "[showOnTheCallFragment] local = $localUser, remoteUser = $remoteUser")
            val args = HashMap<String, Serializable>()
            args[KEY_FRAGMENT_TYPE] = TYPE.ON_THE_CALL.ordinal
            args["key_local_user"] = localUser
            args["key_remote_user"] = remoteUser
            args["key_is_from_float"] = false
            VideoChatStateUiPoster.doUiAction(1, args)
        }

        /**
         * The VideoChat is attached only when it is non-null, in which case FinishReceiver reads
         * null and showExitToast returns early. If no activity has created the manager yet, the
         * call logs an error and the broadcast is dropped.
         */
        @JvmStatic
        fun dismiss(isOnTheCall: Boolean, vchat: VideoChat?) {
            Logger.i(TAG, "[dismiss] videochat = $vchat, isOnTheCall = $isOnTheCall")
            val intent = Intent()
            intent.action = DISMISS_ACTION
            intent.putExtra(FINISH_ONE_THE_CALL, isOnTheCall)
            vchat?.let {
                intent.putExtra(VIDEO_CHAT_ENTITY, vchat)
            }
            if (localBroadcastManager == null) {
                Logger.e(TAG, "[dismiss] localBroadcastManager is null")
            }
            localBroadcastManager?.sendBroadcast(intent)
        }

    }

    /**
     * On connectivity broadcasts, shows the network-failed toast when no network is available.
     * Otherwise, when KEY_MOBILE_DATA_TIPS is still false and the connection is mobile, it sets
     * the flag to true before showing the mobile data tip, so later changes stay silent.
     */
    private class NetworkChangedReceiver : BroadcastReceiver() {

        public override fun onReceive(context: Context, intent: Intent?) {
            // Returns on a null intent or a null action, which also lets the comparison below
            // treat intent as non-null.
            intent?.action ?: return
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                if (!CommonUtils.isNetworkAvailable(context)) {
                    VcToast.showToast(R.string.video_chat_network_failed)
                } else if (!GlobalSP.getInstance().getBoolean("KEY_MOBILE_DATA_TIPS")
                    && CommonUtils.isMobileNetWork(context)
                ) {
                    GlobalSP.getInstance().putBoolean("KEY_MOBILE_DATA_TIPS", true)
                    VcToast.showToast(R.string.video_call_mobile_traffic_tips)
                }
            }
        }
    }


    /**
     * These flags make onDestroy unregister only the receivers that were actually registered, and
     * unregister each one once.
     */
    private var isRegisterFinishReceiver: Boolean = false
    private var isRegisterNetworkReceiver: Boolean = false

    /**
     * -1 means no fragment is shown yet. showFragment ignores any request whose type equals this
     * value.
     */
    private var currentFragmentType = -1


    private val networkChangedReceiver = NetworkChangedReceiver()

    private var mFinishReceiver = FinishReceiver()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the layout is set, and this call also creates the shared broadcast
        // manager that dismiss depends on.
        registerFinishReceiver()
        setContentView(R.layout.activity_byte_rtc)
        // When both device checks hold, the window's full-screen flag is cleared and the decor
        // view's system UI visibility is set instead. On other devices the window gets
        // FLAG_FULLSCREEN.
        if (RomUtils.isVivoRom() && NotchUtil.hasNotchInVivo(this)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val decorView = window.decorView
            decorView.systemUiVisibility = WindowManager.LayoutParams.FLAG_FULLSCREEN
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Setting bar colors needs API 21 or later, so older devices keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = Color.BLACK
            window.statusBarColor = Color.TRANSPARENT
        }
        // These flags let the call window appear over the keyguard, turn the screen on and keep it
        // on while the activity is visible.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // Resetting to -1 means the first real fragment type always differs from the current one.
        currentFragmentType = -1

        registerNetworkChangedReceiver()


        val intent = intent
        // The launching intent goes through the same path as intents that arrive later through
        // onNewIntent.
        showFragment(intent)

        if (AssistUtil.getInstance().checkStateMachineHelper()) {
            AssistUtil.getInstance().openStateMachineHelper(this)
        }

        Logger.i(TAG, "onCreate${hashCode()}")

    }

    /**
     * If the device is already on mobile data, the tip is shown immediately, the flag is set to
     * true and no receiver is registered. Otherwise the flag is reset to false and the receiver is
     * registered, so the first later switch to mobile shows the tip once.
     */
    private fun registerNetworkChangedReceiver() {
        if (CommonUtils.isMobileNetWork(this)) {
            GlobalSP.getInstance().putBoolean("KEY_MOBILE_DATA_TIPS", true)
            VcToast.showToast(R.string.video_call_mobile_traffic_tips)
        } else {
            GlobalSP.getInstance().putBoolean("KEY_MOBILE_DATA_TIPS", false)
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(networkChangedReceiver, filter)
            isRegisterNetworkReceiver = true
        }
    }

    /**
     * Creates the manager from the application context only once, then registers this instance's
     * receiver with it.
     */
    private fun registerFinishReceiver() {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(
                CommonUtils.getAppContext()
            )
        }
        val filter = IntentFilter()
        filter.addAction(DISMISS_ACTION)
        localBroadcastManager?.registerReceiver(mFinishReceiver, filter)
        isRegisterFinishReceiver = true
    }

    /**
     * The network receiver is unregistered before super.onDestroy and the finish receiver after
     * it. Each flag is cleared so that a second pass does nothing.
     */
    override fun onDestroy() {
        if (isRegisterNetworkReceiver) {
            unregisterReceiver(networkChangedReceiver)
            isRegisterNetworkReceiver = false
        }
        super.onDestroy()
        Logger.i(TAG, "onDestroy${hashCode()}")
        if (isRegisterFinishReceiver) {
            localBroadcastManager?.unregisterReceiver(mFinishReceiver)
            isRegisterFinishReceiver = false
        }
    }

    /**
     * A request delivered to an existing instance goes through showFragment, so a request for the
     * type already shown is ignored.
     */
    override fun onNewIntent(intent: Intent) {
        Logger.i(TAG, "onNewIntent")
        super.onNewIntent(intent)
        showFragment(intent)
    }

    /**
     * The override is empty, so back presses do nothing. The screen closes only through finish
     * calls in showFragment or FinishReceiver.
     */
    override fun onBackPressed() {
    }

    /**
     * Applies three gates in order: the state-machine check, then the duplicate-type check, then
     * the missing-type check. Only after these does it replace the container with the fragment for
     * the requested type.
     */
    private fun showFragment(intent: Intent) {
        val launchJson = intent.getStringExtra("key_launch_json")
        // When Config.isLarkEnv() is true and the state machine is still in InitState, an intent
        // with no launch JSON finishes the activity without showing anything. An intent that does
        // carry launch JSON continues.
        if (Config.isLarkEnv()) {
            val stateMachine = VideoChatStateEngine.getInstance().stateMachine
            if (stateMachine.state is VideoChatStateMachine.InitState) {
                if (TextUtils.isEmpty(launchJson)) {
                    Logger.i(TAG, "[showFragment] currentState is InitState. Close Current Activity.")
                    finish()
                    return
                }
            }
        }

        val fragmentType = intent.getIntExtra(KEY_FRAGMENT_TYPE, -1)
        // This check runs before the -1 check. While nothing is shown (current -1), an intent
        // without a type also yields -1, so it logs "already exist" and returns.
        if (fragmentType == currentFragmentType) {
            Logger.i(TAG, "[showFragment] currentFragmentType is already exist: $currentFragmentType")
            return
        }

        if (fragmentType == -1) {
            return
        }

        // Each branch updates currentFragmentType before replacing. The user extras must be
        // present, because the non-null casts throw when they are absent.
        if (fragmentType == TYPE.CALLING.ordinal) {
            currentFragmentType = TYPE.CALLING.ordinal
            val vc = intent.getSerializableExtra("key_vc_user") as VideoChatUser
            val isFromFloat = intent.getBooleanExtra("key_is_from_float", false)
            supportFragmentManager.beginTransaction().replace(
                R.id.container_bytertc,
                CallingRingingFragment.newCallingInstance(
                    vc,
                    isFromFloat,
                    launchJson
                ),
                CallingRingingFragment.TAG
            ).commit()
        } else if (fragmentType == TYPE.RINGING.ordinal) {
            // The ringing instance gets false as its second argument and the float flag as its
            // third. The launch JSON is not passed.
            currentFragmentType = TYPE.RINGING.ordinal
            val vc = intent.getSerializableExtra("key_vc_user") as VideoChatUser
            val isFromFloat = intent.getBooleanExtra("key_is_from_float", false)
            supportFragmentManager.beginTransaction().replace(
                R.id.container_bytertc,
                CallingRingingFragment.newRingingInstance(
                    vc,
                    false,
                    isFromFloat
                ),
                CallingRingingFragment.TAG
            ).commit()


        } else if (fragmentType == TYPE.ON_THE_CALL.ordinal) {
            // The in-call fragment needs both users and is tagged "ByteInVideoChatFragment" rather
            // than CallingRingingFragment.TAG.
            currentFragmentType = TYPE.ON_THE_CALL.ordinal
            val isFromFloat = intent.getBooleanExtra("key_is_from_float", false)
            val local = intent.getSerializableExtra("key_local_user") as VideoChatUser
            val remote = intent.getSerializableExtra("key_remote_user") as VideoChatUser
            val fragment = InVideoChatFragment.newInstance(local, remote, isFromFloat)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container_bytertc, fragment, "ByteInVideoChatFragment").commit()
        }


    }

    /**
     * Every ACTION_UP anywhere in the window is forwarded to the in-call fragment when that
     * fragment fills the container. Normal dispatch then runs unchanged and its result is
     * returned.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.container_bytertc)
        val action = ev?.action
        if (fragment != null && fragment is InVideoChatFragment) {
            if (action != null && action == MotionEvent.ACTION_UP) {
                fragment.triggerActionUp()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 禁用OnTheCallFragment中的小窗按钮
     */
    internal fun disableOnTheCallFragmentMinimizeButton() {
        // Looks up whatever fragment currently fills the container. With a calling or ringing
        // fragment, or none, this does nothing.
        val fragment = supportFragmentManager.findFragmentById(R.id.container_bytertc)
        if (fragment != null && fragment is InVideoChatFragment) {
            fragment.enableMinimizeButton(false)
        }
    }

    /**
     * Returns without a toast when videoChat or its participants are null. Otherwise it finds the
     * current user's participant by id and picks a message from that participant's status, the
     * on-call flag and endReason. Each toast uses duration 1000.
     */
    internal fun showExitToast(videoChat: VideoChat?, isOnTheCall: Boolean) {
        videoChat?.participants ?: return
        Logger.i(TAG, "showExitToast  videoChat = $videoChat")
        var currentParticipant: Participant? = null
        for (participant in videoChat.participants) {
            if (participant.id == VideoChatUserService.getInstance().currentUser.id) {
                currentParticipant = participant
                break
            }
        }
        // An IDLE participant gets a message for every end reason: REFUSE, CANCEL and the two
        // connection reasons have their own strings, and anything else, including null, gets the
        // hang-up string. For a non-idle participant on the call, only the connection reasons are
        // distinguished, so REFUSE shows the hang-up string. When neither condition holds, no
        // toast is shown.
        if (currentParticipant != null && currentParticipant.status == Participant.Status.IDLE) {
            if (videoChat.endReason == null) {
                VcToast.showToast(R.string.bytertc_onthecall_hangup_click, 1000)
            } else {
                VcToast.showToast(
                    when (videoChat.endReason) {
                        VideoChat.EndReason.REFUSE -> CommonUtils.getAppContext().resources.getString(R.string.bytertc_calling_toast_declined)
                        VideoChat.EndReason.CANCEL -> CommonUtils.getAppContext().resources.getString(R.string.bytertc_ringing_toast_canceled)
                        VideoChat.EndReason.CONNECTION_FAILED,
                        VideoChat.EndReason.SDK_EXCEPTION -> CommonUtils.getAppContext().resources.getString(R.string.connection_interrupted)
                        else -> CommonUtils.getAppContext().resources.getString(R.string.bytertc_onthecall_hangup_click)
                    }, 1000
                )
            }
        } else if (isOnTheCall) {
            if (videoChat.endReason == null) {
                VcToast.showToast(R.string.bytertc_onthecall_hangup_click, 1000)
            } else {
                VcToast.showToast(
                    when (videoChat.endReason) {
                        VideoChat.EndReason.CONNECTION_FAILED,
                        VideoChat.EndReason.SDK_EXCEPTION -> CommonUtils.getAppContext().resources.getString(R.string.connection_interrupted)
                        else -> CommonUtils.getAppContext().resources.getString(R.string.bytertc_onthecall_hangup_click)
                    }, 1000
                )
            }
        }
    }

    /**
     * An inner class, so it can call showExitToast, disableOnTheCallFragmentMinimizeButton and
     * finish on this instance.
     */
    private inner class FinishReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            val isOnTheCall = intent.getBooleanExtra(FINISH_ONE_THE_CALL, false)
            val videoChat = intent.getSerializableExtra(VIDEO_CHAT_ENTITY) as VideoChat?
            showExitToast(videoChat, isOnTheCall)
            Logger.i(TAG, "mFinishReceiver [onReceive], isOnTheCall = $isOnTheCall, videoChat = $videoChat")
            // On the call, the camera-off timing is closed and reported and the minimize button is
            // disabled. Leaving the channel, resetting the engine, finishing and clearing metadata
            // are then deferred by 1000 ms, the same value given to the toast.
            if (isOnTheCall) {
                Logger.iv(videoChat, "UI", "RtcSDK", "leaveChannel", TAG, "leaveChannel")
                VideoChatMetaDataManager.cameraOffTimeEvent.endCameraOff()
                VideoChatMetaDataManager.cameraOffTimeEvent.endMeeting()
                VideoChatMetaDataManager.cameraOffTimeEvent.sendCallCameraOffTime(1)
                disableOnTheCallFragmentMinimizeButton()
                // The delay is posted on the container view, so the delayed block is bound to that
                // view.
                findViewById<FrameLayout>(R.id.container_bytertc).postDelayed({
                    ByteRtcService.getEngineManager().leaveChannel()
                    ByteRtcService.getEngineManager().reset()
                    finish()
                    VideoChatMetaDataManager.clearAll()
                }, 1000)
            } else {
                // Outside a call, metadata is cleared and the engine is reset right away, before
                // the finish decision.
                VideoChatMetaDataManager.clearAll()
                ByteRtcService.getEngineManager().reset()
                // A missing VideoChat or an empty id delays finish by 1000 ms on the main looper.
                // A VideoChat with an id finishes immediately.
                if (videoChat == null || TextUtils.isEmpty(videoChat.id)) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                    }, 1000)
                } else {
                    finish()
                }

            }
        }
    }

    /**
     * Extras carry each entry's ordinal, not the constructor value, which is not stored as a
     * property. Reordering the entries changes the numbers that showFragment compares.
     */
    enum class TYPE(value: Int) {
        CALLING(0),
        RINGING(1),
        ON_THE_CALL(2),
    }

}
