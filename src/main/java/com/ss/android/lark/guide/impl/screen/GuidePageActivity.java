/*
 * Full-screen host for GuidePageView that opens with no animation and closes with the push-left
 * animation config.
 */
package com.ss.android.lark.guide.impl.screen;

import android.os.Bundle;

import com.ss.android.lark.base.activity.ActivityAnimationManager;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;

public class GuidePageActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen is built in code from a GuidePageView, whose enter button finishes this
        // activity.
        setContentView(new GuidePageView(this));
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getEnterAnimationConfig(){
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.noAnimation);
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getExitAnimationConfig(){
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.pushLeftInOut);
    }
}
