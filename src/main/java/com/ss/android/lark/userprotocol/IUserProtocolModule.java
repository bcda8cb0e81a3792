package com.ss.android.lark.userprotocol;

import android.app.Activity;

import com.ss.android.lark.module.api.IModule;

/**
 * The user agreement: after sign-in the newest one is shown for the user to accept when it changed.
 */
public interface IUserProtocolModule extends IModule {

    /**
     * Told when the agreement check is over (accepted, or nothing to accept).
     */
    interface IDialogActionCallback {
        void onFinished();
    }

    void checkUserProtocol(Activity activity, IDialogActionCallback callback);
}
