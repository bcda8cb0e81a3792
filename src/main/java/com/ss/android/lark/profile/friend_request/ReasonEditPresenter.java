/*
 * Drives the reason screen. When arguments arrive, it stores the token in the model and fills the
 * view with a default reason built from the current chatter's name. Each reason change from the
 * view's delegate is validated, with blank text replaced by that default, and is then sent as a
 * friend request. On success the view shows a message and calls onRequestSent; on failure it shows
 * either the server's message or a generic retry text.
 */
package com.ss.android.lark.profile.friend_request;

import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class ReasonEditPresenter extends BasePresenter {
    /**
     * Compared in sendFriendRequest's onError; a match shows the server's own error message
     * instead of the generic retry string.
     */
    private static int errorCodeAlreadySent = 5010;
    interface Dependency {

    }

    public ReasonEditPresenter(IReasonEditContract.IModel model, IReasonEditContract.IView view) {
        super(model, view);
    }

    public void handleArguments(Bundle bundle) {
        // Bundle.getString returns null for a missing key, which leaves the model's token null.
        String token = bundle.getString("contact_add_friend_token");
        ((IReasonEditContract.IModel)getModel()).setToken(token);
        fetchDefaultReason(new UIGetDataCallback<>(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ((IReasonEditContract.IView)getView()).setReason(s);
            }

            // A failed name fetch leaves the reason field unchanged.
            @Override
            public void onError(ErrorResult errorResult) {

            }
        }));
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        // BasePresenter gets its delegate through this hook, and createViewDelegate lets a
        // subclass supply another Delegate.
        return createViewDelegate();
    }

    protected IReasonEditContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private void sendFriendRequest(String reason) {
        ((IReasonEditContract.IModel)getModel()).sendFriendRequest(reason, new UIGetDataCallback<>(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                ((IReasonEditContract.IView) getView()).showMessage(UIHelper.getString(R.string.Lark_Legacy_FriendRequestSendSuccessed));
                ((IReasonEditContract.IView)getView()).onRequestSent();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (errorResult.getErrorCode() == errorCodeAlreadySent) {
                    ((IReasonEditContract.IView) getView()).showMessage(errorResult.getErrorMsg());
                } else {
                    ((IReasonEditContract.IView)getView()).showMessage(UIHelper.getString(R.string.Lark_Legacy_FriendRequestSendFailedRetry));
                }
            }
        }));

    }

    private void fetchDefaultReason(final IGetDataCallback<String> callback) {
        ((IReasonEditContract.IModel)getModel()).loadChatterName(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String name) {
                if (callback != null) {
                    // The chatter's name fills the "reason" key of the localized default template.
                    String reason = UIHelper.mustacheFormat(R.string.Lark_Legacy_ProfileFriendRequestReasonDefault,
                            "reason", name);
                    callback.onSuccess(reason);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    // A blank reason is replaced by the default one built from the chatter's name.
    private void validateReason(String s, IGetDataCallback<String> callback) {
        // Whitespace-only text counts as blank: "   " trims to empty and takes the default path,
        // while " hi " is passed on untrimmed.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim())) {
            fetchDefaultReason(callback);
            return;
        }
        if (callback != null) {
            callback.onSuccess(s);
        }
    }

    class ViewDelegate implements IReasonEditContract.IView.Delegate {

        /**
         * Private, so instances come only from createViewDelegate.
         */
        private ViewDelegate() {

        }

        @Override
        public void onReasonTextChanged(String text) {
            // Every text change runs validation and then sendFriendRequest, so each change issues
            // a request with the current or the default reason.
            validateReason(text, new IGetDataCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    sendFriendRequest(s);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                }
            });
        }
    }
}
