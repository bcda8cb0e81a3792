/*
 * Declares the model and view roles for editing a friend-request reason: the model stores a token,
 * loads a chatter name and sends the request, while the view shows text and reports reason edits
 * through its Delegate.
 */
package com.ss.android.lark.profile.friend_request;

import com.ss.android.callback.IGetDataCallback;

public interface IReasonEditContract {

    interface IModel extends com.ss.android.mvp.IModel {

        void setToken(String s);

        void loadChatterName(IGetDataCallback<String> callback);

        void sendFriendRequest(String reason, IGetDataCallback<Boolean> callback);

    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        void setReason(String s);

        void showMessage(String message);

        void onRequestSent();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            /**
             * Implemented by the presenter's ViewDelegate, which validates the text and then sends
             * it as the request.
             */
            void onReasonTextChanged(String text);
        }
    }
}
