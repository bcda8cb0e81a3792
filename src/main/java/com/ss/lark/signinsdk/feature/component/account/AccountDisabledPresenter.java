/*
 * Connects the disabled-account view and model through BasePresenter, forwarding content and
 * bottom-zone view requests to the view and passing the user list through. The delegate it
 * supplies declares no methods.
 */
package com.ss.lark.signinsdk.feature.component.account;

import android.content.Context;
import android.view.View;

import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 注销账户列表Presenter
 */

public class AccountDisabledPresenter extends BasePresenter<IAccountDisabledContract.IModel, IAccountDisabledContract.IView, IAccountDisabledContract.IView.Delegate> {

    public AccountDisabledPresenter(IAccountDisabledContract.IModel iModel, IAccountDisabledContract.IView iView) {
        super(iModel, iView);
    }

    @Override
    protected IAccountDisabledContract.IView.Delegate createViewDelegate() {
        return new Delegate();
    }

    public View getContentView(Context context) {
        return getView().getContentView(context);
    }

    public View getBottomZoneView(Context context) {
        // The view only records the context here and returns null.
        return getView().getBottomZoneView(context);
    }

    public void setData(List<User> userList) {
        // A null list becomes an empty one, so the view's adapter is never handed null.
        List<User> userModels = userList == null ? new ArrayList<>() : userList;
        getView().setData(userModels);
    }

    class Delegate implements IAccountDisabledContract.IView.Delegate {

    }

}
