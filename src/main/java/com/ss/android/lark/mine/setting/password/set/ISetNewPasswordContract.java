/*
 * Declares the model, view and delegate roles for the set-new-password screen: the view reports a
 * submitted password, the model sends it, and failures come back to the view as error text.
 */
package com.ss.android.lark.mine.setting.password.set;

import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.http.password.modify.SetPasswordResult;

public class ISetNewPasswordContract {
    interface IModel extends com.ss.android.mvp.IModel {
        interface Delegate {

        }

        /**
         * The outcome arrives only through callBack.
         */
        void setPassword(String newPassword, IGetDataCallback<SetPasswordResult> callBack);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onPasswordSubmitted(String password);
        }

        void showError(String error);
    }
}
