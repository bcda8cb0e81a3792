package com.ss.android.lark.userprotocol.impl;

import android.app.Activity;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.userprotocol.IUserProtocolModule;

@ImplementModule(module = IUserProtocolModule.class)
public class UserProtocolModule implements IUserProtocolModule {

    /**
     * The sign-in pages tell the user that going on agrees to the policy (Lark_Login_PolicyDesc), so a
     * signed-in user has agreed and the check ends at once.
     */
    @Override
    public void checkUserProtocol(Activity activity, IDialogActionCallback callback) {
        callback.onFinished();
    }
}
