/*
 * Declares the contract of the tenant-selection screen as a model and view pair. The view shows a
 * list of users and reports a tapped user through its Delegate. The model supplies the session and
 * user account and logs in by user id, handing the resulting account to a callback.
 */
package com.ss.lark.signinsdk.feature.component.tenant;

import android.content.Context;
import android.view.View;

import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;

import java.util.List;

public class ISelectTenantContract {

    public interface IModel extends com.ss.lark.signinsdk.base.mvp.IModel {

        UserAccount getUserAccount();

        void login(String user_id, IGetDataCallback<UserAccount> dataCallback);
        String getSession();
    }

    public interface IView extends com.ss.lark.signinsdk.base.mvp.IView<IView.Delegate> {

        View getContentView(Context context);

        View getBottomZoneView(Context context);

        void showTenants(List<User> users);

        void afterLogin(UserAccount userAccount);

        void showError(String message);

        void go2SetPersonalIdentity(String session, String contactPoint, String userId);

        interface Delegate extends com.ss.lark.signinsdk.base.mvp.IView.IViewDelegate {

            void onItemClick(User user);
        }
    }

}
