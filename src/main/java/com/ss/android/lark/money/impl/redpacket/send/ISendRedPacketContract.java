/*
 * Groups the interfaces for sending a red packet: a model that fetches a send token and returns
 * PayParams through callbacks, and a view whose delegate takes the user's send request and which
 * shows the cashier.
 */
package com.ss.android.lark.money.impl.redpacket.send;

import com.ss.android.callback.IGetDataCallback;

public class ISendRedPacketContract {
    interface IModel extends com.ss.android.mvp.IModel {
        interface Delegate {
        }

        void fetchSendToken(IGetDataCallback<String> callback);

        void sendRedPacket(boolean isRandom, double amount, int count, String token, IGetDataCallback<PayParams> callback);

        boolean canSend();
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            /**
             * Carries the blessing text, which the model's sendRedPacket does not take.
             */
            void sendRedPacket(boolean isRandom, double amount, int count, String blessing);
        }

        void makeToast(String message);

        void showPayCashier(String token, boolean isConfirmed, PayParams params);

        void showLoading();

        void hideLoading();
    }
}
