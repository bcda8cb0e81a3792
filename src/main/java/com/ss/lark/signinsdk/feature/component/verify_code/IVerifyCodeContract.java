/*
 * Declares the verification-code step as a view and model pair, plus a Type enum for the kind of
 * flow. The view's Delegate reports a finished code entry or a request for a new code. The model
 * fetches and checks codes for its contact point and session, logs in, and tells its own Delegate
 * when tenant selection is needed or all users are frozen. The view's methods cover the next
 * screens: tenant selection, personal identity setup and the finished login.
 */
package com.ss.lark.signinsdk.feature.component.verify_code;

import android.content.Context;
import android.view.View;

import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.http.account.UserModel;
import com.ss.lark.signinsdk.http.verify.code.normal.CheckVerifyCodeResult;
import com.ss.lark.signinsdk.http.verify.code.normal.GetVerifyCodeResult;

public class IVerifyCodeContract {

    /**
     * Numeric codes let the type travel as an int in a Bundle; VerifyCodeComponent reads it with
     * getInt and converts it back through forNumber.
     */
    public enum Type {
        UNKNOWN(0),

        NORMAL(1),

        RESET_PASSWORD(2),
        ;

        /**
         * The default of 0 is always overwritten by the constructor.
         */
        private int value = 0;

        Type(int value) {
            this.value = value;
        }

        /**
         * @return The value of the enum.
         */
        public int getNumber() {
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static Type valueOf(int value) {
            // Overloads the enum's built-in valueOf(String) and behaves exactly like forNumber.
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static Type forNumber(int value) {
            // Codes outside 0 to 2 fall back to UNKNOWN rather than failing, so forNumber(7)
            // returns UNKNOWN, just as 0 does.
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return NORMAL;
                case 2:
                    return RESET_PASSWORD;
                default:
                    return UNKNOWN;
            }
        }

    }

    public interface IView extends com.ss.lark.signinsdk.base.mvp.IView<IView.Delegate> {

        View getContentView(Context context);

        View getBottomZoneView(Context context);

        void forward();

        void showError(String errorMessage);

        void startCountdown();

        void showSuccess(CheckVerifyCodeResult result, String session, String contactPoint);

        void showFailed(String errorMessage);

        void go2SelectTenant(String session, String contactPoint, RegisterUsers registerUsers);

        void go2SetPersonalIdentity(String session, String contactPoint, String userId);

        void login(UserAccount userAccount);

        interface Delegate extends com.ss.lark.signinsdk.base.mvp.IView.IViewDelegate {
            void onInputFinish(Context context, String verifyCode);

            void onRegainVerifyCode(Context context);
        }
    }

    public interface IModel extends com.ss.lark.signinsdk.base.mvp.IModel {

        void getVerifyCode(Context context, IGetDataCallback<GetVerifyCodeResult> callback);

        void checkVerifyCode(Context context, String mCode, IGetDataCallback<CheckVerifyCodeResult> callback);

        String getContactPoint();

        String getSession();

        void setDelegate(IModel.Delegate delegate);

        void login(final IGetDataCallback<UserAccount> onSelectTenant, final IGetDataCallback<UserModel> onLogin);

        interface Delegate {

            void onSelectTenant(RegisterUsers registerUsers);

            void onAllUserFrozen(RegisterUsers registerUsers);
        }
    }
}
