package com.ss.android.lark.base.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.support.v7.app.AppCompatActivity;

import com.ss.android.lark.base.activity.ActivityAnimationManager;

/**
 * The base of the app's activities (support library, app-compat theme). mBundle holds the extras the
 * activity was started with. A subclass may give its own open and close animations, and may keep the
 * status bar from being drawn black by calling disableBlackStatusBarBeforeOnCreate before onCreate.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    protected Bundle mBundle;
    private boolean blackStatusBarDisabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mBundle = getIntent() != null ? getIntent().getExtras() : null;
        super.onCreate(savedInstanceState);
        if (!blackStatusBarDisabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
        ActivityAnimationManager.overridePendingTransition(this, getEnterAnimationConfig(), getDefaultAnimationConfig());
    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimationManager.overridePendingTransition(this, getExitAnimationConfig(), getDefaultAnimationConfig());
    }

    /** The animation the activity opens with; none of its own by default. */
    public ActivityAnimationManager.AnimationConfig getEnterAnimationConfig() {
        return null;
    }

    /** The animation the activity closes with; none of its own by default. */
    public ActivityAnimationManager.AnimationConfig getExitAnimationConfig() {
        return null;
    }

    /**
     * Whether opening and closing may use the system's default window animation; when not (and no
     * animation of the activity's own is given), the change happens without animation.
     */
    protected boolean isDoAnimationWithDefault() {
        return true;
    }

    private ActivityAnimationManager.AnimationConfig getDefaultAnimationConfig() {
        return isDoAnimationWithDefault() ? null : new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.noAnimation);
    }

    protected void disableBlackStatusBarBeforeOnCreate() {
        blackStatusBarDisabled = true;
    }

    /** The status bar in this colour, with its icons and text drawn dark (black on the colour). */
    protected void setStatusBarBlackOnColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(color);
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
