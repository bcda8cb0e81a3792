/*
 * Declares the model, view and delegate interfaces through which the QR login confirmation
 * screen's model, view and presenter call one another.
 */
package com.ss.android.lark.qrcode.impl.confirm;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.login.service.ILoginService;

public class IQRConfirmContract {
    public static interface IModel extends com.ss.android.mvp.IModel {

        /**
         * Both login calls report through the callback. With an empty token the model calls
         * Delegate.onTokenInvalid instead and never invokes the callback.
         */
        void confirmLogin(IGetDataCallback<ILoginService.ValidateQRTokenResponse> callback);

        void cancelLogin(IGetDataCallback<ILoginService.ValidateQRTokenResponse> callback);

        void updateNotifyOption(boolean notify, IGetDataCallback<Boolean> callback);

        /**
         * As QRCodeConfirmModel implements it, the Boolean delivered says whether mobile
         * notifications are disabled, the same meaning that updateNotifyOption takes.
         */
        void loadNotifyOption(IGetDataCallback<Boolean> callback);

        static interface Delegate {

            void onTokenInvalid();
        }
    }

    public static interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        /**
         * The view calls these when the user presses confirm, toggles the notify checkbox or taps
         * the title bar's left button.
         */
        static interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            /**
             * 确定登录
             */
            void onConfirm();

            /**
             * 开关窗口推送设置
             */
            void onNotifyChanged(boolean notify);

            /**
             * 取消登录
             */
            void onCancel();
        }

        /**
         * 显示文字
         * @param message 待显示文字
         */
        void showToast(String message);

        /**
         * 设置窗口开关
         * @param selected true 开，false 关
         */
        void setNotifyChecked(boolean selected);

        /**
         * 显示提示文字
         * @param text 提示文字
         */
        void setHintText(String text);

        /**
         * 设置通知选项是否显示
         * @param visible true 显示，false 隐藏
         */
        void setNotifyVisible(boolean visible);

        /**
         * 关闭页面
         */
        void finishPage();

        /**
         * 显示登录失败
         */
        void showLoginFailed();
    }
}
