/*
 * Static helpers that wire the photo viewer's animations. buildExitAnimation configures an
 * AnimationManager around the fragment's ViewPager using the app context, the given intent and the
 * given bundle. putAnimationExtras computes the screen size and writes the launcher extras for the
 * requested animation type into the intent.
 */
package com.ss.android.lark.widget.photo_picker.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.widget.photo_picker.animation.AnimationManager;
import com.ss.android.lark.widget.photo_picker.animation.BaseData;
import com.ss.android.lark.widget.photo_picker.animation.BaseExitAnimation;
import com.ss.android.lark.widget.photo_picker.animation.activity_alpha.ActivityAlphaLauncher;
import com.ss.android.lark.widget.photo_picker.animation.activity_transition.ActivityTransitionLauncher;
import com.ss.android.lark.widget.photo_picker.gallery.ImagePagerFragment;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AnimationHelper {

    public static BaseExitAnimation buildExitAnimation(ImagePagerFragment fragment,
                                                       Intent intent,
                                                       Bundle bundle) {
        // The pager is passed both as the single target view and as the only entry in the target
        // list.
        List<View> targetViews = new ArrayList<>();
        targetViews.add(fragment.getViewPager());

        return AnimationManager
                .create(CommonConstants.getAppContext())
                .setIntent(intent)
                .setTargetView(fragment.getViewPager())
                .setTargetViews(targetViews)
                .buildAnimation(bundle);
    }

    public static void putAnimationExtras(Activity activity, Intent intent, BaseData.AnimationType animationType, View targetView) {
        int[] screenSize = new int[2];

        screenSize[0] = DeviceUtils.getScreenWidth(activity);
        // The height leaves out 64 dp; for example, if 64 dp comes to 192 px, a screen 1920 px
        // tall gives 1728.
        screenSize[1] = DeviceUtils.getScreenHeight(activity) - UIUtils.dp2px(activity, 64.0F);
        switch (animationType) {
            // The alpha launcher fades from 0 to 1 and uses neither screenSize nor targetView.
            case ALPHA_ANIMATION:
                intent.putExtras(ActivityAlphaLauncher
                        .with(activity)
                        .setFromAlpha(0.0f)
                        .setToAlpha(1.0f)
                        .build()
                );
                break;
            // Every other type uses a transition from targetView, bounded by the computed screen
            // size.
            default:
                intent.putExtras(ActivityTransitionLauncher
                        .with(activity)
                        .setSourceView(targetView)
                        .setScreenSize(screenSize)
                        .build()
                );
        }
    }
}
