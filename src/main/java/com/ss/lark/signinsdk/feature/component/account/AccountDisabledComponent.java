/*
 * Shows a list of disabled accounts passed in by the caller. init builds a view, model and
 * presenter and feeds them the users from the incoming bundle. init must run before
 * getContentView, because the presenter only exists after init. finish routes back to the login
 * input screen with a flag asking it to clear its data, then tears down the presenter.
 */
package com.ss.lark.signinsdk.feature.component.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.base.component.BaseComponent;
import com.ss.lark.signinsdk.base.component.IRouter;
import com.ss.lark.signinsdk.base.widget.KeyboardWatcher;
import com.ss.lark.signinsdk.feature.component.ILoginComponent;
import com.ss.lark.signinsdk.feature.component.login_input.LoginInputComponent;
import com.ss.lark.signinsdk.feature.component.login_input.LoginInputConstants;

import java.util.List;

/**
 * 注销账户列表Component
 */

public class AccountDisabledComponent extends BaseComponent implements ILoginComponent {
    public static final String EXTRA_KEY_USER_MODELS = "user_models";

    /**
     * Created in init; null before init runs.
     */
    private AccountDisabledPresenter mPresenter;

    public AccountDisabledComponent() {
    }

    @Override
    public void init(Bundle bundle) {
        AccountDisabledView view = new AccountDisabledView();
        AccountDisabledModel model = new AccountDisabledModel();
        mPresenter = new AccountDisabledPresenter(model, view);
        // create comes before setData because the view builds its list adapter in create, and
        // setData writes into that adapter.
        mPresenter.create();

        // The bundle must carry a RegisterUsers under EXTRA_KEY_USER_MODELS, or getUserList is
        // called on null; a null user list is turned into an empty one by the presenter.
        RegisterUsers users = (RegisterUsers) bundle.get(EXTRA_KEY_USER_MODELS);
        List<User> userList = users.getUserList();
        mPresenter.setData(userList);
    }

    @Override
    public void finish() {
        IRouter.IComponentRouter componentRouter = getRouter();
        if (componentRouter != null) {
            Bundle data = new Bundle();
            // LoginInputComponent.reset reads this flag and clears the entered data instead of
            // keeping it.
            data.putBoolean(LoginInputConstants.KEY_SHOULD_CLEAR_DATA, true);
            componentRouter.backTo(LoginInputComponent.class, data);
        }
        // The presenter is null if init never ran.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void setOnStatusChangeListener(ILoginComponent.IOnStatusChangeListener listener) {

    }

    @Override
    public View getContentView(Context context) {
        // Depends on init having created the presenter.
        return mPresenter.getContentView(context);
    }

    @Override
    public void setOnKeyboardWillShowListener(KeyboardWatcher.OnKeyboardToggleListener listener) {

    }

    @Override
    public void forward() {

    }

    @Override
    public View getBottomTextView(Context context) {
        return null;
    }

    @Override
    public View getBottomZoneView(Context context) {
        return null;
    }

    @Override
    public boolean shouldPushStack() {
        // Unlike LoginInputComponent, which returns true, this screen reports that it should not
        // be pushed.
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
}
