/*
 * Defines the model and view contract for a screen that shares the signed-in user's profile link.
 * The model loads the user and a contact URL and reports pushed URLs to its delegate, and the view
 * shows user details and URLs.
 */
package com.ss.android.lark.profile.share_profile.share_url;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;

public interface IShareProfileUrlContract {
    interface IModel extends com.ss.android.mvp.IModel {
        void setDelegate(Delegate delegate);

        void getChatter(IGetDataCallback<Chatter> callback);

        void getContactUrl(IGetDataCallback<String> callback);

        interface Delegate {
            void onContactToken(String url);
        }
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showUserInfo(ShareProfileUrlView.UserViewData userViewData);

        void showUrl(String contactUrl);

        void showTokenUrl(String tokenUrl);

        interface Delegate extends IViewDelegate {
            void onTokenUrl(String tokenUrl);
        }
    }
}
