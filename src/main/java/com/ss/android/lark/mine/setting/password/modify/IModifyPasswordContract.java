/*
 * Declares the model, view and delegate roles for the password-check screen: the view reports a
 * submitted password, and the model sends it to the server and returns the response through a
 * callback.
 */
package com.ss.android.lark.mine.setting.password.modify;

import android.content.Context;

import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.http.password.modify.ModifyPasswordResponse;

public class IModifyPasswordContract {
    interface IModel extends com.ss.android.mvp.IModel {
        interface Delegate {
        }

        /**
         * The response arrives only through callBack, and the presenter treats an error code of 0
         * as success.
         */
        void modifyPassword(String newPassword, IGetDataCallback<ModifyPasswordResponse> callBack);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onPasswordSubmitted(String password);
        }

        void showError(String msg);

        Context getContext();
    }
}
