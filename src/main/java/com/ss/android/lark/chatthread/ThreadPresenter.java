/*
 * Drives the thread screen by sitting between an IThreadModle and an IThreadView. The constructor
 * registers a ModelDelegate on the model and a ThreadViewViewDelegate on the view, so model events
 * turn into view updates and view actions turn into model calls. create() then starts three loads
 * in order: the chatter name for the title, the stickers plus the keyboard's more-items layout,
 * and a page of messages. Each load pushes its result to the view or logs its error. Most
 * view-delegate methods forward one call to one model method, and a few add checks or map a
 * callback outcome to a hint.
 */
package com.ss.android.lark.chatthread;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chat.utils.PhotoUtils;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.sticker.service.StickerFileInfo;
import com.ss.android.lark.translate.service.TranslateFeedback;
import com.ss.android.lark.translate.service.TranslateState;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.MoreItemsLayoutParams;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.recyclerview.PagedList;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThreadPresenter extends BasePresenter<IThreadContract.IThreadModle, IThreadContract.IThreadView> {


    /**
     * Returns a new ThreadViewViewDelegate on each call, separate from the instance the
     * constructor hands to the view. The delegate has no fields of its own, so every instance
     * forwards to the same model and view.
     */
    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return createViewDelegate();
    }

    /**
     * Both delegates are wired here, before create() starts any load, so a model callback fired
     * during loading already has a ModelDelegate to land on.
     */
    public ThreadPresenter(IThreadContract.IThreadView view, IThreadContract.IThreadModle model) {
        super(model, view);
        ((IThreadContract.IThreadModle) getModel()).registerDelegate(new ModelDelegate());
        ((IThreadContract.IThreadView) getView()).setViewDelegate(createViewDelegate());
    }

    /**
     * super.create() runs first, then the three loads are started one after another. Each reports
     * through its own callback, so an error in one is only logged and does not keep the later
     * loads from being started.
     */
    @Override
    public void create() {
        super.create();
        loadChatterName();
        loadStickers();
        loadMessages();
    }

    protected final ThreadViewViewDelegate createViewDelegate() {
        return new ThreadViewViewDelegate();
    }

    /**
     * Sets the screen title to the loaded chatter's display name under the NAME rule. On error the
     * title is left as it was and the message is logged at debug level.
     */
    private void loadChatterName() {
        ((IThreadContract.IThreadModle) getModel()).loadChatter(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter data) {
                ((IThreadContract.IThreadView) getView()).setTitle(ChatterNameUtil.getDisplayName(data, IChatterNameService.NameDisplayRule.NAME));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.d("ThreadPresenter", errorResult.getErrorMsg());
            }
        });
    }

    /**
     * Besides requesting stickers, this also configures the keyboard's more-items panel; that part
     * runs right away, not inside the sticker callback.
     */
    private void loadStickers() {
        ((IThreadContract.IThreadModle) getModel()).loadStickers(new IGetDataCallback<List<Sticker>>() {
            @Override
            public void onSuccess(List<Sticker> data) {
                ((IThreadContract.IThreadView) getView()).showStickers(data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.d("ThreadPresenter", errorResult.getErrorMsg());
            }
        });

        // The first and second items are always hidden, and tenant-only items show only when the
        // chat is not cross-tenant. For example, isCrossTenant() true gives
        // showTenantOnlyItems(false). getChat() is dereferenced with no null check, so it must
        // return a chat here.
        MoreItemsLayoutParams params = new MoreItemsLayoutParams()
                .showFirstItem(false)
                .showSecondItem(false)
                .showTenantOnlyItems(!((IThreadContract.IThreadModle) getModel()).getChat().isCrossTenant());
        getView().setMoreItemsLayout(params);


    }

    /**
     * Hands the loaded page to showMessages through a raw List cast, so the PagedList object
     * itself is what the view receives. A failure is only logged with Log.e.
     */
    private void loadMessages() {
        ((IThreadContract.IThreadModle) getModel()).loadMessagePage(new IGetDataCallback<PagedList<String, MessageInfo>>() {
            @Override
            public void onSuccess(PagedList<String, MessageInfo> data) {
                ((IThreadContract.IThreadView) getView()).showMessages((List<MessageInfo>) (List) data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("加载thread数据失败" + errorResult.getErrorMsg());
            }

        });

    }

    /**
     * Forwards the chat id, file paths and maxSize unchanged to the model's sendImages, without
     * the emptiness and format checks that checkAndSendImages applies.
     */
    public void sendPhotos(String chatId, ArrayList<String> paths, int maxSize) {
        ((IThreadContract.IThreadModle) getModel()).sendImages(chatId, paths, maxSize);
    }

    public void sendImages(List<String> paths) {
        ((IThreadContract.IThreadModle) getModel()).deleteMessages(paths);
    }

    /**
     * Guard behind the view delegate's markMessagesRead. Null or empty paths do nothing. If
     * ImageUtils rejects the list for the given original flag, a toast is shown and nothing is
     * passed on. Only a non-empty, supported list reaches the model.
     */
    private void checkAndSendImages(@Nullable List<String> paths, boolean original) {
        if (CollectionUtils.isEmpty(paths)) {
            return;
        }
        if (!ImageUtils.isSupportedImage(paths, original)) {
            UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_Legacy_UnsupportedImage);
            return;
        }
        ((IThreadContract.IThreadModle) getModel()).markMessagesRead(paths, original);

    }

    /**
     * Finds the tapped photo's index with PhotoUtils.indexOfPhoto and opens the preview at that
     * index. The same list, anchor view and original flag are passed through unchanged.
     */
    private void openPhotoPreview(View view, PhotoItem current, List<PhotoItem> photos, boolean original) {
        int position = PhotoUtils.indexOfPhoto(photos, current);
        ((IThreadContract.IThreadView) getView()).showPhotoPreview(position, photos, view, original);
    }


    /**
     * Turns model events into view calls; the private constructor means only this presenter
     * creates it.
     */
    class ModelDelegate implements IThreadContract.IThreadModle.Delegate {

        private ModelDelegate() {
        }

        @Override
        public void onThreadLoaded(Chat chat, Chatter chatter, MessageInfo message) {
            ((IThreadContract.IThreadView) getView()).showThreadInfo(chat, chatter, message);
        }

        @Override
        public void onImageClick(Image image) {
            ((IThreadContract.IThreadView) getView()).showImage(image);
        }

        @Override
        public void onReady() {
            ((IThreadContract.IThreadView) getView()).scrollToBottom();
            ((IThreadContract.IThreadView) getView()).showLoading();
        }

        /**
         * The link text is shown as a hint inside a Runnable posted with UICallbackExecutor, so
         * the hint appears when that Runnable runs rather than synchronously within onLinkClick.
         */
        @Override
        public void onLinkClick(final String link) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IThreadContract.IThreadView) getView()).showHint(link);
                }
            });
        }

    }

    /**
     * Handles view events. Most methods pass their arguments straight to one model method, and
     * several pair a model call with a callback that turns the outcome into a hint on the view.
     */
    class ThreadViewViewDelegate implements IThreadContract.IThreadView.Delegate {

        private ThreadViewViewDelegate() {
        }

        /**
         * An id the model does not know gives null and nothing is shown. Otherwise the message's
         * reaction list goes to the view with the caller's dataType unchanged.
         */
        @Override
        public void onReactionsClick(String messageId, String dataType) {
            MessageInfo messageInfo = ((IThreadContract.IThreadModle) getModel()).getMessageById(messageId);
            if (messageInfo != null) {
                List<ReactionInfo> reactionInfos = messageInfo.getReactionInfos();
                ((IThreadContract.IThreadView) getView()).showReactions(reactionInfos, dataType);
            }
        }

        @Override
        public void resendMessage(Message message, String chatId, String content, int contentType) {
            ((IThreadContract.IThreadModle) getModel()).resendMessage(message, chatId, content, contentType);
        }

        /**
         * Returns whatever Message the model builds; the presenter adds nothing to it.
         */
        @Override
        public Message createMessage(String chatId, String parentId, String text, String title) {
            return ((IThreadContract.IThreadModle) getModel()).createMessage(chatId, parentId, text, title);
        }

        @Override
        public void onLinkClick(String messageId) {
            ((IThreadContract.IThreadModle) getModel()).cancelSending(messageId);
        }

        /**
         * Goes through checkAndSendImages, so empty or unsupported path lists stop before the
         * model's markMessagesRead.
         */
        @Override
        public void markMessagesRead(List<String> paths, boolean original) {
            checkAndSendImages(paths, original);
        }

        @Override
        public void saveRichTextDraft(String chatId, String title, RichText content) {
            ((IThreadContract.IThreadModle) getModel()).saveRichTextDraft(chatId, title, content);
        }

        @Override
        public void editRichText(String chatId, RichText content) {
            ((IThreadContract.IThreadModle) getModel()).editRichText(chatId, content);
        }

        @Override
        public void forwardMessages(List<String> chatIds, boolean original, String text, String title) {
            ((IThreadContract.IThreadModle) getModel()).forwardMessages(chatIds, original, text, title);

        }

        /**
         * Shows the photos on the view instead of calling the model; uploadPhotos is the method
         * that passes photos to the model.
         */
        @Override
        public void sendPhotos(List<Photo> photos, String chatId, String text) {
            ((IThreadContract.IThreadView) getView()).showPhotos(photos, chatId, text);
        }

        @Override
        public void uploadPhotos(List<Photo> photos, String chatId, String maxSize) {
            ((IThreadContract.IThreadModle) getModel()).sendPhotos(photos, chatId, maxSize);
        }

        /**
         * On success the MessageInfo returned by the model is redrawn with showMessage. On error
         * only a debug log is written and no view call is made.
         */
        @Override
        public void updateDocPermission(MessageInfo messageInfo, DocPermPair.PermType newPerm) {
            ((IThreadContract.IThreadModle) getModel()).updateDocPermission(messageInfo, newPerm, new IGetDataCallback<MessageInfo>() {
                @Override
                public void onSuccess(MessageInfo data) {
                    ((IThreadContract.IThreadView) getView()).showMessage(data);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    Log.d(errorResult.getErrorMsg());
                }
            });
        }


        /**
         * Forwards the id, the type string and the extras map to updateMessageExtras in the same
         * order.
         */
        @Override
        public void onExtrasUpdate(String messageId, String messageType, Map<String, String> params) {
            ((IThreadContract.IThreadModle) getModel()).updateMessageExtras(messageId, messageType, params);
        }

        @Override
        public void onPhotoClick(View view, PhotoItem photo, List<PhotoItem> phots, boolean original) {
            openPhotoPreview(view, photo, phots, original);
        }

        @Override
        public void onUpdateMessage(MessageInfo messageInfo) {
            ((IThreadContract.IThreadModle) getModel()).updateMessage(messageInfo);
        }

        @Override
        public Chatter getCurrentChatter() {
            return ((IThreadContract.IThreadModle) getModel()).getCurrentChatter();
        }

        @Override
        public void onClearDraft(String messageId) {
            ((IThreadContract.IThreadModle) getModel()).clearDraft(messageId);
        }

        /**
         * Both outcomes end in a hint. FeedbackSucceed is shown whenever the model reports
         * success, whatever the Boolean value, and FeedbackFailed is shown on error. The callback
         * is wrapped in UIGetDataCallback before it reaches the model.
         */
        @Override
        public void onTranslateFeedback(String messageId, TranslateFeedback feedback) {
            ((IThreadContract.IThreadModle) getModel()).sendTranslateFeedback(messageId, feedback
                    , new UIGetDataCallback<Boolean>(new IGetDataCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            ((IThreadContract.IThreadView) getView()).showHint(UIHelper.getString(R.string.Lark_Legacy_FeedbackSucceed));

                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            ((IThreadContract.IThreadView) getView()).showHint(UIHelper.getString(R.string.Lark_Legacy_FeedbackFailed));
                        }
                    }));
        }


        @Override
        public void saveSticker(StickerFileInfo sticker) {
            ((IThreadContract.IThreadModle) getModel()).saveSticker(sticker);
        }

        @Override
        public void sendMessage(Message message, String chatter) {
            ((IThreadContract.IThreadModle) getModel()).sendMessage(message, chatter);
        }

        @Override
        public void saveDraft(String chatId, String content) {
            ((IThreadContract.IThreadModle) getModel()).saveDraft(chatId, content);
        }

        /**
         * Passes the ids to the model's collectMessages. Success shows the favorites hint
         * regardless of the returned list, including an empty one, and an error shows the
         * save-failed hint.
         */
        @Override
        public void deleteMessages(List<String> messageIds) {
            ((IThreadContract.IThreadModle) getModel()).collectMessages(messageIds, new UIGetDataCallback<List<FavoriteMessageInfo>>(new IGetDataCallback<List<FavoriteMessageInfo>>() {
                @Override
                public void onSuccess(List<FavoriteMessageInfo> data) {
                    ((IThreadContract.IThreadView) getView()).showHint(UIHelper.getString(R.string.Lark_Legacy_ChatViewFavorites));
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    ((IThreadContract.IThreadView) getView()).showHint(UIHelper.getString(R.string.Lark_Legacy_SaveBoxSaveFail));
                }
            }));
        }

        @Override
        public void onDeleteMessages(List<MessageInfo> list) {
            ((IThreadContract.IThreadModle) getModel()).reportVisibleMessages(list);
        }

        @Override
        public void updateMessageStatus(String messageId, int status, int errorId) {
            ((IThreadContract.IThreadModle) getModel()).updateMessageStatus(messageId, status);
        }

        @Override
        public void deleteMessage(MessageInfo messageInfo) {
            ((IThreadContract.IThreadModle) getModel()).burnMessage(messageInfo);
        }

        /**
         * Shows the error's own message when it has text. When TextUtils.isEmpty reports it null
         * or empty, the withdraw-failed string is shown instead. errorResult itself is
         * dereferenced, so it must be non-null.
         */
        @Override
        public void onError(ErrorResult errorResult) {
            if (!TextUtils.isEmpty(errorResult.getErrorMsg())) {
                ((IThreadContract.IThreadView) getView()).showHint(errorResult.getErrorMsg());
            } else {
                ((IThreadContract.IThreadView) getView()).showHint(UIHelper.getString(R.string.Lark_Legacy_WithdrawFail));

            }
        }

        /**
         * Calls the model's translateMessage. Success ignores the returned state map, and only an
         * error produces a hint. Unlike onError, that hint is the error message as is, with no
         * fallback string when it is empty.
         */
        @Override
        public void recallMessage(MessageInfo messageInfo) {
            ((IThreadContract.IThreadModle) getModel()).translateMessage(messageInfo, new UIGetDataCallback<Map<String, TranslateState>>(new IGetDataCallback<Map<String, TranslateState>>() {
                @Override
                public void onSuccess(Map<String, TranslateState> data) {
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    ((IThreadContract.IThreadView) getView()).showHint(errorResult.getErrorMsg());
                }
            }));
        }

        @Override
        public void replyToMessage(MessageInfo messageInfo) {
            ((IThreadContract.IThreadModle) getModel()).deleteMessage(messageInfo);
        }

        @Override
        public void fetchMessage(@NonNull String messageId) {
            ((IThreadContract.IThreadModle) getModel()).fetchMessage(messageId);
        }

    }


}
