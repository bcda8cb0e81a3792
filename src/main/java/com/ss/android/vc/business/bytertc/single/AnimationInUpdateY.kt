/*
 * Per-frame listener for AnimationInRunnable's vertical animator: subtracts the same animated
 * value from the bottom container's and the timer's starting translationY, so both move up
 * together by the container's height.
 */
package com.ss.android.vc.business.bytertc.single

import android.animation.ValueAnimator
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.vc.R

class AnimationInUpdateY constructor(
    private val runnable: AnimationInRunnable,
    val bottomBarTransitionY: Float,
    val timerTextTransitionY: Float
) : ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(timeAnimation: ValueAnimator) {

        // The safe call here also ends the frame early when the fragment has no view.
        if(runnable.fragment.view?.findViewById<LinearLayout>(R.id.bottomContainer) == null){
            return
        }
        val translationY = timeAnimation.animatedValue as Float
        runnable.fragment.view!!.findViewById<LinearLayout>(R.id.bottomContainer).translationY = bottomBarTransitionY - translationY
        runnable.fragment.view!!.findViewById<TextView>(R.id.timer).translationY = timerTextTransitionY - translationY
    }
}
