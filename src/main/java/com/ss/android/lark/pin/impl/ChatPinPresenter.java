/*
 * Drives the pin list screen. It builds a ChatPinModel and a ChatPinView, and on create it
 * initializes the view, clears its list background and loads the first page. ViewDelegate answers
 * the view: loadMore keeps paging while the model reports more, onUnpinClick asks the view to
 * confirm with the signed-in user, and a confirmed unpin goes to the model, whose remaining pins
 * are shown again.
 */
package com.ss.android.lark.pin.impl;

import android.app.Activity;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

/**
 * A chat's pin list: loads the first page when created, the next when the list nears its end
 * (one load at a time), and unpins after the user confirms.
 */
public class ChatPinPresenter extends BasePresenter<IChatPinContract.IModel, IChatPinContract.IView> {
    private final Activity activity;
    /**
     * True while a page load is in flight. It keeps loadMore calls from starting overlapping loads
     * and is reset on both success and error.
     */
    private boolean loading;

    public ChatPinPresenter(Activity activity, String chatId, String chatOwnerId, ChatPinView.Dependency dependency) {
        super(new ChatPinModel(chatId, chatOwnerId), new ChatPinView(activity, dependency));
        this.activity = activity;
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return new ViewDelegate();
    }

    @Override
    public void create() {
        super.create();
        getView().initialize();
        getView().setListBackground(null);
        loadPins();
    }

    private void loadPins() {
        if (loading) {
            return;
        }
        loading = true;
        getView().setLoadingFooter(true);
        getModel().loadPins(new IGetDataCallback<List<PinInfo>>() {
            @Override
            public void onSuccess(List<PinInfo> pins) {
                loading = false;
                getView().setLoadingFooter(false);
                // Each time the full list loaded so far is shown, with the last-seen pin time
                // deciding which pins flash.
                getView().showPins(pins, getModel().getLastSeenPinTime());
            }

            @Override
            public void onError(ErrorResult errorResult) {
                loading = false;
                getView().setLoadingFooter(false);
                // A failed page keeps the pins already shown, and a later loadMore can try again
                // because loading was reset.
                UIToast.showToast(activity, activity.getString(R.string.Lark_Legacy_NetError));
            }
        });
    }

    class ViewDelegate implements IChatPinContract.IView.IDelegate {
        @Override
        public boolean isTranslated() {
            return getModel().isTranslated();
        }

        @Override
        public void loadMore() {
            if (getModel().hasMore()) {
                loadPins();
            }
        }

        @Override
        public void onUnpinClick(PinInfo pin) {
            getView().confirmPin(getModel().getChatId(), pin.getMessage().getId(), pin, getModel().getSelf());
        }

        @Override
        public void unpin(Message message) {
            getModel().unpin(message, new IGetDataCallback<List<PinInfo>>() {
                @Override
                public void onSuccess(List<PinInfo> pins) {
                    // Unpinning does not touch loading or the footer; the list is redrawn from the
                    // model's remaining pins.
                    getView().showPins(pins, getModel().getLastSeenPinTime());
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    UIToast.showToast(activity, activity.getString(R.string.Lark_Pin_PinFailed));
                }
            });
        }
    }
}
