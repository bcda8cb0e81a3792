/*
 * Per-frame listener for AnimationInRunnable's horizontal animator: sets the top button layout's
 * translationX to its starting offset minus the animated value, moving it left by the layout's
 * width.
 */
package com.ss.android.vc.business.bytertc.single

import android.animation.ValueAnimator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ss.android.vc.R

class AnimationInUpdateX constructor(
    private val runnable: AnimationInRunnable,
    val layoutTopButtonTransitionX : Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(timeAnimation: ValueAnimator) {
        // A missing bottom container skips the frame without moving anything.
        if(runnable.fragment.view!!.findViewById<LinearLayout>(R.id.bottomContainer) == null){
            return
        }
        val translationX = timeAnimation.animatedValue as Float
        runnable.fragment.view!!.findViewById<RelativeLayout>(R.id.layout_top_button).translationX = layoutTopButtonTransitionX - translationX
    }
}
