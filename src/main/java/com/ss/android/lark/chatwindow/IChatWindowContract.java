/*
 * Declares the chat window's MVP contract as nested interfaces. The presenter drives the screen
 * through IView and hears user actions through IView.Delegate. It reads and commands chat data
 * through IModel and learns of changes through IModel.Delegate, which the model receives through
 * setDelegate. Delegate methods mostly take raw UI values such as chat ids, rich text and int
 * reaction types, while their IModel counterparts take reordered or converted arguments plus a
 * callback, so the presenter translates between the two. IReactionActionCallback and
 * OnProcessMessageListener carry the result of a single action back in terms of list rows.
 */
package com.ss.android.lark.chatwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.SystemContent;
import com.ss.android.lark.chat.entity.reaction.Reaction;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chatwindow.model.data.ChatDrafts;
import com.ss.android.lark.chatwindow.model.data.ReplyInfo;
import com.ss.android.lark.chatwindow.model.data.ReplyParentAndRootIds;
import com.ss.android.lark.chatwindow.view.LarkChatWindowMsgListAdapter;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.sticker.service.StickerFileInfo;
import com.ss.android.lark.translate.service.TranslateFeedback;
import com.ss.android.lark.translate.service.TranslateState;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.MoreItemsLayoutParams;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat window's contract: the view (ChatWindowView, and ChatWindowDefaultView once the presenter
 * lets go of it), the model (ChatWindowModel) and what each calls back on the presenter.
 */
public interface IChatWindowContract {

    /**
     * Typed with this contract's own Delegate, so the delegate a view holds exposes the
     * chat-specific actions declared below rather than only the generic mvp ones.
     */
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        /** The presenter brings the view up with initView; the chat window's views do that work in onInitialized. */
        @Override
        default void initView() {
            // An implementation that overrides initView without calling onInitialized skips the
            // chat window's setup entirely.
            onInitialized();
        }

        void showReplyInfo(ReplyInfo model, boolean isWithdraw);
        void showChatters(List<Chatter> editable);
        void showStringList(ArrayList<String> stringList, String title);
        void showDraftText(String defaultText);
        void showMessageInfos(List<MessageInfo> itemInfos);
        void showTagAdapterData(List<String> dataList);
        void showPhotos(List<Photo> imagePhotos, String source, String type);
        void showRichTextDraft(RichText content, String model, RichText rendered);
        void showReactions(List<ReactionInfo> reactionInfoList, String pickerMode);
        void showChatInfo(Chat chat);
        void showChatter(Chatter chatter);
        void showChatMenu(Chat chat);
        void showImage(Image image);
        void setRefreshing(boolean isRefreshing);
        void setLoadingState(boolean isError);
        void showTipView(View tipView);
        /**
         * Rows reach the view in several shapes: appendUIItems, setUIItems, setUIItemsWithInfo
         * (which also passes the message that caused the change), and updateUIItem for a single
         * row; insertMessages and removeMessages take raw Message objects instead of rows.
         */
        void appendUIItems(List<AbsUIItem> messages);
        void hideFab();
        void setInputVisible(boolean visible);
        void showMessageItem(MessageUIItem messageUIItem);
        void scrollToBottom();
        void showMessages(List<Message> instances, boolean isGuidePost);
        void showSubtitle(String subtitle);
        void showToast(String toast);
        void onInitialized();
        void showEmptyView();
        void showPlaceholder(String text);
        void clearReplyState();
        void showUnreadCount(int unreadCount);
        void clearMultiSelect();
        void insertMessages(List<Message> messages);
        void setEnabledState(boolean isEnabled);
        /**
         * The listener type matches the one Delegate.loadMessagesAround takes, so a caller's
         * listener can be handed through to this highlight animation.
         */
        void startItemShineAnim(int position, boolean isRecall, LarkChatWindowMsgListAdapter.onItemShineAnimListener listener);
        void showPhotoPreview(View view, List<PhotoItem> photos, int position, boolean isBottomSheet);
        void onActivityResultHandled(int requestCode, int resultCode, Intent data);
        void showNetworkError();
        /**
         * Takes a different set of header values from IModel.Delegate.onChatHeaderChanged:
         * MoreItemsLayoutParams and isSlideEnable here, the name-editing flags there. The
         * presenter therefore has to build these arguments rather than pass them straight through.
         */
        void updateChatHeader(Chat chat, ChatChatter chatter, ChatChatter hiddenChatter, String unalias, MoreItemsLayoutParams params, boolean isSlideEnable);
        void showChatterCard(Chatter chatter);
        void showNewMessageCount(int newMessageCount);
        void applyFeatureGating(ChatWindowFeatureGating featureGating);
        void hideLoading();
        void hideEmptyView();
        void setUIItems(List<AbsUIItem> uiItems);
        void setUIItemsWithInfo(List<AbsUIItem> uiItems, MessageInfo currentInfo);
        void setChatBackground(Drawable drawable);
        void updateUIItem(AbsUIItem uiItem, MessageInfo info);
        void showTitleWithSubtitle(String firstName, String secondName, String currentInfo);
        void showWarning(String text);
        void removeMessages(List<Message> messages);
        void onResume();
        void removeUIItems(List<AbsUIItem> messages);
        void showKeyboard();
        void showLoadMore();
        /**
         * This and the other boolean queries (isViewActive, isKeyboardShown, isMultiSelectShown,
         * isLoadingMore) let the presenter read the view's current state synchronously before it
         * decides what to do.
         */
        boolean isAtBottom();
        void showMultiSelect();
        void hideMultiSelect();
        void showChatterTip(Chatter chatter);
        void showHint(String hint);
        boolean isMultiSelectShown();
        void onPause();
        void refreshView();
        void showStickers(List<Sticker> stickers);
        boolean isViewActive();
        boolean isKeyboardShown();
        void onStart();
        void showError(ErrorResult result);
        void showTitle(String title);
        void showChatterAlias(Chatter chatter, String alias);
        void showFab();
        void hideKeyboard();
        boolean isLoadingMore();
        void hideLoadMore();
        /**
         * The reply target is kept on the view side: the presenter reads the parent and root ids
         * from here, and clearReplyState resets them.
         */
        ReplyParentAndRootIds getReplyParentAndRootIds();
        void onDestroy();
        void hideNetworkError();

        /** What the view asks of the presenter. */
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            /**
             * Reaction kinds change type along the way: a String here, an int in toggleReaction,
             * and a Reaction.ReactionType in IModel.toggleReaction, so each hop converts.
             */
            void onReactionsUpdated(String messageId, String reactionType);
            /**
             * These two are the view-facing counterparts of IModel.hasMoreNewer and
             * IModel.hasMoreHistory and decide whether further paging is requested.
             */
            boolean hasMoreNewerMessages();
            boolean hasMoreHistoryMessages();
            void batchUpdateMessages(List<MessageInfo> MessageInfos);
            /**
             * The paging calls take no callback here, while IModel.loadPrePageMessages and
             * IModel.loadNextPageMessages take an IGetDataCallback. The new rows come back to the
             * view through whatever callback the presenter supplies.
             */
            void loadPrePageMessages();
            void loadNextPageMessages();
            /**
             * The model's send methods (sendPostMessage, sendTextMessage, sendStickerMessage) take
             * root and parent ids first and no chat id at all. The arguments here must be
             * rearranged, not passed in order.
             */
            void sendPost(String chatId, String parentId, RichText richText, String rootId, String title);
            /**
             * Has no rootId, although IModel.sendTextMessage expects one as its first argument, so
             * the presenter has to supply it from elsewhere.
             */
            void sendText(String content, RichText richText, String chatId, String parentId);
            void sendSticker(StickerFileInfo info, String chatId, String parentId);
            void refreshMessage(String messageId);
            void burnMessage(String messageId);
            /**
             * Takes a Message rather than a path, so the message passed here can be the one
             * createRecording returned synchronously for the same recording.
             */
            void sendAudio(Message message, String chatId, String parentId, int length);
            Message createRecording(String chatId, String parentId, String rootId, String recordingFilePath);
            void sendJournalLogs();
            void sendPhotos(List<Photo> photos, String chatId, String parentId);
            void sendFiles(List<File> files);
            void loadOnCallInfo(IGetDataCallback getDataCallback);
            void loadDrafts(String parentId);
            void unfoldMessage(String messageId);
            /**
             * Both this and onWithdrawFailed carry the MessageUIItem, so a failed recall can be
             * reported against the same row that started it.
             */
            void recallMessage(MessageUIItem item, String messageId);
            void onWithdrawFailed(MessageUIItem item, ErrorResult error);
            void sendBatchText(String content, String chatId, List<String> ids);
            void loadReplyInfo(String messageId, int position);
            /**
             * Unlike sendImageFiles, this takes no chat or parent id. IModel.sendImageFiles needs
             * root and parent ids, and IModel.loadImages takes the list with a single flag.
             */
            void sendImages(List<String> images, boolean isOrigin);
            void sendImageFiles(List<String> images, boolean isOrigin, String chatId, String parentId);
            void resendMessage(MessageInfo messageInfo);
            void saveDraft(String chatId, String parentId, RichText richText, String rootId, RichText replyRichText);
            /**
             * Pairs with IModel.loadMessagesAroundPosition, which returns rows through a callback.
             * When highlight is set, the listener can be forwarded to IView.startItemShineAnim for
             * the target position.
             */
            void loadMessagesAround(int position, boolean highlight, LarkChatWindowMsgListAdapter.onItemShineAnimListener listener);
            void addToFavorites(List<String> fids);
            void addStickerFromMessage(String messageId);
            void hidePreview(String messageId);
            void toggleReaction(String messageId, int reactionType);
            void openRedPacket(Activity activity, MessageInfo messageInfo);
            void openRedPacketSystem(Activity activity, boolean fromMe, String chatId, String contentJson);
            void retryMessage(MessageInfo messageInfo);
            void deleteMessage(MessageInfo messageInfo);
            void onVideoCallClicked(SystemContent content);
            void onVoipClicked(SystemContent content);
            void loadChatterInfo();
            /**
             * Previews a single PhotoItem, whereas IView.showPhotoPreview receives a whole list
             * plus the starting position.
             */
            void showPhotoPreview(View anchorView, PhotoItem photoItem, boolean isFromDownload);
            void combineFavorites(List<String> fids);
            void fetchMessages(List<String> fids);
            void createP2pChat(List<String> selectedIds, List<String> messages);
            void createGroupWithPerms(List<String> selectedIds, List<String> messages, HashMap<String, DocPermPair.PermType> permissions);
            void setDocPermission(MessageInfo messageInfo, DocPermPair.PermType type);
            void makeCall(Activity activity, String phone);
            void reloadChatterInfo();
            void sendVoteAction(String messageId, String action, Map<String, String> payload);
            /**
             * The arguments do not line up by name with IModel.sendVoteActionWithCallback: this
             * one starts with templateVersion, while the model's starts with messageId followed by
             * actionType.
             */
            void sendVoteActionWithCallback(String templateVersion, String messageId, Map<String, String> payload);
            /**
             * The offset has no counterpart in IModel.updateReadPosition, which takes only the
             * chat id and a single read position.
             */
            void updateReadPosition(String chatId, int maxReadPosition, int offset);
            void translateMessage(View anchorView, MessageInfo info);
            void submitTranslateFeedback(String messageId, TranslateFeedback feedback);
            void markSideMenuGuideShown();
            void replyMessage(MessageInfo messageInfo, boolean isReEdit, String replyTitle, String replyId, RichText richText, String title, RichText text);
            void refreshDocStatus(String permMeta);
        }
    }

    /**
     * Changes the presenter must react to come back through the Delegate handed to setDelegate,
     * not through return values.
     */
    interface IModel extends com.ss.android.mvp.IModel {
        void setDelegate(Delegate delegate);

        void checkChatValid();
        void resumePushes();
        void pausePushes();
        /**
         * Together with loadInitialMessages and fetchChatMessages, this is part of the first load.
         * fetchChatMessages reports through IFetchDataCallback rather than IGetDataCallback, so a
         * single call can deliver local rows, then server rows with a new-message tip, or an
         * error.
         */
        int getInitialPosition();
        void loadInitialMessages(IGetDataCallback<List<AbsUIItem>> callback);
        void fetchChatMessages(IFetchDataCallback callback);
        ChatChatter getChatPartner();
        Chat getChat();
        void jumpToLastMessage();
        boolean isVoipEnabled();
        void loadAllItems(ArrayList<String> image, String chatIdString, IGetDataCallback<List<AbsUIItem>> callback);
        void loadImages(List<String> imageFilePathList, boolean source);
        void loadPartnerProfile(IGetDataCallback<String> callback);
        boolean canManageGroup();
        boolean hasNewerMessages();
        void loadMessagesAroundPosition(int position, IGetDataCallback<List<AbsUIItem>> callback);
        void checkSideMenuGuide(IGetDataCallback<String> disposableGetDataCallback);
        void loadPinnedMessages(IGetDataCallback<List<Message>> callback);
        boolean isFromSearch();
        List<MessageInfo> getMessagesByIds(List<String> messageIds);
        boolean hasMoreNewer();
        boolean hasMoreHistory();
        void batchUpdateMessages(List<MessageInfo> list);
        void loadPrePageMessages(IGetDataCallback<List<AbsUIItem>> callback);
        void loadNextPageMessages(IGetDataCallback<List<AbsUIItem>> callback);
        void sendPostMessage(String rootPosition, String parentPosition, String postTitle, String messageText, RichText postContent);
        void sendTextMessage(String rootPosition, String parentPosition, String messageText, RichText imageText);
        void sendStickerMessage(String rootPosition, String parentPosition, StickerFileInfo sticker);
        void refreshMessage(String messageId);
        void onMessageBurned(String messageId);
        /**
         * Needs the same clientMessageId that createRecordingMessage was given, plus the
         * destination path and the duration in the int passed by Delegate.sendAudio.
         */
        void sendAudioMessage(Message message, String destPath, String clientMessageId, int duration);
        Message createRecordingMessage(String rootPosition, String parentPosition, String voicePath, String clientMessageId);
        void sendJournalLogs(IGetDataCallback<Void> callback);
        void sendVideoMessages(List<Photo> videoMessages, String rootId, String parentId);
        void sendFiles(List<File> files);
        void loadOnCallInfo(IGetDataCallback callback);
        /**
         * Returns drafts synchronously for a chat id, while Delegate.loadDrafts is keyed by
         * parentId and returns nothing, so the presenter bridges the two.
         */
        ChatDrafts getChatDrafts(String chatIdx);
        void unfoldMessage(String cid);
        void onMessageRecalled(String messageId);
        void sendBatchText(String rootId, String parentId, List<String> textList);
        void loadReplyInfo(String messageId, IGetDataCallback<ReplyInfo> callback);
        void sendImageFiles(List<String> imageFilePathList, boolean isOriginal, String rootId, String parentId);
        void resendMessage(String messageId);
        /**
         * Parameter order differs from Delegate.saveDraft: parentId comes first here, then the
         * chat id, then the texts.
         */
        void saveDraft(String parentId, String chatIdParam, RichText messageText, String postTitle, RichText postContent);
        void updateChatPermissions(List<String> addChatIds, List<String> removeChatIds, HashMap<String, DocPermPair.PermType> permTypes, IGetDataCallback<Chat> callback);
        boolean isPositionVisible(int position);
        void loadFavoriteMessages(List<String> messageIds, UIGetDataCallback<Boolean> callback);
        void addStickerFromMessage(String messageId, UIGetDataCallback<List<Sticker>> callback);
        void deleteUrlPreview(String messageId, UIGetDataCallback<MessageInfo> callback);
        /**
         * Answers through IReactionActionCallback, which reports either an addition or a removal
         * together with the affected row.
         */
        void toggleReaction(String messageId, Reaction.ReactionType reactionTypeObj, IReactionActionCallback callback);
        void deleteMessage(String messageId);
        String getCurrentUserId();
        boolean isCallAvailable();
        List<ImageSet> getImageSets();
        void checkFavorite(List<String> favoriteIds, UIGetDataCallback<List<FavoriteMessageInfo>> callback);
        void fetchMessages(List<String> messageIdList, UIGetDataCallback<Map<String, Message>> callback);
        void refreshMessages(Set<String> messageIds);
        void setDocPermission(MessageInfo info, DocPermPair.PermType permType);
        void sendVoteAction(String messageId, String actionType, Map<String, String> actionValue);
        void sendVoteActionWithCallback(String messageId, String actionType, Map<String, String> actionValue);
        void updateReadPosition(String messageChatId, int readPosition);
        void translateMessage(MessageInfo info, IGetDataCallback<Map<String, TranslateState>> callback);
        /**
         * A counter kept on the model that the presenter both reads and writes through
         * setTranslateTimes.
         */
        int getTranslateTimes();
        void setTranslateTimes(int translateTimes);
        void submitTranslateFeedback(String messageId, TranslateFeedback feedback, IGetDataCallback<Boolean> disposableGetDataCallback);
        void markSideMenuGuideShown();
        void getReplyInfo(MessageInfo messageInfo, IGetDataCallback<ReplyInfo> callback);
        void refreshDocStatus(String chatId);
        void sendNutFiles(List<NutFileInfo> files);
        void sendUrgent(String messageId, List<String> chatIds, int status);

        /** What the model tells the presenter. */
        interface Delegate {
            /**
             * Carries more than the view's updateChatHeader accepts, including whether the name is
             * editable, whether it was allocated by an operator, and whether a nickname should be
             * mentioned.
             */
            void onChatHeaderChanged(Chat chat, ChatChatter chatPartner, ChatChatter oneOnOnePartner, String alias, boolean isNameEditable, boolean isNameAllocatedByOp, boolean needAtNickName);
            void onChatBackgroundChanged(Drawable background);
            void onFeatureGatingChanged(ChatWindowFeatureGating gating);
            /**
             * Mirrors OnProcessMessageListener: the Updated form adds the new message's info, the
             * Changed form carries rows only, matching IView.setUIItemsWithInfo and
             * IView.setUIItems.
             */
            void onUIItemsUpdated(List<AbsUIItem> UIItems, MessageInfo newMsg);
            void onUIItemsChanged(List<AbsUIItem> UIItems);
            /**
             * Despite the similar names, onNewMessageCountChanged carries a count and
             * onNewMessageCountUpdated carries a highest position; the two ints are different
             * quantities.
             */
            void onNewMessageCountChanged(int newCount);
            void onNewMessageCountUpdated(int highestPosition);
            void onChatChanged(Chat chat);
            void onUnreadCountChanged(int unread);
            void onTitleChanged(String title);
            void onImageChanged(Image image);
            void onReset();
            void onSubtitleChanged(String subTitle);
            void onStickersChanged(List<Sticker> stickers);
            void onFirstMessageSent(MessageInfo messageInfo);
            void onChatterAvatarChanged(Chatter chatter);
            void onPlaceholderChanged(String placeholder);
            void onChatterTipChanged(Chatter chatterTip);
            void onOncallStateChanged(ChatChatter partner);
            void onMessageItemChanged(MessageUIItem uiItem);
            void onDownloadFailed();
            void onMobileNetworkSwitched(boolean isDownloading);
            void onViewStart();
            void onRefreshingChanged(boolean isRefreshing);
        }
    }

    /** The answer to adding or removing a reaction. */
    interface IReactionActionCallback {
        /**
         * Both answers carry the row together with the reaction, so the receiver knows which
         * MessageUIItem to redraw without looking it up by message id.
         */
        void onReactionAdded(MessageUIItem item, Reaction reaction);

        void onReactionRemoved(MessageUIItem item, Reaction reaction);
    }

    /** Told by a message action what it added to or changed in the list. */
    interface OnProcessMessageListener {
        /**
         * newMessageInfo identifies the message that produced the added rows, which the
         * change-only form below lacks.
         */
        void onItemsAdded(List<AbsUIItem> add, MessageInfo newMessageInfo);

        void onItemsChanged(List<AbsUIItem> change);
    }
}
