/*
 * Inflates the login input layout into itself and wires a LoginInputView, LoginInputModel and
 * LoginInputPresenter around it. The view talks back through the ViewDependency, which relays
 * status changes, keyboard events and login results to listeners the owning component sets later.
 * The status values sent are 0 for disabled, 1 for normal and 2 when input completes. A finished
 * login becomes a bundle of session key, input mode, contact point, optional region code and
 * new-account flag, which is handed to the route listener.
 */
package com.ss.lark.signinsdk.feature.component.login_input;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.ButterKnife;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.base.widget.KeyboardWatcher;
import com.ss.lark.signinsdk.feature.component.ILoginComponent;
import com.ss.lark.signinsdk.http.login.LoginService;

/**
 * 输入登录信息的入口类
 */

public class LoginInputContainer extends ConstraintLayout implements ILoginInputContainer {
    private int[] mTipLocation = new int[2];
    private static final String FRAGMENT_TAG = "country_select";
    private LoginInputPresenter mPresenter;

    private ILoginComponent.IOnStatusChangeListener mStatusListener;
    private LoginInputComponent.OnRouteNextListener mRouteNextListener;
    private KeyboardWatcher.OnKeyboardToggleListener mKeyboardWillShowListener;

    public LoginInputContainer(Context context) {
        super(context);
        init();
    }

    public LoginInputContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginInputContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating into this container first gives injectView the children it binds against.
        LayoutInflater.from(getContext()).inflate(R.layout.login_view_content, this);
        // mViewDependency is already set here, because field initialisers run after super returns
        // and before init is called.
        LoginInputView view = new LoginInputView(getContext(), mViewDependency);
        LoginInputModel model = new LoginInputModel();
        mPresenter = new LoginInputPresenter(getContext(), model, view);
        mPresenter.create();
    }

    private LoginInputView.ViewDependency mViewDependency = new LoginInputView.ViewDependency() {
        @Override
        public void injectView(ILoginInputContract.IView view) {
            // Binds the view's annotated fields against the children inflated into this container.
            ButterKnife.bind(view, LoginInputContainer.this);
        }

        @Override
        public void changeStatusToNormal() {
            if (mStatusListener != null) {
                mStatusListener.onLoadStatusChange(1);
            }
        }

        @Override
        public void changeStatusToDisabled() {
            if (mStatusListener != null) {
                mStatusListener.onLoadStatusChange(0);
            }
        }

        @Override
        public void forward(LoginService.UILoginResponse response) {
            if (mRouteNextListener != null) {
                Bundle bundle = new Bundle();
                bundle.putString(LoginInputConstants.KEY_SUITE_SESSION_KEY, response.getSuiteSessionKey());
                // Mode 0 is treated as phone input, which is also the only case that adds a region
                // code.
                bundle.putBoolean(LoginInputConstants.KEY_IS_PHONE_NUMBER, mPresenter.getMode() == 0);
                bundle.putString(LoginInputConstants.KEY_CONTACT_POINT, mPresenter.getContactPoint());
                if (mPresenter.getMode() == 0) {
                    bundle.putString(LoginInputConstants.KEY_COUNTRY_CODE, mPresenter.getRegionCode());
                }
                bundle.putBoolean(LoginInputConstants.KEY_IS_NEW_ACCOUNT, response.isNewAccount());
                // The response's next step chooses the screen in LoginInputComponent.
                mRouteNextListener.onNext(response.getNextStep(), bundle);
            }
        }

        @Override
        public void onKeyboardWillOpen() {
            if (mKeyboardWillShowListener != null) {
                mKeyboardWillShowListener.onKeyboardWillShow();
            }
        }

        @Override
        public void onInputComplete() {
            if (mStatusListener != null) {
                // Reports status 2, then submits as if forward had been pressed.
                mStatusListener.onLoadStatusChange(2);
            }
            onForward();
        }
    };

    @Override
    public void onForward() {
        mPresenter.onForward();
    }

    @Override
    public void setOnStatusChangeListener(ILoginComponent.IOnStatusChangeListener l) {
        // Only the first listener is kept and later calls are ignored; setting it at once reports
        // the disabled status 0.
        if (mStatusListener == null) {
            mStatusListener = l;
            mViewDependency.changeStatusToDisabled();
        }
    }

    @Override
    public void setOnRouteNextListener(LoginInputComponent.OnRouteNextListener l) {
        mRouteNextListener = l;
    }

    @Override
    public void setOnKeyboardWillShowListener(KeyboardWatcher.OnKeyboardToggleListener l) {
        mKeyboardWillShowListener = l;
    }

    @Override
    public void reset(boolean clearData) {
        if (mPresenter != null) {
            mPresenter.reset(clearData);
        }
    }

}
