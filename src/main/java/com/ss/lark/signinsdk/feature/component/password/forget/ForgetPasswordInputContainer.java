/*
 * Layout that hosts the forget-password input. init inflates the content layout into itself and
 * reads the contact point, phone flag, region code and session from the bundle. It then wires a
 * ForgetPasswordView, a ForgetPasswordModel and a ForgetPasswordPresenter together. The view
 * reports back through mViewDependency, which turns its events into status codes for the status
 * listener, route requests for the route listener and keyboard notices for the keyboard listener.
 * init must run before onForward, because mPresenter stays null until then.
 */
package com.ss.lark.signinsdk.feature.component.password.forget;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.ButterKnife;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.base.widget.KeyboardWatcher;
import com.ss.lark.signinsdk.feature.component.ILoginComponent;

public class ForgetPasswordInputContainer extends ConstraintLayout implements IForgetPasswordInputContainer {

    private static final String FRAGMENT_TAG = "country_select";
    private ForgetPasswordPresenter mPresenter;
    private ILoginComponent.IOnStatusChangeListener mStatusListener;
    private ForgetPasswordComponent.OnRouteNextListener mRouteNextListener;
    private KeyboardWatcher.OnKeyboardToggleListener mKeyboardWillShowListener;

    private int[] mTipLocation = new int[2];

    /**
     * Bridge handed to ForgetPasswordView. Each callback checks its listener for null, so events
     * that arrive before a listener is set are lost.
     */
    private ForgetPasswordView.ViewDependency mViewDependency = new ForgetPasswordView.ViewDependency() {
        @Override
        public void injectView(IForgetPasswordContract.IView view) {
            // Binds the view's @BindView fields to children of this layout, so the lookups only
            // succeed after init has inflated the layout.
            ButterKnife.bind(view, ForgetPasswordInputContainer.this);
        }

        @Override
        public void changeStatusToNormal() {
            // The status listener receives 1 from changeStatusToNormal, 0 from
            // changeStatusToDisabled and 2 from onInputComplete.
            if(mStatusListener != null){
                mStatusListener.onLoadStatusChange(1);
            }
        }

        @Override
        public void changeStatusToDisabled() {
            if(mStatusListener != null){
                mStatusListener.onLoadStatusChange(0);
            }
        }

        @Override
        public void forward(Bundle bundle) {
            if(mRouteNextListener != null){
                mRouteNextListener.onNext(bundle);
            }
        }

        @Override
        public void onKeyboardWillOpen() {
            if(mKeyboardWillShowListener != null){
                mKeyboardWillShowListener.onKeyboardWillShow();
            }
        }

        @Override
        public void onInputComplete() {
            // Status 2 is reported before the presenter is asked to go forward, so the host sees
            // the new status first.
            if(mStatusListener != null){
                mStatusListener.onLoadStatusChange(2);
            }
            mPresenter.onForward();
        }
    };

    public ForgetPasswordInputContainer(Context context) {
        super(context);
    }

    public ForgetPasswordInputContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForgetPasswordInputContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onForward() {
        mPresenter.onForward();
    }

    @Override
    public void init(Bundle bundle) {
        // Inflating with this as parent attaches the layout's children here, which is where the
        // binding later looks them up.
        LayoutInflater.from(getContext()).inflate(R.layout.login_view_content, this);

        boolean isPhoneNum = bundle.getBoolean(ForgetPasswordComponent.EXTER_IS_PHONE_NUMBER);
        String contactPoint = bundle.getString(ForgetPasswordComponent.EXTER_CONTACT_POINT);
        String regionCode = bundle.getString(ForgetPasswordComponent.EXTER_REGION_CODE);
        String session = bundle.getString(ForgetPasswordComponent.EXTER_SESSION);

        ForgetPasswordView IForgetPasswordView = new ForgetPasswordView(getContext(), contactPoint, isPhoneNum, regionCode, mViewDependency);

        ForgetPasswordModel IForgetPasswordModel = new ForgetPasswordModel(session);

        // create() is called last, once both the model and the view exist.
        mPresenter = new ForgetPasswordPresenter(getContext(), IForgetPasswordModel , IForgetPasswordView);
        mPresenter.create();
    }

    @Override
    public void finish() {
        // Guarded because finish can be called before init.
        if(mPresenter != null){
            mPresenter.destroy();
        }
    }

    @Override
    public void setOnStatusChangeListener(ILoginComponent.IOnStatusChangeListener listener) {
       // Only the first listener is kept; later calls are ignored, even with a different listener.
       // Setting the listener immediately reports status 0 through changeStatusToDisabled.
       if(mStatusListener == null) {
           mStatusListener = listener;
           mViewDependency.changeStatusToDisabled();
       }
    }

    @Override
    public void setOnRouteNextListener(ForgetPasswordComponent.OnRouteNextListener listener) {
        mRouteNextListener = listener;
    }

    @Override
    public void setOnKeyboardWillShowListener(KeyboardWatcher.OnKeyboardToggleListener listener) {
        mKeyboardWillShowListener = listener;
    }
}
