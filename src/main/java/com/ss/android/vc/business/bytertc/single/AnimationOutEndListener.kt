/*
 * Once AnimationOutRunnable's animator set ends, records the controller bars as hidden and clears
 * the fragment's isAnimationRunning flag, mirroring AnimationInEndListener.
 */
package com.ss.android.vc.business.bytertc.single

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationOutEndListener constructor(val runnable: AnimationOutRunnable) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        runnable.fragment.isControllerBarShown = false
        runnable.fragment.isAnimationRunning = false
    }
}
