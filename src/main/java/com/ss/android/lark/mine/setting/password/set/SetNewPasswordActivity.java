/*
 * Hosts the set-new-password screen under the route "/password/new". On create it builds its view,
 * model and presenter, and on destroy it tears the presenter down.
 */
package com.ss.android.lark.mine.setting.password.set;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;

/**
 * 跳转到输入【设置新密码】的界面
 */
@Route("/password/new")
public class SetNewPasswordActivity extends BaseFragmentActivity {
    /**
     * Intent extra key for the token from the password-check step, and ModifyPasswordPresenter
     * passes the same literal key when it opens this route.
     */
    public static final String MODIFY_PWD_TOKEN = "modify_pwd_token";

    private SetNewPasswordPresenter mPresenter;
    private SetNewPasswordView.Dependency mDependency = new SetNewPasswordView.Dependency() {
        @Override
        public void bindView(SetNewPasswordView view) {
            ButterKnife.bind(view, SetNewPasswordActivity.this);
        }

        @Override
        public void onBack() {
            // Skips finish when the activity is already closing.
            if (!isFinishing()) {
                SetNewPasswordActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle ss) {
        super.onCreate(ss);

        // Set before initMVP so the view's widget binding can find its views in this layout.
        setContentView(R.layout.activity_set_new_password);

        initMVP();
    }

    private void initMVP() {
        SetNewPasswordView view = new SetNewPasswordView(this, mDependency);
        // The model receives the launching intent's extras and reads the token from them during
        // create.
        SetNewPasswordModel model = new SetNewPasswordModel(getIntent().getExtras());
        mPresenter = new SetNewPasswordPresenter(model, view, this);
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }
}
