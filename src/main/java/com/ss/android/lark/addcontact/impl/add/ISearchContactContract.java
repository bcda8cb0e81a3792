/*
 * Contract between the search-contact view, its delegate and model: the delegate starts a keyword
 * search, the model returns matches through a callback, and the view shows one user, several, an
 * error or an empty state.
 */
package com.ss.android.lark.addcontact.impl.add;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.addcontact.UserBrief;

import java.util.List;

public interface ISearchContactContract {
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        /**
         * Used when exactly one match is found; showUsers is used for two or more.
         */
        void showUser(UserBrief user);
        void showUsers(List<UserBrief> users);
        void showErrorMessage(String message);

        void showEmptyState();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onSearch(String keyword);
        }
    }

    interface IModel extends com.ss.android.mvp.IModel {
        /**
         * The callback receives the list of matches or an ErrorResult.
         */
        void searchContacts(String keyword, IGetDataCallback<List<UserBrief>> callback);
    }
}
