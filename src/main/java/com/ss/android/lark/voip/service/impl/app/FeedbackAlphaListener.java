/*
 * Forwards each frame of a float animator to the feedback target's setFeedbackAlpha. The feedback
 * field must be set before the animator starts.
 */
package com.ss.android.lark.voip.service.impl.app;

import android.animation.ValueAnimator;

/**
 * Feedback的alpha变化回调
 */
class FeedbackAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    VoIpViewTransition.IOnTransitionToFeedback feedback;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float alpha = (Float) animation.getAnimatedValue();
        feedback.setFeedbackAlpha(alpha);
    }
}
