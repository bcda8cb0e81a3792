/*
 * Builds the "more" bottom sheet. Tapping its participant-list row opens ParticipantManageDialog
 * on the same activity, then closes this sheet.
 */
package com.ss.android.vc.business.bytertc.meeting

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ss.android.vc.R
import com.ss.android.vc.business.bytertc.meeting.base.MeetingBaseDialog
import com.ss.android.vc.business.bytertc.meeting.manage.ParticipantManageDialog

class InMeetingMoreDialog(activity: Activity?) : MeetingBaseDialog(activity) {

    override fun createContentView(activity: Activity?): View {
        val root = LayoutInflater.from(activity).inflate(R.layout.layout_bottom_more, null) as ViewGroup
        root.findViewById<RelativeLayout>(R.id.people_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The new dialog is shown before this sheet is dismissed, using the activity
                // passed to createContentView.
                ParticipantManageDialog(activity).show()
                this@InMeetingMoreDialog.dismiss()
            }
        })
        return root
    }
}
