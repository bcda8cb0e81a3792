/*
 * Declares the MVP contract for the thread screen. The model side (IThreadModle) extends
 * IChatModel with message lookup, translate feedback, draft, extras and read-report calls, and
 * hands the loaded thread back through its Delegate. The view side (IThreadView) extends IChatView
 * with title, message list, reactions and photo-preview display, and sends user actions up through
 * its own Delegate. ThreadPresenter sits between the two and registers as each side's delegate, so
 * view events become model calls and model results become view updates.
 */
package com.ss.android.lark.chatthread;

import android.app.Activity;
import android.view.View;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chatbase.IChatModel;
import com.ss.android.lark.chatbase.IChatView;
import com.ss.android.lark.translate.service.TranslateFeedback;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.MoreItemsLayoutParams;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;

import java.util.List;
import java.util.Map;

public interface IThreadContract {

    /**
     * Model side of the thread screen. Its Delegate type parameter ties the model to the nested
     * Delegate below, which is how onThreadLoaded reaches whoever registered.
     */
    interface IThreadModle extends IChatModel<MessageInfo, IThreadModle.Delegate> {
        Chat getChat();

        /**
         * ThreadPresenter treats a null result as an unknown id and then shows no reactions for
         * it.
         */
        MessageInfo getMessageById(String messageId);

        interface Delegate extends IChatModel.Delegate {
            void onThreadLoaded(Chat chat, Chatter chatter, MessageInfo messageInfo);
        }

        void sendTranslateFeedback(String messageId, TranslateFeedback feedback, IGetDataCallback<Boolean> callback);

        void updateMessage(MessageInfo messageInfo);

        void clearDraft(String chatId);

        void updateMessageExtras(String messageId, String dialogId, Map<String, String> params);

        /**
         * 获得当前用户信息
         */
        Chatter getCurrentChatter();

        void reportVisibleMessages(List<MessageInfo> list);

        void burnMessage(MessageInfo messageInfo);
    }

    interface IThreadView extends IChatView<IThreadView.Delegate> {


        interface Dependency extends IChatView.Dependency<IThreadView> {
            Activity getActivity();

            void initialize();
        }

        interface Delegate extends IChatView.Delegate {

            /**
             * ThreadPresenter passes the last flag on as the original-image flag to
             * showPhotoPreview.
             */
            void onPhotoClick(View view, PhotoItem item, List<PhotoItem> photos, boolean b);

            void onTranslateFeedback(String messageId, TranslateFeedback like);

            void onDeleteMessages(List<MessageInfo> selectedMessages);

            void onUpdateMessage(MessageInfo messageInfo);

            void onClearDraft(String chatId);

            void onExtrasUpdate(String messageId, String dialogId, Map<String, String> params);

            void onReactionsClick(String messageId, String dataType);

            /**
             * 获得当前用户信息
             */
            Chatter getCurrentChatter();
        }

        void setMoreItemsLayout(MoreItemsLayoutParams params);

        void showReactions(List<ReactionInfo> reactions, String dataType);

        /**
         * position is the index of the tapped photo within photos, which ThreadPresenter finds
         * with PhotoUtils.indexOfPhoto.
         */
        void showPhotoPreview(int position, List<PhotoItem> photos, View view, boolean isOriginal);

        void setTitle(CharSequence title);

        void showThreadInfo(Chat chat, Chatter currentChatter, MessageInfo messageInfo);

        void showMessages(List<MessageInfo> messageInfos);

    }

}
