/*
 * Passes each animated float to the feedback target as an integer position. The feedback field
 * must be set before the animator starts.
 */
package com.ss.android.lark.voip.service.impl.app;

import android.animation.ValueAnimator;

/**
 * Feedback位置变化回调
 */
class FeedbackPositionListener implements ValueAnimator.AnimatorUpdateListener {

    VoIpViewTransition.IOnTransitionToFeedback feedback;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float finalValue = (Float) animation.getAnimatedValue();
        // intValue truncates toward zero, so 12.7 becomes 12 and -0.5 becomes 0.
        feedback.setPosition(finalValue.intValue());
    }
}
