/*
 * A three-position slider: a single ImageView thumb sits in a horizontal LinearLayout and slides
 * between left, middle and right. animateToState swaps the thumb background for the target state
 * and lays the thumb out at the current state through gravity. It then plays a translate animation
 * toward the target and records the target as switchState.
 */
package com.ss.android.lark.widget.switchbtn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.android.lark.widgets.R;

public class SwitchView extends LinearLayout {
    private ImageView thumbView;

    // 1: 左, 2: 中, 3: 右
    private int switchState = 1;

    public SwitchView(Context context) {
        super(context);
        initView();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        thumbView = new ImageView(getContext());
        // Zero width with weight 1 sizes the thumb from the layout's free width; that width is the
        // distance createSlideAnimation moves per state step.
        thumbView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        thumbView.setBackgroundResource(R.drawable.switch_btn_bg);
        addView(thumbView);
    }

    public int getSwitchState() {
        return switchState;
    }

    public void animateToState(int state) {
        // Asking for the current state does nothing, so no animation restarts.
        if (state == switchState)
            return;

        // A running slide is cancelled and cleared first, so its fill-after offset does not add to
        // the new one.
        Animation prevAnimation = thumbView.getAnimation();
        if (prevAnimation != null) {
            prevAnimation.cancel();
            thumbView.clearAnimation();
        }

        // Values other than 1 to 3 leave the background and gravity unchanged, but they are still
        // animated and stored.
        if (state == 1) {
            thumbView.setBackgroundResource(R.drawable.switch_btn_bg);
        } else if (state == 2) {
            thumbView.setBackgroundResource(R.drawable.middle_switch_btn_bg);
        } else if (state == 3) {
            thumbView.setBackgroundResource(R.drawable.right_switch_btn_bg);
        }

        // Gravity follows the old state, because the animation below starts at offset 0 from where
        // the thumb is laid out.
        setGravityByState(switchState);    //设置滑动条的位置
        final Animation slideAnim = createSlideAnimation(state, switchState);
        thumbView.startAnimation(slideAnim);

        switchState = state;
    }

    private void setGravityByState(int state) {
        if (state == 1) {
            setGravity(Gravity.LEFT);
        } else if (state == 2) {
            setGravity(Gravity.CENTER);
        } else if (state == 3) {
            setGravity(Gravity.RIGHT);
        }
    }

    private Animation createSlideAnimation(int curState, int prevState) {
        // Each state step moves one thumb width in pixels: with a width of 100, going from 1 to 3
        // gives 200 to the right and going from 3 to 1 gives -200.
        float toXDelta = thumbView.getWidth() * (curState - prevState);
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, toXDelta,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
        );
        anim.setDuration(300);
        // Fill-after keeps the thumb drawn at the end offset once the 300 ms slide finishes.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return anim;
    }
}
