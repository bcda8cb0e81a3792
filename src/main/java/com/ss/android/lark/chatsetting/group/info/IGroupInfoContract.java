/*
 * Defines the group info page's view and model contract. The view displays chat details, action
 * choices, the editor and the QR code, and reports four kinds of taps to its delegate. The model
 * exposes the chat, the current user, the edit permission and the local avatar path, and reports
 * chat changes through its own delegate.
 */
package com.ss.android.lark.chatsetting.group.info;

import com.ss.android.lark.chat.entity.chat.Chat;

import java.util.List;

/**
 * 群信息页 View Model 定义
 */
public class IGroupInfoContract {

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showActions(boolean canEdit, Chat chat, List<String> imagePathList);

        void showGroupInfo(Chat chat, boolean canEdit, String currentUserId);

        void updateGroupInfo(Chat chat, boolean canEdit, String currentUserId);

        void showGroupName(String groupName);

        void showGroupDesc(String groupDesc);

        /**
         * actionType selects what is edited; the presenter passes 1 for the name and 2 for the
         * description.
         */
        void navigateToEdit(String groupId, int actionType);

        void showQrCode(Chat chat);


        interface Delegate extends IViewDelegate {
            void onAvatarClicked();

            void onNameClicked();

            void onDescClicked();

            void onQrCodeClicked();
        }
    }


    interface IModel extends com.ss.android.mvp.IModel {
        Chat getChat();

        String getCurrentUserId();

        boolean canEditGroupInfo();

        String getLocalAvatarPath();

        // model层回调
        interface Delegate {
            void onInfoChanged(Chat chat, boolean canEdit, String currentUserId);
        }
    }

}
