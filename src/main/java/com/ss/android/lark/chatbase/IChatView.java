/*
 * Declares the view side of the chat screen. The view shows titles, messages, toasts, hints,
 * images, stickers, photos and chatters, and receives activity results. User actions go out
 * through its Delegate, many of whose methods share names with IChatModel operations but take chat
 * ids or different argument orders. Dependency covers what the host supplies: preparation, binding
 * the view, photo preview, link opening and reaction display.
 */
package com.ss.android.lark.chatbase;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.sticker.service.StickerFileInfo;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.mvp.IView;

import java.util.List;

/**
 * @see Chat View
 **/
public interface IChatView<T extends IChatView.Delegate> extends IView<T> {

    /**
     * Unlike the model, forwardMessages here takes the chatId before the content, and
     * createMessage takes a chatId but no content.
     */
    interface Delegate extends IView.IViewDelegate {

        void sendPhotos(List<Photo> photos, String chatId, String content);

        void onError(ErrorResult errorResult);

        Message createMessage(String parentId, String imagePath, String sendMessageId, String chatId);

        void sendMessage(Message messageInfo, String parentId);

        void resendMessage(Message messageInfo, String sendMessageId, String parentId, int sendStatus);

        void updateDocPermission(MessageInfo messageInfo, DocPermPair.PermType perm);

        void onLinkClick(String url);

        void saveSticker(StickerFileInfo stickerInfo);

        void editRichText(String messageId, RichText richText);

        void saveDraft(String chatId, String content);

        void saveRichTextDraft(String chatId, String content, RichText richContentData);

        /**
         * Adds a sendType argument that IChatModel.updateMessageStatus does not have.
         */
        void updateMessageStatus(String messageId, int localStatus, int sendType);

        void deleteMessages(List<String> messageIdList);

        void markMessagesRead(List<String> messageIdList, boolean shouldClearUnread);

        void forwardMessages(List<String> messageIdList, boolean shouldClearUnread, String chatId, String content);

        void deleteMessage(MessageInfo messageInfo);

        /**
         * IChatModel declares no recall method; MessageUtils.isRecallable tests the conditions
         * under which a message can be recalled.
         */
        void recallMessage(MessageInfo messageInfo);

        void fetchMessage(@NonNull String messageId);

        void uploadPhotos(List<Photo> photos, String sendMessageId, String parentId);

        void replyToMessage(MessageInfo messageInfo);
    }

    /**
     * Typed by the view class, so bindView receives the concrete view rather than the base
     * interface.
     */
    interface Dependency<T extends IChatView> {
        void prepare();

        void bindView(T view);

        /**
         * The preview is placed from anchorLeft and anchorView, and fromChat flags a request made
         * from the chat screen.
         */
        void showPhotoPreview(int anchorLeft, List<PhotoItem> photoItems, View anchorView, boolean fromChat);

        void openLink(String url);

        void showReactions(List<ReactionInfo> reactionInfos, String chatId);
    }

    boolean canLoadMore();

    void showTitle(String title);

    void showMessage(MessageInfo item);

    void scrollToBottom();

    void showToast(String content);

    void showHint(String string);

    void showImage(Image imageContent);

    void handleSelectResult(int requestCode, int resultCode, Intent data);

    void showStickers(List<Sticker> stickers);

    void showLoading();

    void showPhotos(List<Photo> photos, String sendMessageId, String parentId);

    void showChatters(List<Chatter> cans_at);

    /**
     * Sits alongside handleSelectResult, which takes the same request code, result code and
     * Intent.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
