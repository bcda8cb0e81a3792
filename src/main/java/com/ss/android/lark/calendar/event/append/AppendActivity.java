/*
 * Hosts the event append screen routed at /calendar/append and wires its model, view and presenter
 * together. onCreate inflates the layout, builds the model from the intent extras and the view
 * with a view dependency, then creates the presenter. The presenter gets an activity dependency
 * through which it adds, shows and hides fragments, sets results and finishes. Back presses,
 * activity results, resume and destroy are all forwarded to the presenter.
 */
package com.ss.android.lark.calendar.event.append;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.activity.ActivityAnimationManager;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.KeyboardUtils;

@Route({"/calendar/append"})
public class AppendActivity extends BaseFragmentActivity {
    private AppendPresenter mPresenter;

    // Activity operations handed to the presenter. Each fragment transaction is committed allowing
    // state loss and then executed at once.
    private AppendPresenter.ActivityDependency mActivityDependency = new AppendPresenter.ActivityDependency() {
        @Override
        public void dismissPicker() {
            KeyboardUtils.hideKeyboard(AppendActivity.this, AppendActivity.this.getCurrentFocus());
        }

        @Override
        public void addFragment(Fragment fragment, int containerId) {
            AppendActivity.this.getSupportFragmentManager().beginTransaction().add(containerId, fragment, null).commitAllowingStateLoss();
            // Executing pending transactions right away means the fragment is attached before
            // addFragment returns, so the caller can use it immediately.
            AppendActivity.this.getSupportFragmentManager().executePendingTransactions();
        }

        @Override
        public void showFragment(Fragment fragment) {
            AppendActivity.this.getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            AppendActivity.this.getSupportFragmentManager().executePendingTransactions();
        }

        @Override
        public void hideFragment(Fragment fragment) {
            AppendActivity.this.getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
            AppendActivity.this.getSupportFragmentManager().executePendingTransactions();
        }

        @Override
        public void finishActivity() {
            AppendActivity.this.finish();
        }

        @Override
        public void setResult(int resultCode) {
            AppendActivity.this.setResult(resultCode);
        }

        @Override
        public void setResult(int resultCode, Intent intent) {
            AppendActivity.this.setResult(resultCode, intent);
        }

        @Override
        public Activity getActivity() {
            return AppendActivity.this;
        }
    };

    // Binding, keyboard and font support handed to the view.
    private AppendView.ViewDependency mViewDependency = new AppendView.ViewDependency() {
        private Typeface typeface;

        @Override
        public void attachView(IAppendContract.IEventAppendView view) {
            // Binds the view's annotated fields against the activity content root, so every id in
            // AppendView_ViewBinding must exist in activity_append or binding throws.
            ButterKnife.bind(view, getWindow().getDecorView().findViewById(android.R.id.content));
        }

        @Override
        public void initDependency() {
            KeyboardUtils.hideKeyboard(AppendActivity.this, AppendActivity.this.getCurrentFocus());
        }

        @Override
        public Typeface getTimeTypeface() {
            // The font is read from assets on the first call only and reused afterwards.
            if (typeface == null) {
                typeface = Typeface.createFromAsset(getAssets(), "fonts/DINAlternateBold.ttf");
            }
            return typeface;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_append);
        // Must follow setContentView, because the view binds against the inflated layout.
        initMVP();
    }

    private void initMVP() {
        Intent intent = getIntent();
        AppendModel model = new AppendModel(intent.getExtras());
        AppendView view = new AppendView(this, mViewDependency);

        mPresenter = new AppendPresenter(model, view, mActivityDependency);
        mPresenter.create();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes on back only if the presenter calls
        // finishActivity.
        mPresenter.handleBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A fresh Bundle is passed to the superclass instead of outState, so nothing the
        // superclass saves ends up in the state Android keeps for this activity.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getEnterAnimationConfig() {
        // The screen enters sliding up from the bottom and, per getExitAnimationConfig, closes
        // back down to it.
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.activityEnterFromBottom);
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getExitAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.activityCloseToBottom);
    }
}
