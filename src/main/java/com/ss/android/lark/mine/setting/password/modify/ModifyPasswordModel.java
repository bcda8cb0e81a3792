/*
 * Sends the entered password to the password service together with the signed-in account's user
 * id. The service answers through the caller's callback.
 */
package com.ss.android.lark.mine.setting.password.modify;

import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.http.password.PasswordService;
import com.ss.lark.signinsdk.http.password.modify.ModifyPasswordResponse;

public class ModifyPasswordModel implements IModifyPasswordContract.IModel {
    private String userId;

    @Override
    public void destroy() {

    }

    @Override
    public void create() {
        // The user id is read only here, so modifyPassword called before create passes a null id.
        userId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
    }

    @Override
    public void modifyPassword(String newPassword, IGetDataCallback<ModifyPasswordResponse> callBack) {
        // Nothing is returned here, and the outcome reaches the presenter only through callBack.
        PasswordService.getInstance().modifyPassword(newPassword, userId, callBack);
    }
}
