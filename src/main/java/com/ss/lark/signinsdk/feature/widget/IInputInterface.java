/*
 * Declares callback interfaces that input widgets use to report input completion, the keyboard
 * about to open and changes to whether input is enabled.
 */
package com.ss.lark.signinsdk.feature.widget;

public interface IInputInterface {

    interface OnInputCompleteListener {
        void onInputComplete();
    }

    interface OnKeyboardWillOpenListener {
        void onKeyboardWillOpen();
    }

    interface OnInputEnabledChangedListener {
        void onInputEnabledChanged(boolean enabled);
    }
}
