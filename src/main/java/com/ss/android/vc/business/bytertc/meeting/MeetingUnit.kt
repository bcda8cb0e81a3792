/*
 * Shows one meeting participant as a tile: a video surface when the camera is on and a video view
 * exists, otherwise an avatar over a blurred copy of it, along with the name, a muted-microphone
 * icon and a calling status with a ripple. setCount supplies the tile's position and the total
 * tile count. setVideoChatUser stores the user and participant, then fills the tile in a block
 * posted to the view's queue. muteVideo, muteAudio and setOnTheCallStatus later change single
 * parts of the tile. Video views and blurred avatars come from InMeetingManager, which also caches
 * each newly blurred avatar.
 */
package com.ss.android.vc.business.bytertc.meeting

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ss.android.vc.R
import com.ss.android.vc.business.bytertc.meeting.manage.InMeetingManager
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.logger.Logger
import com.ss.android.vc.service.user.VideoChatUser
import com.ss.android.vc.utils.CommonUtils
import com.ss.android.vc.utils.FastBlur
import com.ss.android.vc.utils.image.AvatarImage
import com.ss.android.vc.view.RippleView

import de.hdodenhof.circleimageview.CircleImageView

class MeetingUnit @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyle: Int = 0): RelativeLayout(context, attrs, defStyle) {
    private val TAG = MeetingUnit::class.java.simpleName
    /**
     * Index of this tile among its siblings and the total number of tiles, both written only by
     * setCount and read by getContainerWidth and loadImage.
     */
    private var mPosition = 0
    private var mCount = 0
    private lateinit var mUser: VideoChatUser
    private lateinit var mParticipant: Participant

    private var mRootView: ViewGroup
    /**
     * Used by the blur worker thread to hand its bitmap back to the main thread.
     */
    private var mMainHandler = Handler(Looper.getMainLooper())

    init {
        // With attachToRoot true, inflate returns the root passed in, so mRootView is this layout
        // itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_meeting_unit, this, true) as ViewGroup
    }


    /**
     * setCount has to run before the posted block executes, because that block sizes the avatar
     * and the name from mCount and mPosition.
     */
    fun setVideoChatUser(user: VideoChatUser, participant: Participant) {
        Logger.i(TAG, "[setVideoChatUser] user = $user, participant = $participant")
        mUser = user
        mParticipant = participant
        // Inside the block, the audio icon and the calling status get their visibility before
        // initCallingStatusWidth runs, since it measures only the views that are visible.
        mRootView.post {
            val status = participant.status
            // The muted-microphone icon appears only for a participant who is on the call and has
            // the microphone muted.
            if (status != Participant.Status.ON_THE_CALL) {
                mRootView.findViewById<ImageView>(R.id.audioImage).visibility = View.GONE
            } else {
                val settings = participant.participantSettings
                if (settings.isMicrophoneMuted) {
                    mRootView.findViewById<ImageView>(R.id.audioImage).visibility = View.VISIBLE
                } else {
                    mRootView.findViewById<ImageView>(R.id.audioImage).visibility = View.GONE
                }
            }
            setName()
            setSurfaceView()
            loadImage()
            setOnTheCallStatus(participant.status == Participant.Status.ON_THE_CALL)
            loadBlurImage()
            initCallingStatusWidth()
        }
    }

    /**
     * Posts again, so the measuring runs after the current block finishes. It narrows the name and
     * status views only when their combined natural width exceeds the container. Example: with a
     * 1080 px screen, a count of 4 and a density of 3, the container is 540. A name of 400,
     * padding of 72, a status of 150+24 and an audio icon of 72 add up to 718, which is more than
     * 540. The status then gets 3+174=177 and the name gets 540-75-72-174=219.
     */
    private fun initCallingStatusWidth() {
        mRootView.post {
            var calledWidth = 0F
            if (mRootView.findViewById<TextView>(R.id.callingStatus).visibility == View.VISIBLE) {
                calledWidth = (mRootView.findViewById<TextView>(R.id.callingStatus).paint.measureText(resources.getString(R.string.meeting_unit_status)) + CommonUtils.dp2px(8.0))
            }
            val nameWidth = mRootView.findViewById<TextView>(R.id.name).paint.measureText(mUser.name)
            val paddingWidth = CommonUtils.dp2px(24.0)
            val audioWidth = if (mRootView.findViewById<ImageView>(R.id.audioImage).visibility == View.VISIBLE) CommonUtils.dp2px(24.0) else 0
            if (getContainerWidth() < (nameWidth + paddingWidth + calledWidth + audioWidth)) {
                mRootView.findViewById<TextView>(R.id.callingStatus).width = CommonUtils.dp2px(1.0) + calledWidth.toInt()
                mRootView.findViewById<TextView>(R.id.name).width = getContainerWidth() - CommonUtils.dp2px(25.0) - audioWidth - calledWidth.toInt()
            }
        }
    }

    /**
     * Width in pixels available to this tile for a given tile count. With 3 tiles, position 0 gets
     * the full screen width and the others get half. Any count other than 1 to 4 returns 0, which
     * makes the narrowing check in initCallingStatusWidth always true.
     */
    private fun getContainerWidth(): Int {
        return when (mCount) {
            1,2 -> {
                CommonUtils.getScreenWidth(CommonUtils.getAppContext())
            }
            3 -> {
                if (mPosition == 0) {
                    CommonUtils.getScreenWidth(CommonUtils.getAppContext())
                } else {
                    CommonUtils.getScreenWidth(CommonUtils.getAppContext()) / 2
                }
            }
            4 -> {
                CommonUtils.getScreenWidth(CommonUtils.getAppContext()) / 2
            }
            else -> {
                0
            }
        }
    }

    private fun setSurfaceView() {
        if (mUser == null) {
            Logger.e(TAG, "[setSurfaceView] mUser == null")
        }
        val video = InMeetingManager.getVideoView(mUser.id)
        // The voice layout is used when the camera is muted or InMeetingManager has no view for
        // this user.
        if (mParticipant.participantSettings.isCameraMuted || video == null) {
            mRootView.findViewById<FrameLayout>(R.id.surfaceContainer).visibility = View.GONE
            mRootView.findViewById<RelativeLayout>(R.id.voiceContainer).visibility = View.VISIBLE
        } else {
            mRootView.findViewById<RelativeLayout>(R.id.voiceContainer).visibility = View.GONE
            mRootView.findViewById<FrameLayout>(R.id.surfaceContainer).visibility = View.VISIBLE
            // A View can have only one parent, so the video view is removed from any earlier tile
            // before addView. Otherwise addView would throw.
            detachFromParent(video)
            // Keeps the video surface from being placed above the window, so the tile's other
            // views can draw over it.
            video.setZOrderMediaOverlay(false)
            video.setZOrderOnTop(false)
            val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            // Index 0 puts the video beneath any other children of surfaceContainer.
            mRootView.findViewById<FrameLayout>(R.id.surfaceContainer).addView(video, 0, params)
        }
    }

    fun muteVideo(mute: Boolean) {
        if (mUser == null) {
            Logger.e(TAG, "[muteVideo] mUser == null")
            return
        }
        Logger.i(TAG, "[muteVideo] position = $mPosition, user = ${mUser.id}, muted = $mute")
        // Unlike setSurfaceView, unmuting shows the surface container even when no video view
        // exists, which leaves it empty.
        if (mute) {
            mRootView.findViewById<RelativeLayout>(R.id.voiceContainer).visibility = View.VISIBLE
            mRootView.findViewById<FrameLayout>(R.id.surfaceContainer).visibility = View.GONE
        } else {
            mRootView.findViewById<RelativeLayout>(R.id.voiceContainer).visibility = View.GONE
            mRootView.findViewById<FrameLayout>(R.id.surfaceContainer).visibility = View.VISIBLE
            val video = InMeetingManager.getVideoView(mUser.id)
            if (video != null) {
                detachFromParent(video)
                video.setZOrderMediaOverlay(false)
                video.setZOrderOnTop(false)
                val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                mRootView.findViewById<FrameLayout>(R.id.surfaceContainer).addView(video, 0, params)
            }
        }
    }

    private fun setName() {
        if (mUser != null) {
            mRootView.findViewById<TextView>(R.id.name).text = mUser.name
        }
    }

    fun setOnTheCallStatus(isOnTheCall: Boolean) {
        Logger.i(TAG, "[muteVideo] position = $mPosition, muted = $isOnTheCall")
        // The calling text and ripple show only while the participant is not yet on the call.
        if (isOnTheCall) {
            mRootView.findViewById<TextView>(R.id.callingStatus).visibility = View.GONE
            mRootView.findViewById<RippleView>(R.id.lottie).visibility = View.GONE
        } else {
            mRootView.findViewById<TextView>(R.id.callingStatus).visibility = View.VISIBLE
            mRootView.findViewById<RippleView>(R.id.lottie).visibility = View.VISIBLE
        }
    }

    fun muteAudio(mute: Boolean) {
        if (mUser == null) {
            Logger.e(TAG, "[muteAudio] mUser == null")
            return
        }
        Logger.i(TAG, "[muteAudio] position = $mPosition, muted = $mute")
        // The icon is shown when the participant is muted, not when audio is active.
        mRootView.findViewById<ImageView>(R.id.audioImage).visibility = if (mute) View.VISIBLE else View.GONE
    }

    private fun detachFromParent(view: View?) {
        val parent = view?.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    private fun loadBlurImage() {
        if (mUser == null) {
            Logger.e(TAG, "[loadBlurImage] user = null")
            return
        }
        Logger.i(TAG, "[loadBlurImage] avatar = ${mUser.avatarKey}")
        val blurBitmap = InMeetingManager.getBlurBitmap(mUser.id)
        // A recycled bitmap cannot be drawn, so in that case the cached entry is ignored and the
        // avatar is blurred again.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
           mRootView.findViewById<ImageView>(R.id.blurImage).setImageBitmap(blurBitmap)
        } else {
            // 取原图模糊
            Thread(object : Runnable {
                override fun run() {
                    val bitmap = try {
                        FastBlur.blur(Glide.with(context).asBitmap()
                            .load(AvatarImage.Builder.get(mUser.avatarKey, CommonUtils.dp2px(80.0), CommonUtils.dp2px(80.0)).build())
                            .centerCrop()
                            .submit(Int.MIN_VALUE, Int.MIN_VALUE).get(), 5, 15)
                    } catch (e: Exception) {
                        // On failure nothing is posted, so blurImage keeps its previous content
                        // and nothing is cached.
                        Logger.e(TAG, "[loadBlurImage] load failed: $e")
                        return
                    }
                    // Views are touched only on the main thread. The result is also cached per
                    // user id so that later tiles for the same user skip the download.
                    mMainHandler.post(object : Runnable {
                        override fun run() {
                            mRootView.findViewById<ImageView>(R.id.blurImage).setImageBitmap(bitmap)
                            InMeetingManager.addBlurBitmap(mUser.id, bitmap)
                        }
                    })
                }
            }).start()
        }
    }

    /**
     * Only stores the values; it redraws nothing by itself.
     */
    fun setCount(position: Int, count: Int) {
        mPosition = position
        mCount = count
    }

    private fun loadImage() {
        if (mUser == null) {
            Logger.e(TAG, "[loadImage] user = null")
            return
        }
        // 单人会议室特殊处理
        if (mCount == 1) {
            val imgParams = mRootView.findViewById<CircleImageView>(R.id.avatar).layoutParams
            imgParams.width = CommonUtils.dp2px(80.0)
            imgParams.height = imgParams.width
            // Assigning the layout params again is what applies the new size.
            mRootView.findViewById<CircleImageView>(R.id.avatar).layoutParams = imgParams

            val containerParams = mRootView.findViewById<RelativeLayout>(R.id.avatar_container).layoutParams
            containerParams.width = CommonUtils.dp2px(108.0)
            containerParams.height = containerParams.width
            mRootView.findViewById<RelativeLayout>(R.id.avatar_container).layoutParams = containerParams
        } else {
            val imgParams = mRootView.findViewById<CircleImageView>(R.id.avatar).layoutParams
            imgParams.width = CommonUtils.dp2px(48.0)
            imgParams.height = imgParams.width
            mRootView.findViewById<CircleImageView>(R.id.avatar).layoutParams = imgParams

            val containerParams = mRootView.findViewById<RelativeLayout>(R.id.avatar_container).layoutParams
            containerParams.width = CommonUtils.dp2px(76.0)
            containerParams.height = containerParams.width
            mRootView.findViewById<RelativeLayout>(R.id.avatar_container).layoutParams = containerParams

        }
        // The avatar is always requested at 80dp whatever its displayed size, matching the request
        // used for the blur.
        val builder = AvatarImage.Builder.get(mUser.avatarKey, CommonUtils.dp2px(80.0), CommonUtils.dp2px(80.0))
        Glide.with(context)
                .load(builder.build())
                .into(mRootView.findViewById<CircleImageView>(R.id.avatar))
    }

}
