/*
 * Per-frame listener for AnimationOutRunnable's horizontal animator: adds the animated value to
 * the top button layout's starting translationX, so a layout at 0 with width 80 moves to 80.
 */
package com.ss.android.vc.business.bytertc.single

import android.animation.ValueAnimator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ss.android.vc.R

class AnimationOutUpdateX constructor(
    private val runnable: AnimationOutRunnable,
    val layoutTopButtonTransitionX : Float
)
    : ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(timeAnimation: ValueAnimator) {
        // A missing bottom container ends the frame unchanged.
        if(runnable.fragment.view!!.findViewById<LinearLayout>(R.id.bottomContainer) == null){
            return
        }
        val translationX = timeAnimation.animatedValue as Float
        runnable.fragment.view!!.findViewById<RelativeLayout>(R.id.layout_top_button).translationX = layoutTopButtonTransitionX + translationX

    }
}
