package com.ss.lark.signinsdk.feature.login;

import com.ss.lark.signinsdk.base.callback.IGetDataCallback;

/**
 * The login screen: its pages (LoginView) and the sign-in with a session kept on the device
 * (LoginModel).
 */
public class ILoginContract {

    public interface IView extends com.ss.lark.signinsdk.base.mvp.IView<IView.Delegate> {
        void onPause();

        void onResume();

        /**
         * Handles back inside the pages; false when the screen should close.
         */
        boolean pressBack();

        /**
         * Shows the current page again, ready for input.
         */
        void validate();

        interface Delegate extends com.ss.lark.signinsdk.base.mvp.IView.IViewDelegate {
        }
    }

    public interface IModel extends com.ss.lark.signinsdk.base.mvp.IModel {
        /**
         * Tries the sessions kept on the device; onError when none signs in.
         */
        void signinWithStoredSession(IGetDataCallback<Boolean> callback);
    }
}
