/*
 * Declares how the group management screen's model, view and presenter talk to each other. The
 * view's Delegate carries the user's taps and switch changes. The model turns them into server
 * calls, and each of those calls answers through an IGetDataCallback. The results come back
 * through the model's Delegate and the view's show and set methods.
 */
package com.ss.android.lark.chatsetting.group.ownership;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;

/**
 * The group management screen: hand the group to another member, who may edit its info, add
 * members, mention everyone and share its card, and disband it.
 */
public interface IGroupOwnershipContract {

    /**
     * The model holds the chat that is set through setChat and returned by getChat.
     */
    interface IModel extends com.ss.android.mvp.IModel {
        void setDelegate(Delegate delegate);

        void setChat(Chat chat);

        Chat getChat();

        void changeOwner(Chatter chatter, IGetDataCallback callback);

        void updateOnlyOwnerEditGroupInfo(boolean onlyOwnerEditGroupInfo, IGetDataCallback callback);

        void updateAddMemberPermission(boolean canAddMember, IGetDataCallback<Chat> callback);

        void updateAtAllPermission(boolean canAtAll, IGetDataCallback<Chat> callback);

        void updateShareCardPermission(boolean canShare, IGetDataCallback<Chat> callback);

        void saveSystemMessageVisible(Chat.SystemMessageVisible visible, IGetDataCallback<Chat> callback);

        void updateSystemMessageVisible(Chat.SystemMessageVisible visible, IGetDataCallback<Chat> callback);

        void disbandGroup(IGetDataCallback<Chat> callback);

        /**
         * These calls come from the model on its own rather than answering one request: a changed
         * chat, or the current user removed, along with an owner id.
         */
        interface Delegate {
            void onChatUpdated(Chat chat);

            void onSelfRemoved(String ownerId);
        }
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showChat(Chat chat);

        void showMessage(String message);

        void selectNewOwner(Chat chat);

        void onOwnerTransferred(String ownerId);

        void onGroupDisbanded();

        /**
         * These set the switches from code. They are separate from the Delegate's Changed
         * callbacks, which report the user's own toggles.
         */
        void setOnlyOwnerEditGroupInfoChecked(boolean checked);

        void setOnlyOwnerAddMemberChecked(boolean checked);

        void setOnlyOwnerAtAllChecked(boolean checked);

        void setMemberCanShareChecked(boolean checked);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onTransferOwnerClick();

            void onDisbandGroup(boolean isEnd);

            void onOnlyOwnerEditGroupInfoChanged(boolean enabled);

            void onOnlyOwnerAddMemberChanged(boolean enabled);

            void onOnlyOwnerAtAllChanged(boolean enabled);

            void onMemberCanShareChanged(boolean enabled);

            void onSaveSystemMessageVisible(Chat.SystemMessageVisible permission);

            void onUpdateSystemMessageVisible(Chat.SystemMessageVisible permission);
        }
    }
}
