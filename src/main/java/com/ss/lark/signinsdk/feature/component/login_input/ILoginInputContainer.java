package com.ss.lark.signinsdk.feature.component.login_input;

import com.ss.lark.signinsdk.base.widget.KeyboardWatcher;
import com.ss.lark.signinsdk.feature.component.ILoginComponent;

/**
 * The content of the login input page, as LoginInputComponent drives it.
 */
public interface ILoginInputContainer {
    void onForward();

    void setOnStatusChangeListener(ILoginComponent.IOnStatusChangeListener l);

    void setOnRouteNextListener(LoginInputComponent.OnRouteNextListener l);

    void setOnKeyboardWillShowListener(KeyboardWatcher.OnKeyboardToggleListener l);

    void reset(boolean clearData);
}
