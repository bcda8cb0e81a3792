/*
 * Builds the hang-up bottom sheet for a meeting in progress. The local user gets an extra
 * end-meeting option only when InMeetingManager.localUid equals the host id from
 * MeetingDataManager. Each button shows a toast and sends an event code to VideoChatStateEngine
 * without dismissing the dialog itself. The divider's bottom margin differs between the host
 * layout and the participant layout.
 */
package com.ss.android.vc.business.bytertc.meeting

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.vc.R
import com.ss.android.vc.business.bytertc.meeting.base.MeetingBaseDialog
import com.ss.android.vc.business.bytertc.meeting.manage.InMeetingManager
import com.ss.android.vc.business.bytertc.meeting.manage.MeetingDataManager
import com.ss.android.vc.service.statemachine.VideoChatStateEngine
import com.ss.android.vc.utils.CommonUtils
import com.ss.android.vc.utils.toast.CustomToast

class InMeetingHangupDialog(activity: Activity?) : MeetingBaseDialog(activity) {

    override fun createContentView(activity: Activity?): View {
        // Inflated without a parent, so root has no layout params until one of the branches below
        // assigns them.
        val root = LayoutInflater.from(activity).inflate(R.layout.layout_bottom_hangup, null) as ViewGroup
        setBackgroundColor(Color.TRANSPARENT)

        if(InMeetingManager.localUid == MeetingDataManager.getInstance().hostId) {
            //如果是host，显示結束会议选线
            root.findViewById<TextView>(R.id.end_meeting).visibility = View.VISIBLE
            root.findViewById<View>(R.id.divider).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.end_meeting).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    CustomToast.showByteMeetingInMeetingToast(this@InMeetingHangupDialog.activity, this@InMeetingHangupDialog.activity.getString(R.string.meeting_host_end_toast))
                    // The event code is passed through unchanged; what it triggers lives in the
                    // state engine.
                    VideoChatStateEngine.getInstance().sendEvent(99)
                }

            })

            // The divider's LinearLayout params object is changed and then also set as root's
            // params, so divider and root share one object. The host layout uses a margin of 0
            // because the end-meeting row sits below the divider.
            root.findViewById<View>(R.id.divider).layoutParams.let {
                val lp = (it as LinearLayout.LayoutParams)
                lp.bottomMargin = 0
                root.layoutParams = lp
            }


        } else {
            root.findViewById<TextView>(R.id.end_meeting).visibility = View.GONE
            root.findViewById<View>(R.id.divider).visibility = View.VISIBLE

            root.findViewById<View>(R.id.divider).layoutParams.let {
                val lp = (it as LinearLayout.LayoutParams)
                // dp2px converts 66 dp to pixels for the current screen density.
                lp.bottomMargin = CommonUtils.dp2px(66.0) //48+18
                root.layoutParams = lp
            }
        }

        // Shown for host and participant alike; it sends event 103, unlike the host-only end
        // button's 99.
        root.findViewById<TextView>(R.id.leave_meeting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                CustomToast.showByteMeetingInMeetingToast(this@InMeetingHangupDialog.activity, this@InMeetingHangupDialog.activity.getString(R.string.meeting_participant_end_toast))
                VideoChatStateEngine.getInstance().sendEvent(103)
            }
        })

        return root
    }
}
