/*
 * Holds the session and the users listed for an account, and signs in through LoginAccountService
 * as the one the user picks. Each login wraps the caller's callback in a UIGetDataCallback and
 * registers it with the model's callback manager.
 */
package com.ss.lark.signinsdk.feature.component.tenant;

import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.base.callback.UIGetDataCallback;
import com.ss.lark.signinsdk.base.mvp.BaseModel;
import com.ss.lark.signinsdk.http.account.LoginAccountService;

/**
 * Signs in as the user picked from the users of the account.
 */
public class SelectTenantModel extends BaseModel implements ISelectTenantContract.IModel {
    private final String mSession;
    private final RegisterUsers mUsers;
    private final UserAccount mUserAccount;

    public SelectTenantModel(String contactPoint, String session, RegisterUsers users) {
        mSession = session;
        mUsers = users;
        // This account is built once from the contact point and session, not from any sign-in
        // result.
        mUserAccount = new UserAccount(contactPoint, session);
    }

    @Override
    public UserAccount getUserAccount() {
        return mUserAccount;
    }

    @Override
    public void login(String userId, IGetDataCallback<UserAccount> dataCallback) {
        UIGetDataCallback<UserAccount> callback = new UIGetDataCallback<>(dataCallback);
        getCallbackManager().add(callback);
        // The whole user list and the session go along with the picked user id.
        LoginAccountService.getInstance().login(mUsers, mSession, userId, callback);
    }

    @Override
    public String getSession() {
        return mSession;
    }
}
