/*
 * Wraps a sign-out listener so that an extra callback can run after a successful sign-out,
 * receiving the same LogoutResponse.
 */
package com.ss.android.lark.mine.setting;

import com.ss.android.lark.http.model.ErrorResult;
import com.ss.lark.signinsdk.ISignInManager;
import com.ss.lark.signinsdk.http.logout.LogoutResponse;

public class SignoutListenerProxy implements ISignInManager.ISignoutListener {
    RunnableWithParam callback;
    ISignInManager.ISignoutListener listener;

    public interface RunnableWithParam {
        void run(Object param);
    }

    public SignoutListenerProxy(ISignInManager.ISignoutListener listener, RunnableWithParam callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onSuccess(LogoutResponse response) {
        // The extra callback runs only after the wrapped listener has handled success, and not at
        // all when no listener was given.
        if (this.listener != null) {
            this.listener.onSuccess(response);
            if (this.callback != null) {
                this.callback.run(response);
            }
        }
    }

    @Override
    public void onError(ErrorResult errorResult) {
        // Errors go only to the wrapped listener; the callback never runs on failure.
        if (this.listener != null) {
            this.listener.onError(errorResult);
        }
    }
}
