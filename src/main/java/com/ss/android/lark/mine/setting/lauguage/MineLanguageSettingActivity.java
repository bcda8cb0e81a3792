/*
 * Hosts the language setting screen: onCreate inflates the layout and then builds the model, view
 * and presenter and calls create, while onDestroy tears the presenter down. The view reaches back
 * through a dependency object for the two actions that need the activity itself, binding its
 * fields against this activity and restarting the main screen after a language change.
 */
package com.ss.android.lark.mine.setting.lauguage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;

/***
 * Mine 设置 语言设置
 ****/
@Route("/mine/setting/language")
public class MineLanguageSettingActivity extends BaseFragmentActivity {

    public static final String TAG = "MineLanguageSettingActivity";
    private MineLanguageSettingPresenter mPresenter;
    private Context context = this;

    /**
     * Hands the view access to the activity without giving it the activity type; attachView binds
     * the view's annotated fields to this activity's content.
     */
    private MineLanguageSettingView.ViewDependency mViewDependency =
            new MineLanguageSettingView.ViewDependency() {
                @Override
                public void attachView(MineLanguageSettingView view) {
                    ButterKnife.bind(view, MineLanguageSettingActivity.this);
                }

                @Override
                public void onLanguageChanged() {
                    // Opening the main route with NEW_TASK and CLEAR_TASK removes every activity
                    // in the current task, so none of the old screens stay on the back stack.
                    EasyRouter.build("/main")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .open(context);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initMVP so the views that ButterKnife binds through attachView
        // already exist.
        setContentView(R.layout.activity_mine_setting_language);
        initMVP();
    }

    private void initMVP() {
        MineLanguageSettingModel model = new MineLanguageSettingModel();
        MineLanguageSettingView view = new MineLanguageSettingView(this, mViewDependency);
        mPresenter = new MineLanguageSettingPresenter(model, view);
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        // mPresenter is only assigned in initMVP, so the check covers a destroy that happens
        // without it.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }
}
