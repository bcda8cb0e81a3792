/*
 * Tries to sign in silently with sessions already stored in the device accounts. signin loads the
 * sessions on an IO thread, and tryLogin consumes them one at a time from the front of the list:
 * each session fetches a user list, then the user behind the session, then performs the login. A
 * failure at any of these steps moves on to the next session, and callback.onError fires once the
 * list is empty. A successful login is handed to LoginHelper.afterLogin with the activity.
 */
package com.ss.lark.signinsdk.account;

import android.app.Activity;

import com.ss.android.lark.http.model.http.BaseRequestCallback;
import com.ss.lark.signinsdk.account.model.AccountModel;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.base.callback.UIGetDataCallback;
import com.ss.lark.signinsdk.feature.component.LoginHelper;
import com.ss.lark.signinsdk.http.account.FetchUserListRequest;
import com.ss.lark.signinsdk.http.account.FetchUserListResponse;
import com.ss.lark.signinsdk.http.account.FetchUserResponse;
import com.ss.lark.signinsdk.http.account.LoginAccountService;
import com.ss.lark.signinsdk.util.rxjava.RxScheduledExecutor;

import java.util.List;

public class OAuthSignin {
    private Activity mActivity;

    public OAuthSignin(Activity context) {
        mActivity = context;
    }


    /**
     * A null session list reports an error immediately; an empty one reaches tryLogin, which
     * reports it.
     */
    public void signin(final IGetDataCallback<Boolean> callback) {
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                SuiteAccountManager manager = new SuiteAccountManager(mActivity);
                List<AccountModel> accountModels = manager.getLoginSessions();
                if (accountModels == null) {
                    callback.onError(new ErrorResult());
                    return;
                }
                tryLogin(accountModels, callback);
            }
        });
    }

    /**
     * Recursive retry: every retry shares the list, which shrinks by one on each call, so each
     * session is tried at most once and the list must be mutable. Example: with sessions [a, b], a
     * failing request for a retries with [b], and a failure there ends in onError.
     */
    private void tryLogin(final List<AccountModel> accountModels, final IGetDataCallback<Boolean> callback) {
        if (accountModels == null || accountModels.size() == 0) {
            callback.onError(new ErrorResult());
            return;
        }
        final AccountModel model = accountModels.remove(0);
        new FetchUserListRequest(model.getSession()).request(new BaseRequestCallback<FetchUserListResponse>() {
            @Override
            public void onSuccess(FetchUserListResponse data) {
                // The same session fetches the user; the fetched user list travels in the callback
                // for the final login.
                LoginAccountService.getInstance().fetchUser(model.getSession(), new FetchUserCallback(model.getSession(),
                        accountModels, data, callback));
            }

            @Override
            public void onError(com.ss.android.lark.http.model.ErrorResult e) {
                tryLogin(accountModels, callback);
            }
        });

    }

    /**
     * Carries the remaining sessions, the user list and the session, so a failure can resume
     * tryLogin and a success can log in.
     */
    class FetchUserCallback implements LoginAccountService.IFetchUserCallback {

        private FetchUserListResponse userList;
        private IGetDataCallback<Boolean> callback;
        private List<AccountModel> accountModels;
        private String session;

        public FetchUserCallback(String session, List<AccountModel> accountModels, FetchUserListResponse userList, IGetDataCallback<Boolean> callback) {
            this.session = session;
            this.accountModels = accountModels;
            this.userList = userList;
            this.callback = callback;
        }

        @Override
        public void onSuccess(FetchUserResponse data) {
            // Moves on to the next session unless this one is reported logged in and has a user.
            if (data == null || !data.isIs_logged() || data.getUser() == null) {
                tryLogin(accountModels, callback);
                return;
            }

            LoginAccountService.getInstance().login(userList, session, data.getUser().getId(),
                    new UIGetDataCallback<>(new IGetDataCallback<UserAccount>() {
                        @Override
                        public void onSuccess(UserAccount data) {
                            LoginHelper.afterLogin(mActivity, data);
                        }

                        @Override
                        public void onError(ErrorResult e) {
                            tryLogin(accountModels, callback);
                        }
                    }));
        }

        @Override
        public void onError(ErrorResult e) {
            tryLogin(accountModels, callback);
        }
    }
}
