/*
 * Hosts the tenant-selection step of sign-in. init reads a session, contact point and
 * RegisterUsers from the incoming Bundle, wires a model, view and presenter, and hands the user
 * list to the presenter for display. The view calls back through the ViewDependency, which either
 * finishes login through LoginHelper or routes to SetPersonalIdentityComponent. If the session or
 * users are missing, the component backs out at once.
 */
package com.ss.lark.signinsdk.feature.component.tenant;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.component.BaseComponent;
import com.ss.lark.signinsdk.base.widget.KeyboardWatcher;
import com.ss.lark.signinsdk.feature.component.ILoginComponent;
import com.ss.lark.signinsdk.feature.component.LoginHelper;
import com.ss.lark.signinsdk.feature.component.personal_identity.SetPersonalIdentityComponent;

import java.util.List;

public class SelectTenantComponent extends BaseComponent implements ILoginComponent {

    /**
     * Callers must use these keys; VerifyCodeComponent stores the RegisterUsers under
     * EXTRA_KEY_USES with putSerializable, and init casts it back.
     */
    public static final String EXTRA_KEY_SESSION = "key_session";
    public static final String EXTRA_KEY_CONTACT_POINT = "key_contact_point";
    public static final String EXTRA_KEY_USES = "key_users";
    private SelectTenantPresenter mPresenter;
    private SelectTenantView.ViewDependency mViewDependency = new SelectTenantView.ViewDependency() {
        @Override
        public void afterLogin(UserAccount userAccount) {
            LoginHelper.afterLogin(getActivity(), userAccount);
        }

        @Override
        public void go2SetPersonalIdentity(String session, String contactPoint, String userId) {
            Bundle extra = new Bundle();
            extra.putString("key_session", session);
            extra.putString("key_user_id", userId);
            extra.putString("key_contact_point", contactPoint);
            // Type 2 is passed to SetPersonalIdentityComponent, while VerifyCodeComponent's route
            // to the same screen sets no type.
            extra.putInt("key_type", 2);
            getRouter().next(SetPersonalIdentityComponent.class, extra);
        }
    };

    @Override
    public void init(Bundle extra) {
        SelectTenantView view = new SelectTenantView(mViewDependency);
        String session = extra.getString(EXTRA_KEY_SESSION);
        String contactPoint = extra.getString(EXTRA_KEY_CONTACT_POINT);
        RegisterUsers users = (RegisterUsers) extra.get(EXTRA_KEY_USES);
        // An empty session or absent users ends the step through finish(); mPresenter then stays
        // null, which getContentView and finish both allow for.
        if (TextUtils.isEmpty(session) || null == users) {
            finish();
            return;
        }
        List<User> mUsers = users.getUserList();
        SelectTenantModel model = new SelectTenantModel(contactPoint, session, users);
        mPresenter = new SelectTenantPresenter(model, view);
        // create() is called before setData, and SelectTenantView builds the adapter that
        // showTenants fills in its own create().
        mPresenter.create();
        mPresenter.setData(mUsers);
    }

    @Override
    public void finish() {
        // Both references are checked because finish can run from init before a presenter exists.
        if (getRouter() != null) {
            getRouter().back();
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public View getContentView(Context context) {
        if(mPresenter == null){
            return null;
        }else{
            return mPresenter.getContentView(context);
        }
    }

    @Override
    public View getBottomZoneView(Context context) {
        return null;
    }

    @Override
    public void forward() {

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
        return false;
    }

    @Override
    public void setOnStatusChangeListener(ILoginComponent.IOnStatusChangeListener listener) {

    }

    @Override
    public void setOnKeyboardWillShowListener(KeyboardWatcher.OnKeyboardToggleListener listener) {

    }
}
