/*
 * Connects the tenant list view to its model. setData pushes the users to the view, and the
 * delegate built in createViewDelegate decides what a tapped user leads to. A user that is
 * inactive and has tenant id "0" is sent to set a personal identity. Any other user is logged in
 * through the model, with success and failure reported back to the view.
 */
package com.ss.lark.signinsdk.feature.component.tenant;

import android.content.Context;
import android.view.View;

import com.ss.lark.signinsdk.account.AccountDataHelper;
import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class SelectTenantPresenter extends BasePresenter<
        ISelectTenantContract.IModel, ISelectTenantContract.IView, ISelectTenantContract.IView.Delegate> {

    private static final String TAG = "SelectTenantPresenter";

    public SelectTenantPresenter(ISelectTenantContract.IModel model, ISelectTenantContract.IView view) {
        super(model, view);
    }

    public View getContentView(Context context) {
        return getView().getContentView(context);
    }

    public View getBottomZoneView(Context context) {
        return getView().getBottomZoneView(context);
    }

    public void setData(List<User> data) {
        // A null list is shown as an empty one, so showTenants never receives null.
        if (null == data) {
            data = new ArrayList<>();
        }
        getView().showTenants(data);
    }

    @Override
    protected ISelectTenantContract.IView.Delegate createViewDelegate() {
        return new ISelectTenantContract.IView.Delegate() {
            @Override
            public void onItemClick(User user) {
                // Both conditions must hold: an inactive user with tenant id "1", or an active
                // user with tenant id "0", takes the login path; the identity path uses the
                // contact point from AccountDataHelper, not from the model.
                if (!user.isActive() && "0".equals(user.getTenantId())) {
                    // 未设置个人身份
                    getView().go2SetPersonalIdentity(getModel().getSession(),
                            AccountDataHelper.getAccountName(), user.getUserId());
                } else {
                    // The login result is used only in the callbacks; setUser below runs as soon
                    // as login() returns, whether or not the login later succeeds.
                    getModel().login(user.getUserId(), new IGetDataCallback<UserAccount>() {
                        @Override
                        public void onSuccess(final UserAccount result) {
                            getView().afterLogin(result);
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            getView().showError(errorResult.getErrorMessage());
                            Log.e(TAG, errorResult.getErrorMessage());
                        }
                    });
                    getModel().getUserAccount().setUser(user);
                }
            }
        };
    }
}
