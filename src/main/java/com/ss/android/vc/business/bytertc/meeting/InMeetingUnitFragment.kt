/*
 * Shows one page of meeting participants, either as a grid of up to four MeetingUnit tiles or as a
 * full-size shared-screen view. The host sets the data, position and share-screen flags through
 * the setters before the view is created, because onViewCreated reads them once to pick which
 * container is visible and to fill it. Tile names and avatars arrive through loadVideoChatUser,
 * which reads MeetingDataManager's cache and falls back to UserInfoService. muteVideo, muteAudio
 * and setStatus address tiles by index 0 to 3 through mRootView, so they need the view to exist.
 */
package com.ss.android.vc.business.bytertc.meeting

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ss.android.vc.R
import com.ss.android.vc.business.bytertc.meeting.manage.InMeetingManager
import com.ss.android.vc.business.bytertc.meeting.manage.MeetingDataManager
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.logger.Logger
import com.ss.android.vc.service.user.VideoChatUser
import com.ss.android.vc.service.userinfo.UserInfoService
import kotlinx.android.synthetic.main.fragment_in_meeting_unit.view.*

class InMeetingUnitFragment : Fragment() {
    private val TAG = InMeetingUnitFragment::class.java.simpleName
    private lateinit var mRootView: ViewGroup
    // Participants shown on this page. It is read only when the grid is built, so replacing it
    // afterwards does not redraw the tiles.
    private var mData = ArrayList<Participant>()
    private var mPosition = 0
    private lateinit var mMeetingContainer: FrameLayout
    private var mIsShareScreen = false
    // Chooses the shared-screen layout instead of the grid in onViewCreated, so it must be set
    // before the view is created.
    private var mIsCurrentShareScreenFragment = false

    companion object {
        @JvmStatic
        fun getInstance(): InMeetingUnitFragment {
            return InMeetingUnitFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_in_meeting_unit, container, false) as ViewGroup
        mMeetingContainer = mRootView.findViewById<View>(R.id.layout_meeting_container) as FrameLayout
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.i(TAG, "[onViewCreated] position = $mPosition, data = $mData")
        if (!mIsCurrentShareScreenFragment) {
            mRootView.layout_meeting_container.visibility = View.VISIBLE
            mRootView.screen_container.visibility = View.GONE
            initGridView()
        } else {
            mRootView.layout_meeting_container.visibility = View.GONE
            mRootView.screen_container.visibility = View.VISIBLE
            setShareScreenView()
        }
    }

    private fun initGridView() {
        Logger.i(TAG, "[initGridView] data = $mData")
        // Each size from 1 to 4 picks a layout with exactly that many tiles. Any other size
        // inflates no tile layout.
        when (mData.size) {
            1 -> {
                // Passing true for attachToRoot adds the tiles directly into mMeetingContainer.
                LayoutInflater.from(context).inflate(
                    R.layout.view_in_meeting_one,
                    mMeetingContainer,
                    true
                )
            }
            2 -> {
                LayoutInflater.from(context).inflate(
                    R.layout.view_in_meeting_two,
                    mMeetingContainer,
                    true
                )
            }
            3 -> {
                LayoutInflater.from(context).inflate(
                    R.layout.view_in_meeting_three,
                    mMeetingContainer,
                    true
                )
            }
            4 -> {
                LayoutInflater.from(context).inflate(
                    R.layout.view_in_meeting_four,
                    mMeetingContainer,
                    true
                )
            }
        }

        // Tile ids unit1 to unit4 map to indices 0 to 3. The size checks are cumulative, so a size
        // of 3 fills unit1, unit2 and unit3 and skips unit4. setCount gets the tile's index and
        // the total, for example (1, 3) for the second of three.
        if (mData.size >= 1) {
            mRootView.findViewById<MeetingUnit>(R.id.unit1).setCount(0, mData.size)
            loadVideoChatUser(mData[0].id, object : OnGetVideoChatListener{
                override fun onGetVideoChatUser(user: VideoChatUser) {
                    // This may run later from the user-info callback, so the tile is looked up
                    // again at that time.
                    mRootView.findViewById<MeetingUnit>(R.id.unit1).setVideoChatUser(user, mData[0])
                }
            })
        }

        if (mData.size >= 2) {
            mRootView.findViewById<MeetingUnit>(R.id.unit2).setCount(1, mData.size)
            loadVideoChatUser(mData[1].id, object : OnGetVideoChatListener{
                override fun onGetVideoChatUser(user: VideoChatUser) {
                    mRootView.findViewById<MeetingUnit>(R.id.unit2).setVideoChatUser(user, mData[1])
                }
            })
        }

        if (mData.size >= 3) {
            mRootView.findViewById<MeetingUnit>(R.id.unit3).setCount(2, mData.size)
            loadVideoChatUser(mData[2].id, object : OnGetVideoChatListener{
                override fun onGetVideoChatUser(user: VideoChatUser) {
                    mRootView.findViewById<MeetingUnit>(R.id.unit3).setVideoChatUser(user, mData[2])
                }
            })
        }

        if (mData.size >= 4) {
            mRootView.findViewById<MeetingUnit>(R.id.unit4).setCount(3, mData.size)
            loadVideoChatUser(mData[3].id, object : OnGetVideoChatListener{
                override fun onGetVideoChatUser(user: VideoChatUser) {
                    mRootView.findViewById<MeetingUnit>(R.id.unit4).setVideoChatUser(user, mData[3])
                }
            })
        }
    }

    private fun setShareScreenView() {
        val shareSurfaceView = InMeetingManager.screenVideoView
        // InMeetingManager holds a single shared surface. Because a view can have only one parent,
        // it must be removed from its previous one before it is added here.
        detachFromParent(shareSurfaceView)
        if (shareSurfaceView != null) {
            // Clearing both z-order flags keeps the surface from drawing over the window's other
            // views.
            shareSurfaceView.setZOrderMediaOverlay(false)
            shareSurfaceView.setZOrderOnTop(false)
        }
        val shareScreenUid = InMeetingManager.shareScreenUid
        // Index 0 places the surface beneath any siblings already in shareScreenContainer.
        mRootView.shareScreenContainer.addView(
            shareSurfaceView,
            0,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        loadVideoChatUser(shareScreenUid, object : OnGetVideoChatListener{
            override fun onGetVideoChatUser(user: VideoChatUser) {
                // The answer may arrive after the fragment has been detached. Posting runs the
                // update on the view's message queue, and the isAdded check skips it once
                // resources are no longer usable.
                mRootView.post {
                    if (!isAdded) return@post
                    mRootView.screenShareName.text =
                        String.format(resources.getString(R.string.meeting_screen_share_title), user.name)
                }
            }
        })
    }

    private fun detachFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.let {
            it.removeView(view)
        }
    }

    fun muteVideo(position: Int, mute: Boolean) {
        // Position is the tile index on this page. Values outside 0 to 3 are ignored, as in
        // muteAudio and setStatus.
        when (position) {
            0 -> mRootView.findViewById<MeetingUnit>(R.id.unit1).muteVideo(mute)
            1 -> mRootView.findViewById<MeetingUnit>(R.id.unit2).muteVideo(mute)
            2 -> mRootView.findViewById<MeetingUnit>(R.id.unit3).muteVideo(mute)
            3 -> mRootView.findViewById<MeetingUnit>(R.id.unit4).muteVideo(mute)
        }
    }

    fun muteAudio(position: Int, mute: Boolean) {
        when (position) {
            0 -> mRootView.findViewById<MeetingUnit>(R.id.unit1).muteAudio(mute)
            1 -> mRootView.findViewById<MeetingUnit>(R.id.unit2).muteAudio(mute)
            2 -> mRootView.findViewById<MeetingUnit>(R.id.unit3).muteAudio(mute)
            3 -> mRootView.findViewById<MeetingUnit>(R.id.unit4).muteAudio(mute)
        }
    }

    fun setStatus(position: Int, isOnTheCall: Boolean) {
        when (position) {
            0 -> mRootView.findViewById<MeetingUnit>(R.id.unit1).setOnTheCallStatus(isOnTheCall)
            1 -> mRootView.findViewById<MeetingUnit>(R.id.unit2).setOnTheCallStatus(isOnTheCall)
            2 -> mRootView.findViewById<MeetingUnit>(R.id.unit3).setOnTheCallStatus(isOnTheCall)
            3 -> mRootView.findViewById<MeetingUnit>(R.id.unit4).setOnTheCallStatus(isOnTheCall)
        }
    }

    fun setData(data: ArrayList<Participant>) {
        // Only a list that ParticipantUtil reports as different replaces mData. It takes effect
        // only if this runs before onViewCreated builds the grid.
        if (ParticipantUtil.isSame(mData, data) != ParticipantUtil.DIFF_TYPE.SAME) {
            mData = data
        }
    }

    fun setPosition(position: Int) {
        mPosition = position
    }

    fun setIsShareScreen(isShareScreen: Boolean) {
        mIsShareScreen = isShareScreen
    }

    fun setIsCurrentShareScreen(isCurrentShareScreen: Boolean) {
        mIsCurrentShareScreenFragment = isCurrentShareScreen
    }

    private fun loadVideoChatUser(id: String, listener: OnGetVideoChatListener) {
        // On a cache hit the listener runs synchronously, before this method returns. On a miss
        // UserInfoService is asked, and its answer is cached so that later calls for the same id
        // are served from MeetingDataManager.
        val user = MeetingDataManager.getInstance().getVideoChatUser(id)
        Logger.i(TAG, "[loadVideoChatUser] user = $user")
        if (user == null) {
            UserInfoService.getInstance().getUserInfoById(id, object: UserInfoService.GetUserInfoListener{
                override fun onGetUserInfo(user: VideoChatUser?) {
                    // Ignore answers for a different user id
                    if (user != null && user.id == id) {
                        // A null result never reaches the listener, so the tile keeps whatever it
                        // showed before.
                        MeetingDataManager.getInstance().setVideoChatUser(user)
                        listener.onGetVideoChatUser(user)
                    }
                }
            })
        } else {
            listener.onGetVideoChatUser(user)
        }
    }

    // Receives the resolved user from loadVideoChatUser. It is called only with a non-null user,
    // and at most once per load.
    interface OnGetVideoChatListener {
        fun onGetVideoChatUser(user: VideoChatUser)
    }
}
