/*
 * Plays an enter animation after super.onCreate and an exit animation after super.finish, and
 * reports each of the six lifecycle callbacks to the host's listener after the framework has
 * handled it. Subclasses pick animations by overriding the two config getters. The listener is
 * fetched again on each callback, so without a config or listener the report is skipped.
 */
package com.ss.lark.signinsdk.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ss.lark.signinsdk.ISigninConfig;
import com.ss.lark.signinsdk.SigninManager;

/**
 * The base of the sign-in screens: plays their open and close animations and tells the host of
 * their lifecycle (ISigninConfig.getLifecycleListener).
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Null here means no animation, since AnimationManager.apply returns at once on null.
     */
    public AnimationManager.AnimationConfig getEnterAnimationConfig() {
        return null;
    }

    public AnimationManager.AnimationConfig getExitAnimationConfig() {
        return null;
    }

    /**
     * Keeps the status bar light (drawn by the screen, not black); call before onCreate.
     */
    protected void disableBlackStatusBarBeforeOnCreate() {
        // Clearing FLAG_TRANSLUCENT_STATUS stops the bar from being drawn over the content, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar in its own status bar
        // colour.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnimationManager.apply(this, getEnterAnimationConfig());
        IActivityLifeCycle lifeCycle = lifeCycle();
        if (lifeCycle != null) {
            lifeCycle.onCreate(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IActivityLifeCycle lifeCycle = lifeCycle();
        if (lifeCycle != null) {
            lifeCycle.onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IActivityLifeCycle lifeCycle = lifeCycle();
        if (lifeCycle != null) {
            lifeCycle.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        IActivityLifeCycle lifeCycle = lifeCycle();
        if (lifeCycle != null) {
            lifeCycle.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        IActivityLifeCycle lifeCycle = lifeCycle();
        if (lifeCycle != null) {
            lifeCycle.onStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IActivityLifeCycle lifeCycle = lifeCycle();
        if (lifeCycle != null) {
            lifeCycle.onDestroy(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must come right after finish to replace the default close
        // animation.
        AnimationManager.apply(this, getExitAnimationConfig());
    }

    /**
     * Null when SigninManager has no config or the config has no listener.
     */
    private static IActivityLifeCycle lifeCycle() {
        ISigninConfig config = SigninManager.getInstance().getSignInConfig();
        return config == null ? null : config.getLifecycleListener();
    }
}
