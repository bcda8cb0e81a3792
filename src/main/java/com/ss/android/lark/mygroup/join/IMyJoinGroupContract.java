/*
 * MVP contract for the joined-groups list: the view shows a list of chats, and the model offers
 * two asynchronous loads that each report a chat list through a callback.
 */
package com.ss.android.lark.mygroup.join;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;

import java.util.List;

public interface IMyJoinGroupContract {

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showJoinedGroups(List<Chat> chats);

        interface Delegate extends IViewDelegate {

        }
    }

    interface IModel extends com.ss.android.mvp.IModel {
        void loadJoinedGroups(IGetDataCallback<List<Chat>> callback);

        void loadJoinedGroupsWithLog(IGetDataCallback<List<Chat>> callback);
    }
}
