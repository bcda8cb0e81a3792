/*
 * The counterpart of AnimationInRunnable: over 300 ms it moves the bottom container and the timer
 * down by the container's height, and the top button layout right by its width, starting from
 * their current translations. AnimationOutUpdateY and AnimationOutUpdateX add the animated value
 * to those starting offsets on every frame. When the set ends, AnimationOutEndListener marks the
 * bars hidden and clears isAnimationRunning.
 */
package com.ss.android.vc.business.bytertc.single

import android.animation.ValueAnimator
import android.animation.AnimatorSet
import android.util.Log
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ss.android.vc.R

class AnimationOutRunnable constructor(val fragment: InVideoChatFragment) : Runnable{

    override fun run() {
        try
        {
            // This check sits inside the try, so a missing fragment view is logged here instead of
            // being thrown.
            if(fragment.view!!.findViewById<LinearLayout>(R.id.bottomContainer) == null){
                return
            }
            val bottomContainerHeight = fragment.view!!.findViewById<LinearLayout>(R.id.bottomContainer).height
            val bottomContainerTranslationY = fragment.view!!.findViewById<LinearLayout>(R.id.bottomContainer).translationY
            val timeTextTranslationY = fragment.view!!.findViewById<TextView>(R.id.timer).translationY

            // Example: a 120 px container at translationY 0 goes from 0 to 120, that is, downward.
            val bottomBarTranslation = ValueAnimator.ofFloat(0F, bottomContainerHeight.toFloat())
            bottomBarTranslation.addUpdateListener(
                AnimationOutUpdateY(
                    this,
                    bottomContainerTranslationY,
                    timeTextTranslationY
                )
            )

            val layoutTopButtonWidth = fragment.view!!.findViewById<RelativeLayout>(R.id.layout_top_button).width
            val layoutTopButtonTranslationX = fragment.view!!.findViewById<RelativeLayout>(R.id.layout_top_button).translationX

            // Example: an 80 px wide top layout at translationX 0 goes from 0 to 80, that is, to
            // the right.
            val topSwitchCameraTranslation = ValueAnimator.ofFloat(0F, layoutTopButtonWidth.toFloat())
            topSwitchCameraTranslation.addUpdateListener(
                AnimationOutUpdateX(
                    this,
                    layoutTopButtonTranslationX
                )
            )

            val animatorSet = AnimatorSet()
            animatorSet.duration = 300
            animatorSet.addListener(AnimationOutEndListener(this))
            animatorSet.playTogether(bottomBarTranslation, topSwitchCameraTranslation)
            animatorSet.start()
            // Stays true until AnimationOutEndListener resets it when the set ends.
            fragment.isAnimationRunning = true
        }catch(e:Exception){
            // A failure is only logged.
            Log.e("ByteInVideoChatFragment", "animationOutRunnable ${e.message}")
        }
    }
}
