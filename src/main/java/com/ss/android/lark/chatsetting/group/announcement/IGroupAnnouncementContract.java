/*
 * Declares the contract for the group announcement screen. The view shows the avatar, title,
 * announcement content and error types, switches editing on or off, and reports edit taps and
 * saved text to its delegate. The model holds the chat and the current chatter, stores edited
 * text, and delivers announcement data and the avatar drawable through asynchronous callbacks.
 */
package com.ss.android.lark.chatsetting.group.announcement;

import android.graphics.drawable.Drawable;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;

/**
 * 群公告 View/Model 定义
 */
public interface IGroupAnnouncementContract {
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showAvatar(Drawable drawable);

        void showAnnouncement(AnnouncementViewData announcementViewData);

        void showTitle(String title);

        void setEditable(boolean editable);

        void showErrorMessage(int errorType);

        interface Delegate extends IViewDelegate {
            void onEditClicked();

            /**
             * @param announcementText 用户输入的群公告内容
             */
            void onContentSaved(String announcementText);
        }
    }


    interface IModel extends com.ss.android.mvp.IModel {

        void updateAnnouncementText(String text);

        /**
         * Gives view-ready data with no chat id argument, while loadAnnouncement takes the chat id
         * and gives raw GroupAnnouncementData.
         */
        void getAnnouncement(IGetDataCallback<AnnouncementViewData> callback);

        void loadAnnouncement(final String chatId, final IGetDataCallback<GroupAnnouncementData> callback);

        void loadAvatarDrawable(IGetDataCallback<Drawable> getDataCallback);

        Chat getChat();

        ChatChatter getCurrentChatter();
    }
}
