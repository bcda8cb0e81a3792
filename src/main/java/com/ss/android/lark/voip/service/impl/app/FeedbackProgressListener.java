/*
 * Forwards each animated float to the feedback target's setProgress. The feedback field must be
 * set and the animator must produce Float values, or the cast fails.
 */
package com.ss.android.lark.voip.service.impl.app;

import android.animation.ValueAnimator;

/**
 * 进度动画回调
 */
class FeedbackProgressListener implements ValueAnimator.AnimatorUpdateListener {

    VoIpViewTransition.IOnTransitionToFeedback feedback;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float progress = (Float) animation.getAnimatedValue();
        feedback.setProgress(progress);
    }
}
