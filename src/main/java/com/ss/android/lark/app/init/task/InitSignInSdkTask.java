package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.login.SigninConfig;
import com.ss.lark.signinsdk.SigninManager;

/**
 * Sets up the sign-in SDK with the app's configuration (app, device and access information), before
 * anything can open the sign-in screen.
 */
public class InitSignInSdkTask extends AbstractLaunchTask {
    @Override
    public void launch(Context context) {
        SigninManager.getInstance().init(context, new SigninConfig());
    }
}
