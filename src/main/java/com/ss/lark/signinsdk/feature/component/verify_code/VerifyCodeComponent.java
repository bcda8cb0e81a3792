/*
 * Hosts the verification-code step of sign-in. init reads the contact point, session, region code,
 * phone flag and flow type from the Bundle, then builds the model, view and presenter. It also
 * registers a listener that routes to AccountDisabledComponent when all users are frozen. The view
 * reports outcomes through the ViewDependency, which forwards load-status and keyboard events to
 * listeners set by the host. It also routes to set-password, tenant selection, personal identity
 * or the final login. forward() asks the presenter to check the entered code.
 */
package com.ss.lark.signinsdk.feature.component.verify_code;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.base.component.BaseComponent;
import com.ss.lark.signinsdk.base.widget.KeyboardWatcher;
import com.ss.lark.signinsdk.feature.component.ILoginComponent;
import com.ss.lark.signinsdk.feature.component.LoginHelper;
import com.ss.lark.signinsdk.feature.component.account.AccountDisabledComponent;
import com.ss.lark.signinsdk.feature.component.password.set.SetPasswordComponent;
import com.ss.lark.signinsdk.feature.component.personal_identity.SetPersonalIdentityComponent;
import com.ss.lark.signinsdk.feature.component.tenant.SelectTenantComponent;
import com.ss.lark.signinsdk.http.verify.code.normal.CheckVerifyCodeResult;

public class VerifyCodeComponent extends BaseComponent implements ILoginComponent {

    /**
     * Callers must use these Bundle keys when starting this component.
     */
    public static final String EXTER_SESSION = "session";
    public static final String EXTER_CONTACT_POINT = "contact_point";
    public static final String EXTER_REGION_CODE = "region_code";
    public static final String EXTER_TYPE = "type";
    public static final String EXTER_IS_PHONE_NUMBER = "phone_number";
    private static final String TAG = "VerifyCodeComponent";

    /**
     * Both listeners are set by the host and may stay null, so each forward in the ViewDependency
     * is guarded.
     */
    private ILoginComponent.IOnStatusChangeListener mStatusChangeListener;
    private KeyboardWatcher.OnKeyboardToggleListener mKeyboardWillShowListener;
    private VerifyCodeComponentPresenter mPresenter;

    private VerifyCodeComponentView.ViewDependency mViewDependency = new VerifyCodeComponentView.ViewDependency() {
        @Override
        public void onLoadStatusChange(int status) {
            if (mStatusChangeListener != null) {
                mStatusChangeListener.onLoadStatusChange(status);
            }
        }

        @Override
        public void toNextComponent(CheckVerifyCodeResult result, String session, String contactPoint) {
            // With no next step nothing happens; otherwise SetPasswordComponent is opened.
            if (TextUtils.isEmpty(result.nextStep)) {
                return;
            }
            Bundle extra = new Bundle();
            extra.putString("key_token", result.modifyPwdToken);
            extra.putString("key_session", session);
            // A next step of "set_pwd" maps to type 1, and any other non-empty value maps to 2.
            extra.putInt("key_type", result.nextStep.equals("set_pwd") ? 1 : 2);
            extra.putString("key_contact_point", contactPoint);
            getRouter().next(SetPasswordComponent.class, extra);
            Log.d(TAG, "下一步：" + result.nextStep);
        }

        @Override
        public void go2SelectTenant(String session, String contactPoint, RegisterUsers registerUsers) {
            Bundle extra = new Bundle();
            // Uses SelectTenantComponent's own key constants so its init finds the session,
            // contact point and users; the users are stored as Serializable and cast back there.
            extra.putString(SelectTenantComponent.EXTRA_KEY_SESSION, session);
            extra.putString(SelectTenantComponent.EXTRA_KEY_CONTACT_POINT, contactPoint);
            extra.putSerializable(SelectTenantComponent.EXTRA_KEY_USES, registerUsers);
            getRouter().next(SelectTenantComponent.class, extra);
        }

        @Override
        public void go2SetPersonalIdentity(String session, String contactPoint, String userId) {
            Bundle extra = new Bundle();
            // No key_type is set here, whereas SelectTenantComponent sends type 2 for the same
            // screen.
            extra.putString("key_session", session);
            extra.putString("key_user_id", userId);
            extra.putString("key_contact_point", contactPoint);
            getRouter().next(SetPersonalIdentityComponent.class, extra);
        }

        @Override
        public void login(UserAccount userAccount) {
            LoginHelper.afterLogin(getActivity(), userAccount);
        }

        @Override
        public void onKeyboardWillOpen() {
            if (mKeyboardWillShowListener != null) {
                mKeyboardWillShowListener.onKeyboardWillShow();
            }
        }
    };

    @Override
    public View getContentView(Context context) {
        return mPresenter.getContentView(context);
    }

    @Override
    public View getBottomZoneView(Context context) {
        return mPresenter.getBottomZoneView(context);
    }

    @Override
    public void setOnStatusChangeListener(IOnStatusChangeListener mStatusChangeListener) {
        this.mStatusChangeListener = mStatusChangeListener;
    }

    @Override
    public void setOnKeyboardWillShowListener(KeyboardWatcher.OnKeyboardToggleListener mKeyboardWillShowListener) {
        this.mKeyboardWillShowListener = mKeyboardWillShowListener;
    }

    @Override
    public void init(Bundle extra) {
        // Only an empty contact point aborts the step; a missing session is still passed on to the
        // model.
        if (TextUtils.isEmpty(extra.getString(EXTER_CONTACT_POINT))) {
            finish();
        }else {
            String contactPointStr = extra.getString(EXTER_CONTACT_POINT);
            String session = extra.getString(EXTER_SESSION);
            String countryCode = extra.getString(EXTER_REGION_CODE);
            // When the flag is absent, the contact point is treated as a phone number.
            boolean isPhoneNumber = extra.getBoolean(EXTER_IS_PHONE_NUMBER, true);

            VerifyCodeComponentView view = new VerifyCodeComponentView(contactPointStr, isPhoneNumber, mViewDependency);
            // getInt yields 0 for a missing key, so an absent type becomes UNKNOWN.
            IVerifyCodeContract.Type type = IVerifyCodeContract.Type.forNumber(extra.getInt(EXTER_TYPE));
            VerifyCodeComponentModel model = new VerifyCodeComponentModel(
                    contactPointStr, isPhoneNumber, session, countryCode, type);
            mPresenter = new VerifyCodeComponentPresenter(model, view);
            // The frozen-users listener is attached right after create(), before any code is
            // checked.
            mPresenter.create();
            // 跳转到AccountDisabledComponent
            mPresenter.setOnAllUsersFrozenListener(new VerifyCodeComponentPresenter.OnAllUsersFrozenListener() {
                @Override
                public void onFrozen(RegisterUsers registerUsers) {
                    Bundle extra = new Bundle();
                    extra.putSerializable("user_models", registerUsers);
                    getRouter().next(AccountDisabledComponent.class, extra);
                }
            });
        }
    }

    @Override
    public void forward() {
        // The host's forward action checks the entered code through the presenter, and results
        // come back through the ViewDependency.
        mPresenter.checkVerifyCode();
    }

    @Override
    public void finish() {
        // finish may run from init before the presenter exists, hence both checks.
        if (getRouter() != null) {
            getRouter().back();
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public View getBottomTextView(Context context) {
        return null;
    }

    @Override
    public boolean shouldPushStack() {
        return false;
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public boolean showBottomZoneView() {
        // Unlike the tenant step, this step shows a bottom zone, which the view supplies through
        // getBottomZoneView.
        return true;
    }
}
