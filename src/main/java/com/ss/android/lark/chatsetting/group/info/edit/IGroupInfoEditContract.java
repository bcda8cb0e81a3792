/*
 * Declares the two halves of a group-info edit screen. The model loads a chat, its avatar and
 * initial group data, saves a new name and checks admin rights, and reports each result through an
 * IGetDataCallback. The view draws what the model returns and sends name and description edits
 * back through its Delegate.
 */
package com.ss.android.lark.chatsetting.group.info.edit;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;

public interface IGroupInfoEditContract {
    interface IModel extends com.ss.android.mvp.IModel {
        interface Delegate {
        }

        void loadChat(String chatId, IGetDataCallback<Chat> callback);

        void loadAvatar(IGetDataCallback<Drawable> callback);

        void loadGroupInfo(IGetDataCallback<GroupInfoEditModel.GroupInfoInitData> callback);

        void updateChat(String newName, IGetDataCallback<Chat> callback);

        Chat getCurrentChat();

        void checkAdminPermission(String chatId, IGetDataCallback<Boolean> callback);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onNameChanged(String name);

            /**
             * Carries both the edited text and the status the edit moves to, while
             * onDescStatusChanged reports a status change without new text.
             */
            void onDescEdited(String desc, GroupInfoEditView.DescEditStatus newStatus);

            void onDescStatusChanged(GroupInfoEditView.DescEditStatus status);

            void onTextChanged(String text);
        }

        /**
         * The last argument comes from the optional "nickname" intent extra, so it may be null.
         */
        void showChatInfo(Chat chat, int editInfoType, boolean isAdmin, @Nullable String groupEditDesc1);

        void showDesc(String desc, GroupInfoEditView.DescEditStatus status);

        void showAvatar(Drawable drawable);

        void showName(String name);

        void showLoading();

        void finishWithResult(Intent intent);
    }
}
