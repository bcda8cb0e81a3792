/*
 * Declares the data side of a chat screen: creating, sending, resending, deleting and forwarding
 * messages, plus translation, doc permission updates, stickers, drafts, photos, favorites, paging
 * and read state. Results come back either through IGetDataCallback arguments or through a
 * Delegate registered with registerDelegate. Value is the item type of loaded pages, and D fixes
 * which Delegate subtype may be registered.
 */
package com.ss.android.lark.chatbase;

import android.support.annotation.NonNull;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.sticker.service.StickerFileInfo;
import com.ss.android.lark.translate.service.TranslateState;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.recyclerview.PagedList;
import com.ss.android.mvp.IModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @see Chat Model
 **/
public interface IChatModel<Value, D extends IChatModel.Delegate> extends IModel {

    /**
     * Receives model events: readiness, plus clicks on links and images.
     */
    interface Delegate {
        void onReady();

        void onLinkClick(String link);

        void onImageClick(Image image);
    }


    /**
     * The messageId must be non-null, as the annotation requires.
     */
    void fetchMessage(@NonNull String messageId);

    //创建未成功发送的Message
    Message createMessage(String content, String parentId, String imagePath, String sendMessageId);

    //向群聊/单聊发送消息
    void sendMessage(Message message, String receiverId);

    //重新向群聊/单聊发送消息
    void resendMessage(Message messageInfo, String content, String parentId, int sendStatus);

    //删除Message
    void deleteMessage(MessageInfo messageInfo);

    /**
     * The outcome arrives through the callback as a map from String keys to TranslateState.
     */
    void translateMessage(MessageInfo messageInfo, IGetDataCallback<Map<String, TranslateState>> callback);

    /**
     * On success the callback receives a MessageInfo carrying the requested permission type.
     */
    void updateDocPermission(MessageInfo messageInfo, DocPermPair.PermType permission, IGetDataCallback<MessageInfo> callback);

    //注册代理
    void registerDelegate(D delegate);

    void saveSticker(StickerFileInfo stickerInfo);

    void cancelSending(String messageId);

    void loadStickers(IGetDataCallback<List<Sticker>> callback);

    /**
     * localStatus is an int code; the view's matching delegate method also takes a sendType, which
     * this one lacks.
     */
    void updateMessageStatus(String messageId, int localStatus);

    void editRichText(String messageId, RichText richText);

    void saveDraft(String chatId, String content);

    void saveRichTextDraft(String chatId, String content, RichText richContentData);

    /**
     * Takes one path plus a list of paths, with the send status as an int.
     */
    void sendImages(String path, ArrayList<String> paths, int sendStatus);

    void deleteMessages(List<String> messageIdList);

    void sendPhotos(List<Photo> photos, String sendMessageId, String parentId);

    void collectMessages(List<String> messageIdList, IGetDataCallback<List<FavoriteMessageInfo>> callback);

    void loadChatter(IGetDataCallback<Chatter> callback);

    /**
     * Pages are keyed by String and hold items of the interface's Value type.
     */
    void loadMessagePage(IGetDataCallback<PagedList<String, Value>> callback);

    void markMessagesRead(List<String> messageIdList, boolean shouldClearUnread);

    /**
     * Takes the same shouldClearUnread flag as markMessagesRead, followed by a content and a
     * parentId.
     */
    void forwardMessages(List<String> messageIdList, boolean shouldClearUnread, String content, String parentId);
}
