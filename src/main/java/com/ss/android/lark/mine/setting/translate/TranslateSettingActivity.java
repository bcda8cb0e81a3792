/*
 * Hosts the translation target-language page. After setting the layout, it builds a model, a view
 * and a presenter and calls create on the presenter. On destroy it tears the presenter down. The
 * view calls back through mViewDependency to bind its fields against this activity and to close
 * the page.
 */
package com.ss.android.lark.mine.setting.translate;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;

/**
 * 语言设置/翻译语言设置/目标语言设置页面
 */
@Route("/mine/setting/translate")
public class TranslateSettingActivity extends BaseFragmentActivity {

    private TranslateSettingPresenter mPresenter;
    /**
     * The view binds through this object, so its fields are looked up in this activity's layout,
     * and it closes the page by calling onFinish.
     */
    private TranslateSettingView.ViewDependency mViewDependency = new TranslateSettingView.ViewDependency() {
        @Override
        public void bindView(TranslateSettingView mvpView) {
            ButterKnife.bind(mvpView, TranslateSettingActivity.this);
        }

        @Override
        public void onFinish() {
            TranslateSettingActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting_translate);
        // Runs after setContentView because the view binds its fields against the inflated layout.
        initMVP();
    }

    private void initMVP() {
        TranslateSettingModel model = new TranslateSettingModel();
        TranslateSettingView view = new TranslateSettingView(this, mViewDependency);
        mPresenter = new TranslateSettingPresenter(model, view);
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }
}
