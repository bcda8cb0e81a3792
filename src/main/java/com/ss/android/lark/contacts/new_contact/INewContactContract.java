/*
 * Declares the contract for the new-friend-request screen. The model loads and deletes requests
 * page by page, tracks a cursor and a hasMore flag, and passes pushed applications to its
 * Delegate. The view shows or adds request rows and forwards load-more and delete actions to its
 * Delegate.
 */
package com.ss.android.lark.contacts.new_contact;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.contact.service.ChatApplication;
import com.ss.android.lark.contact.service.IContactService;

import java.util.List;

public interface INewContactContract {

    interface IModel extends com.ss.android.mvp.IModel {
        void setDelegate(Delegate delegate);

        boolean hasMore();

        String getCursor();

        interface Delegate {
            void onChatApplicationsPushed(List<ChatApplication> list);
        }

        /**
         * The page position comes from the model's own cursor rather than from a parameter.
         */
        void loadFriendRequests(IGetDataCallback<IContactService.GetFriendRequestResult> callback);

        void deleteFriendRequest(String id, IGetDataCallback<Boolean> callback);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        interface Delegate extends IViewDelegate {
            boolean hasMore();

            void onLoadMore();

            void onDeleteRequest(NewContactView.FriendRequestViewData request);
        }

        void showFriendRequests(List<NewContactView.FriendRequestViewData> friendRequests);

        void showFriendRequest(NewContactView.FriendRequestViewData request);

        void addFriendRequests(List<NewContactView.FriendRequestViewData> friendRequests);

        void finishRefresh();

        void showEmpty();

        void showMessage(int resId);
    }
}
