/*
 * Declares the model and view contracts for a group profile screen. The model holds a Chat, set
 * directly or by id, and fetches a Chat or a Chatter asynchronously through IGetDataCallback. The
 * view receives the group name, description, assembled profile data or an error message, and its
 * delegate carries a single retry action back.
 */
package com.ss.android.lark.groupchat.profile;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;

public interface IGroupProfileContract {

    interface IModel extends com.ss.android.mvp.IModel {
        Chat getChat();

        /**
         * 设置Chat
         */
        void setChat(Chat chat);

        /**
         * 设置Chat Id
         *
         * @param chatId chat id
         */
        void setChatId(String chatId);

        /**
         * 请求群聊信息
         */
        void loadChat(IGetDataCallback<Chat> callback);

        /**
         * 加载Chatter
         */
        void loadChatter(String chat, IGetDataCallback<Chatter> callback);

    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        void setGroupName(String groupName);

        void setDescription(String description);

        void dismissLoading();

        void showProfile(GroupProfileView.GroupProfileViewData data);

        void showError(String message);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onRetry();
        }
    }
}
