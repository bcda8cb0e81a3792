/*
 * Hosts the password-check screen under the route "/password/modify". On create it wires a view,
 * model and presenter together, and on destroy it tears the presenter down.
 */
package com.ss.android.lark.mine.setting.password.modify;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;

/**
 * 修改密码界面
 */
@Route("/password/modify")
public class ModifyPasswordActivity extends BaseFragmentActivity {

    private ModifyPasswordPresenter mPresenter;
    /**
     * Services the view cannot provide for itself: binding its widget fields against this
     * activity's layout and leaving the screen.
     */
    private ModifyPasswordView.ViewDependency mDependency = new ModifyPasswordView.ViewDependency() {
        @Override
        public void bindView(ModifyPasswordView view) {
            ButterKnife.bind(view, ModifyPasswordActivity.this);
        }

        @Override
        public void onBack() {
            // Skips finish when the activity is already closing, so a repeated back tap does not
            // finish it twice.
            if (!isFinishing()) {
                ModifyPasswordActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle ss) {
        super.onCreate(ss);

        // The layout must be set before initMVP, because the view's widget binding looks up its
        // views in this layout.
        setContentView(R.layout.activity_modify_password);

        initMVP();
    }

    private void initMVP() {
        ModifyPasswordView view = new ModifyPasswordView(this, mDependency);
        ModifyPasswordModel model = new ModifyPasswordModel();
        mPresenter = new ModifyPasswordPresenter(model, view, this);
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }
}
