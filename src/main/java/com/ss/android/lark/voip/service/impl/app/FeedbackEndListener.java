/*
 * Calls the feedback target's onTransitionEnd when the animator ends. The other callbacks stay
 * no-ops from the base class.
 */
package com.ss.android.lark.voip.service.impl.app;

import android.animation.Animator;

/**
 * feedback动画结束回调
 */
class FeedbackEndListener extends VoIpViewTransition.SimpleAnimatorListener {

    VoIpViewTransition.IOnTransitionToFeedback feedback;

    @Override
    public void onAnimationEnd(Animator animation) {
        feedback.onTransitionEnd();
    }
}
