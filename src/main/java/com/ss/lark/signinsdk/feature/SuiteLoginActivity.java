/*
 * Hosts the main login screen: onCreate sets the layout and window, builds a LoginView, a
 * LoginModel and a LoginActivityPresenter that ties them together, then calls create(). Afterwards
 * the activity forwards back presses, pause and resume to the presenter, and asks for fade
 * animations on entry and exit.
 */
package com.ss.lark.signinsdk.feature;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.base.activity.AnimationManager;
import com.ss.lark.signinsdk.base.activity.BaseActivity;
import com.ss.lark.signinsdk.base.component.ComponentController;
import com.ss.lark.signinsdk.feature.login.ILoginContract;
import com.ss.lark.signinsdk.feature.login.LoginActivityPresenter;
import com.ss.lark.signinsdk.feature.login.LoginModel;
import com.ss.lark.signinsdk.feature.login.LoginView;

public class SuiteLoginActivity extends BaseActivity {
    private LoginActivityPresenter mPresenter;
    private LoginView.ViewDependency mDependency = new LoginView.ViewDependency() {
        @Override
        public void injectView(ILoginContract.IView iView) {
            ButterKnife.bind(iView, SuiteLoginActivity.this);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suite_login);
        // Resize mode lets the window shrink when the soft keyboard opens, instead of panning the
        // content.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setBackgroundDrawableResource(R.drawable.login_bg);
        ComponentController controller = new ComponentController(this);
        LoginView iView = new LoginView(this, controller, mDependency);
        LoginModel loginActivityModel = new LoginModel(this);
        mPresenter = new LoginActivityPresenter(loginActivityModel, iView);
        mPresenter.create();
    }

    @Override
    public AnimationManager.AnimationConfig getEnterAnimationConfig() {
        return new AnimationManager.AnimationConfig(AnimationManager.ANIM_FADE_IN);
    }

    @Override
    public AnimationManager.AnimationConfig getExitAnimationConfig() {
        return new AnimationManager.AnimationConfig(AnimationManager.ANIM_FADE_OUT);
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the first chance at Back; only when it returns false does the
        // activity's default handling run.
        if (!mPresenter.pressBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mPresenter is assigned in onCreate, which runs before onPause and onResume, so it is
        // already set here.
        mPresenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }
}
