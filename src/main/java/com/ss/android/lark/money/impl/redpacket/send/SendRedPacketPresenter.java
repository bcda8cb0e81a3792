/*
 * Runs the send flow for the send screen. The view's delegate checks canSend and the amount rules,
 * stores the blessing on the model and shows the loading dialog. It then fetches a pay token and,
 * on success, sends the red packet with that token. The PayParams answered open the pay cashier
 * with the same token. A failure at either step is logged with its step name and ends in a generic
 * error toast.
 */
package com.ss.android.lark.money.impl.redpacket.send;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

/**
 * The send screen: a send asks the pay token, sends the red packet and opens the pay cashier with
 * the order the SDK answers.
 */
public class SendRedPacketPresenter extends BasePresenter {
    private static final String TAG = "SendRedPacketPresenter";

    public SendRedPacketPresenter(SendRedPacketModel model, ISendRedPacketContract.IView view) {
        setModel(model);
        setView(view);
        // The view gets a delegate here at construction; createViewDelegate below builds another
        // instance for the base presenter.
        view.setViewDelegate(new ViewDelegate());
    }

    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return new ViewDelegate();
    }

    private ISendRedPacketContract.IView view() {
        return (ISendRedPacketContract.IView) getView();
    }

    private SendRedPacketModel model() {
        return (SendRedPacketModel) getModel();
    }

    class ViewDelegate implements ISendRedPacketContract.IView.Delegate {
        @Override
        public void sendRedPacket(final boolean isRandom, final double amount, final int count, String blessing) {
            // canSend turns false only once the send request itself starts, so this check covers
            // the send step and not the token fetch before it.
            if (!model().canSend()) {
                return;
            }
            // Rejects fewer than one share, an amount under 0.01, or a random packet worth less
            // than 0.01 per share. Random 0.05 for 10 shares fails since 0.05 < 0.10, while 0.10
            // for 10 shares passes.
            if (count < 1 || amount < 0.01 || (isRandom && amount < 0.01 * count)) {
                view().makeToast(UIHelper.getString(R.string.red_packet_amount_invalid));
                return;
            }
            // Stored before the token fetch so the model already carries it when sendRedPacket
            // runs.
            model().setSubject(blessing);
            view().showLoading();
            model().fetchSendToken(new UIGetDataCallback<>(new IGetDataCallback<String>() {
                @Override
                public void onSuccess(final String token) {
                    model().sendRedPacket(isRandom, amount, count, token, new UIGetDataCallback<>(new IGetDataCallback<PayParams>() {
                        @Override
                        public void onSuccess(PayParams params) {
                            view().hideLoading();
                            // Always passed as confirmed, so the view starts the cashier.
                            view().showPayCashier(token, true, params);
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            fail("sendRedPacket", errorResult);
                        }
                    }));
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    fail("fetchSendToken", errorResult);
                }
            }));
        }

        /**
         * The error's details reach only the log. The user sees the generic message, and the
         * loading dialog is hidden.
         */
        private void fail(String step, ErrorResult errorResult) {
            Log.w(TAG, step + ": onError: " + errorResult);
            view().hideLoading();
            view().makeToast(UIHelper.getString(R.string.Lark_Legacy_UnknownError));
        }
    }
}
