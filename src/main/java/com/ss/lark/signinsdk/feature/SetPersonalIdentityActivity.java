/*
 * Hosts the personal identity screen: onCreate builds a SetPersonalIdentityView from the layout
 * and the intent extras, pairs it with a SetPersonalIdentityModel in a presenter, and starts it
 * with create(). The view calls back through mDependency to bind its fields and, once an identity
 * is chosen, to report it to the listener held by SigninManager and close the screen.
 */
package com.ss.lark.signinsdk.feature;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.ss.lark.signinsdk.ISignInManager;
import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.base.activity.BaseActivity;
import com.ss.lark.signinsdk.base.component.ComponentController;
import com.ss.lark.signinsdk.feature.identity.ISetPersonalIdentityContract;
import com.ss.lark.signinsdk.feature.identity.SetPersonalIdentityModel;
import com.ss.lark.signinsdk.feature.identity.SetPersonalIdentityPresenter;
import com.ss.lark.signinsdk.feature.identity.SetPersonalIdentityView;

public class SetPersonalIdentityActivity extends BaseActivity{
    private SetPersonalIdentityPresenter mPresenter;
    /**
     * Callbacks the view uses to reach the activity; injectView binds the view object's annotated
     * fields to views in this activity's content.
     */
    private SetPersonalIdentityView.ViewDependency mDependency = new SetPersonalIdentityView.ViewDependency() {
        @Override
        public void injectView(ISetPersonalIdentityContract.IView iView) {
            ButterKnife.bind(iView, SetPersonalIdentityActivity.this);
        }

        @Override
        public void onSetIdentityComplete(String identity) {
            // The listener is optional; with none registered the identity is dropped, but the
            // activity still finishes.
            ISignInManager.IIdentityCompleteListener listener = SigninManager.getInstance().getIdentityListener();
            if (listener != null) {
                listener.onCustomerIdentity(identity);
            }
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        disableBlackStatusBarBeforeOnCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suite_login);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setBackgroundDrawableResource(R.drawable.login_bg);
        ComponentController controller = new ComponentController(this);

        SetPersonalIdentityView iView = new SetPersonalIdentityView(this, controller, mDependency, getIntent().getExtras());
        SetPersonalIdentityModel model = new SetPersonalIdentityModel();
        mPresenter = new SetPersonalIdentityPresenter(model, iView);
        mPresenter.create();
    }
}
