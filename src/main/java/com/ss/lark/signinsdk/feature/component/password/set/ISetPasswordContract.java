/*
 * Declares the contract between the set-password view, model and presenter. It also holds the
 * minimum password length and a numbered enum for the kind of password flow.
 */
package com.ss.lark.signinsdk.feature.component.password.set;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;

import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.http.account.UserModel;

public class ISetPasswordContract {
    /**
     * Eight characters, the same threshold the password-entry view checks as a literal.
     */
    public static int MIN_LENGTH = 8;

    public interface IView extends com.ss.lark.signinsdk.base.mvp.IView<IView.Delegate> {
        interface Delegate extends com.ss.lark.signinsdk.base.mvp.IView.IViewDelegate {

        }

        View getContentView(Context context);

        View getBottomZoneView(Context context);

        String getPassword();

        void showToast(@StringRes int resId);


        void showSuccess(UserAccount userAccount);

        void showFailed(String errorMsg);


        void changeStatus(int status);

        void go2SetPersonalIdentity(String session, String userId, String contactPoint);
        void go2SelectTenant(String session, String contectPoint, RegisterUsers users);
    }

    public interface IModel extends com.ss.lark.signinsdk.base.mvp.IModel {
        String getSession();

        /**
         * Each callback receives one outcome of setting the password and then signing in: a
         * signed-in account, a user that needs activation, all users frozen, or a choice of
         * tenant.
         */
        void setPassword(String password, IGetDataCallback<UserAccount> signInCallback,
                         IGetDataCallback<UserModel> activeUserCallback,
                         IGetDataCallback<RegisterUsers> frozenUserCallback,
                         IGetDataCallback<RegisterUsers> selectTenantCallback);
    }


    public enum Type {
        UNKNOWN(0),
        //设置新密码
        SET_PASSWORD(1),

        //忘记密码
        RESET_PASSWORD(2);

        /**
         * The initial 0 is always replaced by the constructor argument.
         */
        private int value = 0;

        private Type(int value) {
            this.value = value;
        }


        public int getNumber() {
            return value;
        }

        /**
         * Overloads the enum's built-in valueOf(String) with a numeric lookup that behaves exactly
         * like forNumber.
         */
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        public static Type forNumber(int value) {
            // Unmatched numbers, including 0 and negatives, map to UNKNOWN instead of throwing;
            // for example 2 gives RESET_PASSWORD and 7 gives UNKNOWN.
            switch (value) {
                case 1:
                    return SET_PASSWORD;
                case 2:
                    return RESET_PASSWORD;
                default:
                    return UNKNOWN;
            }
        }
    }
}
