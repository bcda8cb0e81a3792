/*
 * Shows a popup tip with two invite actions, anchored to a view in the hosting activity.
 * getInstance stores the anchor view id in the arguments. onCreateTip then inflates the layout,
 * routes both actions to this fragment and anchors the tip using that id. A click closes the tip
 * before passing the view to the matching listener, and the show and dismiss overrides keep the
 * flag that isShowing reports.
 */
package com.ss.android.vc.business.zoom.invite

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import com.ss.android.vc.R
import com.zipow.videobox.util.UIMgr
import us.zoom.androidlib.app.ZMTipFragment
import us.zoom.androidlib.widget.ZMTip

class MeetingInviteFragment: ZMTipFragment(), View.OnClickListener {
    private var clickInviteListener: View.OnClickListener? = null
    private var clickShareListener: View.OnClickListener? = null
    private var isShowing = false

    companion object Instance {
        private const val TAG = "MeetingInviteFragment"

        private const val ANCHOR_ID = "anchorId"

        /**
         * The anchor id must name a view in the activity that later shows this fragment, or
         * onCreateTip throws.
         */
        fun getInstance(anchorId: Int): MeetingInviteFragment {
            return MeetingInviteFragment().apply {
                val bundle = Bundle()
                bundle.putInt(ANCHOR_ID, anchorId)
                arguments = bundle
            }
        }
    }

    /**
     * Context and inflater are force-unwrapped, so a null for either throws here.
     */
    override fun onCreateTip(ctx: Context?, inflater: LayoutInflater?, savedInstanceState: Bundle?): ZMTip {
        val tip = ZMTip(ctx!!)
        val root = inflater!!.inflate(R.layout.layout_video_chat_invite, null)!!
        tip.addView(root)
        root.findViewById<View>(R.id.textview_invite_via_call).setOnClickListener(this)
        root.findViewById<View>(R.id.textview_invite_via_share).setOnClickListener(this)

        arguments?.let {
            // Anchoring is skipped when the fragment is not attached to an activity
            val act = activity ?: return@let
            // A missing anchor view throws, so no tip is shown without an anchor.
            val anchor = act.findViewById<View>(it.getInt(ANCHOR_ID)) ?: throw IllegalArgumentException()
            tip.a(anchor, if (UIMgr.b(ctx)) 1 else 3)
        }

        return tip
    }

    override fun onClick(v: View) {
        // Dismissing first means the tip is already gone when the listener runs; if the listener
        // is unset, the click only closes the tip.
        dismiss()
        when (v.id) {
            R.id.textview_invite_via_call -> {
                clickInviteListener?.let { it.onClick(v) }
            }
            R.id.textview_invite_via_share -> {
                clickShareListener?.let { it.onClick(v) }
            }
            else ->{
                // do nothing
            }
        }
    }

    override fun show(fm: FragmentManager, tag: String) {
        super.show(fm, tag)
        isShowing = true
    }

    override fun dismiss() {
        super.dismiss()
        isShowing = false
    }

    fun setClickInviteListener(listener: View.OnClickListener) {
        clickInviteListener = listener
    }

    fun setClickShareListener(listener: View.OnClickListener) {
        clickShareListener = listener
    }

    fun show(fm: FragmentManager) {
        show(fm, MeetingInviteFragment.TAG)
    }

    fun isShowing() = isShowing
}
