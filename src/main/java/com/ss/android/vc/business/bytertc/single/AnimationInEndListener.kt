/*
 * Once the animator set started by AnimationInRunnable ends, marks the fragment's controller bars
 * as shown and clears its running-animation flag.
 */
package com.ss.android.vc.business.bytertc.single

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationInEndListener constructor(private val runnable: AnimationInRunnable) : AnimatorListenerAdapter()
{

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        runnable.fragment.isControllerBarShown = true
        runnable.fragment.isAnimationRunning = false
    }

}
