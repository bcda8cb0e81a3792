/*
 * The contract between ForgetPasswordComponent and the forgot-password content. The component
 * hands it a Bundle through init, forwards the user's action, asks it to finish, and registers the
 * status, next-route and keyboard listeners.
 */
package com.ss.lark.signinsdk.feature.component.password.forget;

import android.os.Bundle;

import com.ss.lark.signinsdk.base.widget.KeyboardWatcher;
import com.ss.lark.signinsdk.feature.component.ILoginComponent;

/**
 * The content of the forgot-password page, as ForgetPasswordComponent drives it.
 */
public interface IForgetPasswordInputContainer {
    void onForward();

    void init(Bundle bundle);

    void finish();

    void setOnStatusChangeListener(ILoginComponent.IOnStatusChangeListener listener);

    void setOnRouteNextListener(ForgetPasswordComponent.OnRouteNextListener listener);

    void setOnKeyboardWillShowListener(KeyboardWatcher.OnKeyboardToggleListener listener);
}
