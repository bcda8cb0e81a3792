/*
 * Runs the set-password step of the sign-in flow. init reads the session, token, contact point and
 * type from the bundle and builds the model, view and presenter; after that, layout requests are
 * passed on to the presenter. The view reports back through mViewDependency, which relays load
 * status and keyboard events to listeners installed by the host and moves on to the next component
 * through the router. forward asks the presenter to submit the password, and finishing input in
 * the view does the same. init must run before getContentView or getBottomZoneView, since both use
 * the presenter.
 */
package com.ss.lark.signinsdk.feature.component.password.set;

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
import com.ss.lark.signinsdk.feature.component.personal_identity.SetPersonalIdentityComponent;
import com.ss.lark.signinsdk.feature.component.tenant.SelectTenantComponent;
import com.ss.lark.signinsdk.web.UrlOpenHelper;

public class SetPasswordComponent extends BaseComponent implements ILoginComponent {

    private SetPasswordComponentPresenter mPresenter;

    private ILoginComponent.IOnStatusChangeListener mStatusChangeListener;
    private KeyboardWatcher.OnKeyboardToggleListener mKeyboardWillShowListener;

    /**
     * Bundle keys read by init. The router bundles built below repeat the session and
     * contact-point keys as literal strings.
     */
    public static final String EXTER_SESSION = "key_session";
    public static final String EXTER_TOKEN = "key_token";
    public static final String EXTER_CONTACT_POINT = "key_contact_point";
    public static final String EXTER_TYPE = "key_type";

    private static final String TAG = "SetPasswordComponent";

    private SetPasswordComponentView.ViewDependency mViewDependency = new SetPasswordComponentView.ViewDependency() {
        @Override
        public void onLoadStatusChange(int status) {
            if (mStatusChangeListener != null) {
                mStatusChangeListener.onLoadStatusChange(status);
            }
        }

        @Override
        public void login(UserAccount userAccount) {
            LoginHelper.afterLogin(getActivity(), userAccount);
        }

        @Override
        public void onNextComponent(String session, String contactPoint, String userId) {
            Bundle bundle = new Bundle();
            // These literals equal EXTER_SESSION and EXTER_CONTACT_POINT, so changing a constant
            // does not change what is written here.
            bundle.putString("key_session", session);
            bundle.putString("key_user_id", userId);
            bundle.putString("key_contact_point", contactPoint);
            getRouter().next(SetPersonalIdentityComponent.class, bundle);
        }

        @Override
        public void go2SelectTenant(String session, String contactPoint, RegisterUsers users) {
            Bundle bundle = new Bundle();
            bundle.putString("key_session", session);
            bundle.putString("key_contact_point", contactPoint);
            bundle.putSerializable("key_users", users);
            getRouter().next(SelectTenantComponent.class, bundle);
        }

        @Override
        public void onKeyboardWillOpen() {
            if (mKeyboardWillShowListener != null) {
                mKeyboardWillShowListener.onKeyboardWillShow();
            }
        }

        @Override
        public void openUrl(String url) {
            // A null or empty URL is dropped without opening anything.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            UrlOpenHelper.openUrl(getActivity(), url);
        }

        @Override
        public void onInputComplete() {
            // Status 2 is reported before the password is submitted, and the presenter's own
            // status changes come after it.
            if (mStatusChangeListener != null) {
                mStatusChangeListener.onLoadStatusChange(2);
            }
            forward();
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
    public void setOnStatusChangeListener(ILoginComponent.IOnStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    @Override
    public void setOnKeyboardWillShowListener(KeyboardWatcher.OnKeyboardToggleListener listener) {
        mKeyboardWillShowListener = listener;
    }

    @Override
    public View getBottomTextView(Context context) {
        return null;
    }

    @Override
    public void init(Bundle bundle) {
        String token = bundle.getString(EXTER_TOKEN);
        String session = bundle.getString(EXTER_SESSION);
        String contactPoint = bundle.getString(EXTER_CONTACT_POINT);

        // Without a token and a session there is nothing to submit, so the step closes itself. The
        // presenter is still null at this point, so finish only navigates back.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(session)) {
            finish();
            return;
        }

        // getInt returns 0 for a missing key, and forNumber maps 0 to UNKNOWN.
        ISetPasswordContract.Type type = ISetPasswordContract.Type.forNumber(bundle.getInt(EXTER_TYPE));

        SetPasswordComponentView view = new SetPasswordComponentView(type, mViewDependency);
        SetPasswordComponentModel model = new SetPasswordComponentModel(session, token, contactPoint);
        mPresenter = new SetPasswordComponentPresenter(model, view);
        // The presenter is created before the frozen-users listener is attached.
        mPresenter.create();
        // When sign-in finds every user frozen, the flow moves to AccountDisabledComponent with
        // those users stored under "user_models".
        mPresenter.setOnAllUsersFrozenListener(new SetPasswordComponentPresenter.OnAllUsersFrozenListener() {
            @Override
            public void onFrozen(RegisterUsers userModels) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_models", userModels);
                getRouter().next(AccountDisabledComponent.class, bundle);
            }
        });
    }

    @Override
    public void forward() {
        // mPresenter is null until init succeeds, so forward does nothing before init or after an
        // early finish.
        if (mPresenter != null) {
            mPresenter.setPassword();
        }
    }

    @Override
    public boolean shouldPushStack() {
        return false;
    }

    @Override
    public void finish() {
        // Navigates back before releasing the presenter. Both steps are guarded, so finish also
        // works when init returned early.
        if (getRouter() != null) {
            getRouter().back();
        }

        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public boolean showBottomZoneView() {
        return true;
    }

    @Override
    public boolean showTitle() {
        return true;
    }
}
