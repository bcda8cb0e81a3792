/*
 * Starts a 300 ms animation that moves the bottom container and the timer text up by the
 * container's height, and the top button layout left by its own width. The views' current
 * translations are read once as starting offsets and passed to AnimationInUpdateY and
 * AnimationInUpdateX, which set start minus the animated value on every frame.
 * AnimationInEndListener then sets isControllerBarShown on the fragment and clears
 * isAnimationRunning.
 */
package com.ss.android.vc.business.bytertc.single

import android.animation.ValueAnimator
import android.animation.AnimatorSet
import android.util.Log
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ss.android.vc.R

class AnimationInRunnable constructor(val fragment: InVideoChatFragment) : Runnable
{
    override fun run()
    {
        // A missing bottom container ends the run before any animator is built.
        if(fragment.view!!.findViewById<LinearLayout>(R.id.bottomContainer) == null){
            return
        }
        try
        {
            val bottomContainerHeight = fragment.view!!.findViewById<LinearLayout>(R.id.bottomContainer).height
            val bottomContainerTranslationY = fragment.view!!.findViewById<LinearLayout>(R.id.bottomContainer).translationY
            val timeTextTranslationY = fragment.view!!.findViewById<TextView>(R.id.timer).translationY

            // Example: a 120 px container at translationY 120 goes from 120 to 0 as the value runs
            // from 0 to 120.
            val bottomBarTranslation = ValueAnimator.ofFloat(0F, bottomContainerHeight.toFloat())
            bottomBarTranslation.addUpdateListener(
                AnimationInUpdateY(
                    this,
                    bottomContainerTranslationY,
                    timeTextTranslationY
                )
            )

            val layoutTopButtonWidth = fragment.view!!.findViewById<RelativeLayout>(R.id.layout_top_button).width
            val layoutTopButtonTranslationX = fragment.view!!.findViewById<RelativeLayout>(R.id.layout_top_button).translationX

            // Example: an 80 px wide top layout at translationX 80 goes from 80 to 0.
            val topSwitchCameraTranslation = ValueAnimator.ofFloat(0F, layoutTopButtonWidth.toFloat())
            topSwitchCameraTranslation.addUpdateListener(
                AnimationInUpdateX(
                    this,
                    layoutTopButtonTranslationX
                )
            )

            val animatorSet = AnimatorSet()
            animatorSet.duration = 300
            animatorSet.addListener(AnimationInEndListener(this))
            animatorSet.playTogether(bottomBarTranslation, topSwitchCameraTranslation)
            animatorSet.start()
            // Set after start() and cleared again by AnimationInEndListener when the set ends.
            fragment.isAnimationRunning = true
        }catch(e:Exception)
        {
            // A failure while reading views or building animators is only logged.
            Log.e("ByteInVideoChatFragment", "animationInRunnable exception: ${e.message}")
        }
    }
}
