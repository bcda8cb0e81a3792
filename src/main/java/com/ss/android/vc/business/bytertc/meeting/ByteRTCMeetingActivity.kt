/*
 * Hosts one full-screen call screen that shows either the ringing fragment or the in-meeting
 * fragment, picked by an integer type carried in the launching intent. The static helpers put a
 * type and extras into a serializable map and pass it to VideoChatStateUiPoster with an action
 * code. dismiss sends a local broadcast that the activity's receiver turns into finish(), delayed
 * by one second when leaving an active call. The shared localBroadcastManager is only created by
 * registerFinishReceiver in onCreate, and currentFragmentType stops the same fragment type from
 * being shown twice in a row.
 */
package com.ss.android.vc.business.bytertc.meeting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.ss.android.vc.R
import com.ss.android.vc.base.activity.BaseActivity
import com.ss.android.vc.business.bytertc.meeting.manage.InMeetingManager
import com.ss.android.vc.business.bytertc.single.VideoChatStateUiPoster
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.logger.Logger
import com.ss.android.vc.service.user.VideoChatUser
import com.ss.android.vc.utils.CommonUtils
import com.ss.android.vc.utils.NotchUtil
import com.ss.android.vc.utils.RomUtils
import com.ss.android.vc.utils.WakeUpUtils
import java.io.Serializable
import java.util.HashMap

class ByteRTCMeetingActivity : BaseActivity() {
    companion object {
        val TAG = "ByteRTCMeetingActivity"

        //KEY
        private const val KEY_FRAGMENT_TYPE = "key_fragment_type"


        const val DISMISS_ACTION = "dismiss_action"

        const val FINISH_ONE_THE_CALL = "finish_on_the_call"

        private var localBroadcastManager: LocalBroadcastManager? = null


        /**
         * The action code is chosen in order: a float launch wins over the screen check. With
         * isFromFloat false and the screen off, 7 is sent; with isFromFloat false and the screen
         * on, 5 is sent. The map uses the same keys that showFragment reads back.
         */
        @JvmStatic
        fun showRingingFragment(videoChat: VideoChat, user: VideoChatUser, isFromFloat: Boolean) {
            Logger.i(TAG, "showRingingFragment $videoChat")
            val bundle: HashMap<String, Serializable> = HashMap()
            // The type is stored as the enum ordinal (RINGING is 0), because showFragment compares
            // against ordinals.
            bundle[KEY_FRAGMENT_TYPE] = TYPE.RINGING.ordinal
            bundle[MeetingRingingFragment.KEY_MEETING_VIDEO_CHAT] = videoChat
            bundle[MeetingRingingFragment.KEY_MEETING_HOST_USER] = user
            bundle[MeetingRingingFragment.KEY_IS_FROM_FLOAT] = isFromFloat
            when {
                isFromFloat -> {
                    VideoChatStateUiPoster.doUiAction(6, bundle)
                }
                !WakeUpUtils.isScreenOn(CommonUtils.getAppContext()) -> {
                    VideoChatStateUiPoster.doUiAction(7, bundle)
                }
                else -> {
                    VideoChatStateUiPoster.doUiAction(5, bundle)
                }

            }
        }

        /**
         * Uses the literal key "is_from_float", which showFragment reads for ON_THE_CALL, and the
         * same action code 5 as a screen-on ringing launch.
         */
        @JvmStatic
        fun showOnTheCallFragment(isFromFloat: Boolean) {
            Logger.i(TAG, "showOnTheCallFragment ")
            val bundle: HashMap<String, Serializable> = HashMap()
            bundle[KEY_FRAGMENT_TYPE] = TYPE.ON_THE_CALL.ordinal
            bundle["is_from_float"] = isFromFloat
            VideoChatStateUiPoster.doUiAction(5, bundle)
        }

        /**
         * Until an activity instance has run onCreate, localBroadcastManager is null. In that case
         * this only logs an error and the broadcast is silently skipped by the safe call.
         */
        @JvmStatic
        fun dismiss(isOnTheCall: Boolean) {
            Logger.i(TAG, "[dismiss] $isOnTheCall")
            val intent = Intent()
            intent.action = DISMISS_ACTION
            intent.putExtra(FINISH_ONE_THE_CALL, isOnTheCall)
            if (localBroadcastManager == null) {
                Logger.e(TAG, "[dismiss] localBroadcastManager is null")
            }
            localBroadcastManager?.sendBroadcast(intent)

        }
    }

    /**
     * Guards onDestroy so the receiver is unregistered only after registerFinishReceiver has run.
     */
    private var isRegisterFinishReceiver: Boolean = false
    /**
     * -1 means no fragment is shown yet. It also equals showFragment's default for a missing type,
     * so an intent without a type is ignored while nothing is shown.
     */
    private var currentFragmentType: Int = -1

    /**
     * Comparisons elsewhere use ordinal, not the constructor value; here both give 0 and 1.
     */
    enum class TYPE(value: Int) {
        RINGING(0),//接听界面
        ON_THE_CALL(1),//通话中界面
    }

    /**
     * A single instance per activity, so the object unregistered in onDestroy is the same one that
     * was registered.
     */
    private val mFinishReceiver: FinishReceiver = FinishReceiver()

    private inner class FinishReceiver : BroadcastReceiver() {
        // A null intent is ignored. A missing extra counts as false, so the activity finishes at
        // once.
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.i(TAG, "mFinishReceiver onReceive ")
            intent?.let {
                val isFinishOnTheCall = intent.getBooleanExtra(FINISH_ONE_THE_CALL, false)
                if (isFinishOnTheCall) {
                    //延迟1s消失
                    findViewById<FrameLayout>(R.id.container_bytertc).postDelayed(Runnable {
                        this@ByteRTCMeetingActivity.finish()
                    }, 1_000)
                } else {
                    this@ByteRTCMeetingActivity.finish()
                }
            }
        }
    }

    /**
     * Registering the receiver first means a dismiss broadcast sent while the layout is still
     * being set up is already caught.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i(TAG, "onCreate ")
        super.onCreate(savedInstanceState)
        registerFinishReceiver()
        setContentView(R.layout.activity_meeting_bytertc)
        // On notched Vivo devices the fullscreen window flag is cleared. Only the layout is
        // extended under the status bar; everywhere else the window goes truly fullscreen.
        if (RomUtils.isVivoRom() && NotchUtil.hasNotchInVivo(this)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val decorView = window.decorView
            val uiOption = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = uiOption
        } else {
            window.setFlags(//全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // navigationBarColor and statusBarColor only exist from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = Color.BLACK
            window.statusBarColor = Color.TRANSPARENT
        }

        //在锁屏上显示、解除锁屏、点亮屏幕并保持常亮
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // Reset so the first intent's type is always compared against "nothing shown".
        currentFragmentType = -1
        showFragment(intent)
    }

    /**
     * A reused activity gets new requests here. The fragment is only swapped if the requested type
     * differs from the current one.
     */
    override fun onNewIntent(intent: Intent) {
        Logger.i(TAG, "onNewIntent ")
        super.onNewIntent(intent)
        showFragment(intent)
    }

    /**
     * Only this instance's receiver is removed; the shared localBroadcastManager stays set for
     * later instances.
     */
    override fun onDestroy() {
        Logger.i(TAG, "onDestroy ")
        super.onDestroy()
        if (isRegisterFinishReceiver) {
            localBroadcastManager?.unregisterReceiver(mFinishReceiver)
            isRegisterFinishReceiver = false
        }
    }

    /**
     * Looks up the tag used by the ON_THE_CALL branch of showFragment. It returns null while
     * ringing, or before the asynchronous commit() has executed.
     */
    fun getOnTheCallFragment():InMeetingFragment? {
        val fragment = supportFragmentManager.findFragmentByTag("InMeetingFragment")
        if(fragment!=null)
            return fragment as InMeetingFragment
        return null
    }

    /**
     * Every live instance registers its own receiver on the app-wide manager, so one dismiss
     * broadcast finishes all of them.
     */
    private fun registerFinishReceiver() {
        Logger.i(TAG, "registerFinishReceiver ")
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(CommonUtils.getAppContext())
        }
        val dismissIntentFilter = IntentFilter()
        dismissIntentFilter.addAction(DISMISS_ACTION)
        localBroadcastManager?.registerReceiver(mFinishReceiver, dismissIntentFilter)
        isRegisterFinishReceiver = true
    }


    fun showFragment(intent: Intent) {
        val destType = intent.getIntExtra(KEY_FRAGMENT_TYPE, -1)

        // Repeating the current type returns early, so a second RINGING intent does not rebuild
        // the fragment with its new extras.
        if (destType == currentFragmentType) {
            Logger.i(TAG, "[showFragment] currentFragmentType is already exist: $currentFragmentType")
            return
        }

        when (destType) {
            TYPE.RINGING.ordinal -> {
                currentFragmentType = TYPE.RINGING.ordinal
                // Missing extras come back as null and are passed to newInstance unchanged.
                val userVideoChatUser: VideoChatUser? = intent.getSerializableExtra(MeetingRingingFragment.KEY_MEETING_HOST_USER) as VideoChatUser?
                val isFromFloat: Boolean = intent.getBooleanExtra(MeetingRingingFragment.KEY_IS_FROM_FLOAT,false)
                val user: VideoChat? = intent.getSerializableExtra(MeetingRingingFragment.KEY_MEETING_VIDEO_CHAT) as VideoChat?
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.container_bytertc, MeetingRingingFragment.newInstance(user,userVideoChatUser,isFromFloat), MeetingRingingFragment.TAG
                    ).commit()

            }
            ByteRTCMeetingActivity.TYPE.ON_THE_CALL.ordinal -> {
                // Without a channel name the activity finishes. currentFragmentType is left
                // untouched, so a later ON_THE_CALL intent would be tried again.
                if (TextUtils.isEmpty(InMeetingManager.mChannelName)) {
                    Logger.e(TAG, "[showFragment] channel name is null, dismiss")
                    finish()
                    return
                }
                currentFragmentType = ByteRTCMeetingActivity.TYPE.ON_THE_CALL.ordinal
                val isFromFloat: Boolean = intent.getBooleanExtra("is_from_float", false)
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container_bytertc, InMeetingFragment.getInstance(isFromFloat), "InMeetingFragment")
                    .commit()
            }
        }
    }

    /**
     * Back is swallowed, so the screen closes only through finish() calls such as dismiss or a
     * missing channel.
     */
    override fun onBackPressed() {
        //do nothing
    }
}
