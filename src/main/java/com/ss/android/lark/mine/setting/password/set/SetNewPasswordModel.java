/*
 * Supplies the set-password request. create copies the token out of the launch extras and the
 * session from the account manager, and setPassword sends both to the password service along with
 * the new password.
 */
package com.ss.android.lark.mine.setting.password.set;

import android.os.Bundle;

import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.http.password.PasswordService;
import com.ss.lark.signinsdk.http.password.modify.SetPasswordResult;

/**
 * Holds the token from the modify step and the signed-in session for the set-password call.
 */
public class SetNewPasswordModel implements ISetNewPasswordContract.IModel {
    private Bundle arguments;

    private String modifyPwdToken;

    private String session;

    public SetNewPasswordModel(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void create() {
        // create must run before setPassword, because token and session are both still null until
        // it does.
        modifyPwdToken = arguments.getString(SetNewPasswordActivity.MODIFY_PWD_TOKEN);
        session = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getSession();
    }

    @Override
    public void setPassword(String newPassword, IGetDataCallback<SetPasswordResult> callBack) {
        // Passes PasswordService.Status.AFTER_LOGIN, consistent with the session coming from the
        // signed-in account.
        PasswordService.getInstance().setPassword(session, newPassword, modifyPwdToken, PasswordService.Status.AFTER_LOGIN, callBack);
    }
}
