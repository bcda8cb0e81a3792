/*
 * Per-frame listener for AnimationOutRunnable's vertical animator: adds one animated value to the
 * bottom container's and the timer's starting translationY, so both move down together. Example:
 * with starts of 0 and 10 and height 120, they end at 120 and 130.
 */
package com.ss.android.vc.business.bytertc.single

import android.animation.ValueAnimator
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.vc.R

class AnimationOutUpdateY constructor(
    private val runnable: AnimationOutRunnable,
    val bottomBarTransitionY:Float,
    val timeTextTransitionY: Float,
)
    : ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(timeAnimation: ValueAnimator) {

        // A missing bottom container skips the frame.
        if(runnable.fragment.view!!.findViewById<LinearLayout>(R.id.bottomContainer) == null){
            return
        }
        val translationY = timeAnimation.animatedValue as Float
        runnable.fragment.view!!.findViewById<LinearLayout>(R.id.bottomContainer).translationY = bottomBarTransitionY + translationY
        runnable.fragment.view!!.findViewById<TextView>(R.id.timer).translationY = timeTextTransitionY + translationY
    }
}
