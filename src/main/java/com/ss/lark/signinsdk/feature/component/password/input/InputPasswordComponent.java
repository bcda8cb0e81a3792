/*
 * Hosts the password-entry step inside the login flow and turns the results of its model, view and
 * presenter into router moves. init reads the account details from the arguments and builds the
 * view, model and presenter. It also registers a listener that routes to the disabled-account
 * screen when the model reports frozen users. The mViewDependency callbacks are how the view asks
 * for navigation, status changes and keyboard notice; each go2 method packs a bundle and calls the
 * router's next. forward and finish check for a presenter that init never created.
 */
package com.ss.lark.signinsdk.feature.component.password.input;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.component.BaseComponent;
import com.ss.lark.signinsdk.base.widget.KeyboardWatcher;
import com.ss.lark.signinsdk.feature.component.ILoginComponent;
import com.ss.lark.signinsdk.feature.component.LoginHelper;
import com.ss.lark.signinsdk.feature.component.account.AccountDisabledComponent;
import com.ss.lark.signinsdk.feature.component.password.forget.ForgetPasswordComponent;
import com.ss.lark.signinsdk.feature.component.personal_identity.SetPersonalIdentityComponent;
import com.ss.lark.signinsdk.feature.component.tenant.SelectTenantComponent;
import com.ss.lark.signinsdk.feature.component.verify_code.VerifyCodeComponent;

public class InputPasswordComponent extends BaseComponent implements ILoginComponent {
    private static final String TAG = "InputPasswordComponent";

    public static final String EXTER_CONTACT_POINT = "contact_point";
    public static final String EXTER_SESSION = "session";
    public static final String EXTER_IS_PHONE_NUMBER = "phone_number";
    public static final String EXTER_REGION_CODE = "region_code";

    private InputPasswordComponentPresenter mPresenter;
    private IOnStatusChangeListener mStatusChangeListener;
    private KeyboardWatcher.OnKeyboardToggleListener mKeyBoardWillShowListener;


    @Override
    public void init(Bundle args) {
        // A missing or empty contact point ends the step at once through finish. mPresenter then
        // stays null, so getContentView and getBottomZoneView return null and forward does
        // nothing.
        if (TextUtils.isEmpty(args.getString(EXTER_CONTACT_POINT))) {
            finish();
            return;
        }

        String contactPoint = args.getString(EXTER_CONTACT_POINT);
        String session = args.getString(EXTER_SESSION);
        // When the arguments carry no flag, the account is treated as a phone number.
        boolean isPhoneNumber = args.getBoolean(EXTER_IS_PHONE_NUMBER, true);
        String regionCode = args.getString(EXTER_REGION_CODE);
        // mViewDependency is already set here even though it is declared further down, because
        // field initializers run when the object is constructed, before init is called.
        InputPasswordComponentView view = new InputPasswordComponentView(contactPoint, regionCode, isPhoneNumber, mViewDependency);
        InputPasswordComponentModel model = new InputPasswordComponentModel(contactPoint, regionCode, isPhoneNumber, session);
        mPresenter = new InputPasswordComponentPresenter(model, view);
        // create installs the presenter's delegate on the model. The frozen-users listener set
        // next is read only when that delegate is called back, so setting it afterwards is enough.
        mPresenter.create();

        mPresenter.setOnAllUsersFrozenListener(new InputPasswordComponentPresenter.OnAllUsersFrozenListener() {
            @Override
            public void onFrozen(RegisterUsers users) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_models", users);
                getRouter().next(AccountDisabledComponent.class, bundle);
            }
        });
    }

    @Override
    public View getContentView(Context context) {
        if (mPresenter == null) {
            return null;
        }
        return mPresenter.getContentView(context);
    }

    @Override
    public View getBottomZoneView(Context context) {
        if (mPresenter == null) {
            return null;
        }
        return mPresenter.getBottomZoneView(context);
    }

    /**
     * Bridges view events to this component. The listener fields may be null until the host sets
     * them, so each forwarding call checks first.
     */
    private InputPasswordComponentView.ViewDependency mViewDependency = new InputPasswordComponentView.ViewDependency() {

        @Override
        public void onLoadStatusChange(int status) {
            if (mStatusChangeListener != null) {
                mStatusChangeListener.onLoadStatusChange(status);
            }
        }

        @Override
        public void onKeyboardWillOpen() {
            if (mKeyBoardWillShowListener != null) {
                mKeyBoardWillShowListener.onKeyboardWillShow();
            }
        }

        @Override
        public void toNextComponent(UserAccount userAccount) {
            // A successful login leaves the step through LoginHelper rather than through the
            // router.
            LoginHelper.afterLogin(getActivity(), userAccount);
        }

        @Override
        public void go2ForgetPassword(String session, String accountName, boolean isPhoneNumber, String regionCode) {
            Bundle bundle = new Bundle();
            // These keys equal this component's own EXTER_ constant values, so the forgot-password
            // step receives the account details under the same names.
            bundle.putString("contact_point", accountName);
            bundle.putString("region_code", regionCode);
            bundle.putString("session", session);
            bundle.putBoolean("phone_number", isPhoneNumber);
            getRouter().next(ForgetPasswordComponent.class, bundle);
        }

        @Override
        public void go2SetPersonalIdentity(String session, String accountName, String userId) {
            Bundle bundle = new Bundle();
            // The personal-identity and tenant-selection steps use key_-prefixed names instead.
            bundle.putString("key_session", session);
            bundle.putString("key_user_id", userId);
            bundle.putString("key_contact_point", accountName);
            getRouter().next(SetPersonalIdentityComponent.class, bundle);
        }

        @Override
        public void go2VerifyCode(Bundle args) {
            getRouter().next(VerifyCodeComponent.class, args);
        }

        @Override
        public void go2SelectTenant(String session, String accountName, RegisterUsers registerUsers) {
            Bundle bundle = new Bundle();
            bundle.putString("key_session", session);
            bundle.putString("key_contact_point", accountName);
            bundle.putSerializable("key_users", registerUsers);
            getRouter().next(SelectTenantComponent.class, bundle);
        }

        @Override
        public void onInputComplete() {
            if (mStatusChangeListener != null) {
                mStatusChangeListener.onLoadStatusChange(2);
            }
            forward();
        }
    };

    @Override
    public void setOnStatusChangeListener(IOnStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    @Override
    public void setOnKeyboardWillShowListener(KeyboardWatcher.OnKeyboardToggleListener keyBoardWillShowListener) {
        mKeyBoardWillShowListener = keyBoardWillShowListener;
    }

    @Override
    public boolean showBottomZoneView() {
        return true;
    }

    @Override
    public View getBottomTextView(Context context) {
        return null;
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public boolean shouldPushStack() {
        return true;
    }

    @Override
    public void forward() {
        if (mPresenter != null) {
            mPresenter.checkPassword();
        }
    }

    @Override
    public void finish() {
        if (getRouter() != null) {
            getRouter().back();
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
