/*
 * An ImageView that spins continuously about its own center while it is visible. Each constructor
 * creates the rotation once; onVisibilityChanged restarts it through playRotation whenever the
 * view becomes visible and cancels it otherwise.
 */
package com.bytedance.ee.bear.list.docstate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bytedance.ee.log.Log;

public class SyncingImageView extends ImageView {
    RotateAnimation rotateAnimation;

    public SyncingImageView(Context context) {
        super(context);
        initRotateAnimation();
    }

    public SyncingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRotateAnimation();
    }

    public SyncingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRotateAnimation();
    }

    // 可见时重新开始旋转，不可见时取消动画
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Skips visibility calls that arrive before rotateAnimation has been set.
        if (rotateAnimation != null) {
            if (visibility == VISIBLE) {
                playRotation(rotateAnimation);
            } else {
                rotateAnimation.cancel();
            }
        }
    }

    private void initRotateAnimation() {
        Log.d("SyncingImageView", "init: ");
        // Turns from 0 to 360 degrees around a pivot at half the view's own width and height.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    }

    private void playRotation(RotateAnimation rotateAnimation) {
        // Cancel and reset rewind the animation, so each restart begins a fresh turn instead of
        // resuming.
        rotateAnimation.cancel();
        rotateAnimation.reset();

        // One full turn per 800 ms; the linear interpolator keeps the speed constant so repeated
        // turns join smoothly, and INFINITE repeat runs until cancel is called.
        rotateAnimation.setDuration(800);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // Attaches the animation to this view, then starts it from the current time.
        setAnimation(rotateAnimation);
        rotateAnimation.startNow();
    }
}
