/*
 * Abstract chat-screen model that turns UI requests into calls on module services and reports
 * results back through caller callbacks or the registered delegate. Subclasses supply photo
 * upload, handling of a resolved image file and handling of a ding status; sendPhotos,
 * forwardMessages and sendImages feed into those hooks. Rx subscriptions from loadStickers and
 * forwardMessages go into one CompositeDisposable, and push listeners are registered in startPush.
 * onDestroy unregisters the listeners and disposes the subscriptions, so the model is not meant
 * for reuse after that.
 */
package com.ss.android.lark.chatbase.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.service.IReactionService;
import com.ss.android.lark.chat.service.impl.PostService;
import com.ss.android.lark.chat.service.impl.ReactionService;
import com.ss.android.lark.chat.service.impl.statistics.MessageHitPoint;
import com.ss.android.lark.chatbase.IChatModel;
import com.ss.android.lark.ding.entity.DingStatus;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.ding.service.IDingService;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.IDocService;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.doc.entity.DocPermission;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.favorite.service.IFavoriteModule;
import com.ss.android.lark.favorite.service.IFavoriteService;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.service.ImageFileInfo;
import com.ss.android.lark.image.service.OnImageReadyListener;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.annotation.BindModule;
import com.ss.android.lark.module.api.ModuleBinder;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.buzz.BuzzHitPoint;
import com.ss.android.lark.statistics.doc.DocHitPoint;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.sticker.service.IStickerService;
import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.rxjava.ReportErrorConsumer;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * D is the delegate type; delegate stays null until registerDelegate, and every delegate call
 * below is guarded by a null check.
 */
public abstract class BaseChatModel<Value, D extends IChatModel.Delegate> extends BaseModel implements IChatModel<Value, D> {
    /**
     * volatile makes a replaced chat or chatter visible to the io and main threads that the Rx
     * callbacks run on.
     */
    protected volatile Chat chat;
    protected volatile Chatter chatter;
    // 用于在destroy的时候释放Rxjava订阅
    protected final CompositeDisposable disposables;
    @BindModule(module = IChatModule.class)
    IChatService chatService;
    @BindModule(module = IImageModule.class)
    IImageModule imageModule;
    @BindModule(module = IChatModule.class)
    IChatterService chatterService;
    protected D delegate;
    @BindModule(module = IDingModule.class)
    IDingService dingService;
    @BindModule(module = IDocModule.class)
    IDocService docService;
    @BindModule(module = IStickerModule.class)
    IStickerService stickerService;
    @BindModule(module = IFavoriteModule.class)
    IFavoriteService favoriteService;

    /**
     * Not module-bound; the constructor takes the ReactionService singleton.
     */
    IReactionService reactionService;
    /**
     * Null until startPush runs, which is why onDestroy checks it.
     */
    private PushAnnotationCollector mPushAnnotationCollector;

    public BaseChatModel(Chat chat, Chatter chatter) {
        this.chat = chat;
        this.chatter = chatter;
        disposables = new CompositeDisposable();
        // Module binding runs after chat, chatter and disposables are set and before
        // reactionService, so the request methods below rely on construction having finished.
        ModuleBinder.bindWithHierarchy(this, true);
        reactionService = ReactionService.getInstance();
    }

    @Override
    public void startPush() {
        super.startPush();
        mPushAnnotationCollector = new PushAnnotationCollector(this);
        mPushAnnotationCollector.registerAnnotatedListeners();
    }

    @Override
    public void registerDelegate(D d) {
        this.delegate = d;
    }

    @Override
    public void loadChatter(final IGetDataCallback<Chatter> callback) {
        // The caller's callback is wrapped by the callback manager before it is handed to the
        // chatter service.
        chatterService.fetchCurrentChatter(getCallbackManager().wrapCallback(callback));
    }

    @Override
    public void loadStickers(final IGetDataCallback<List<Sticker>> callback) {
        // getStickers runs on the io scheduler and the list is delivered on the main thread.
        // Anything it throws reaches the error consumer, which wraps the throwable and its message
        // into an ErrorResult. The subscription is kept in disposables so onDestroy stops
        // delivery.
        disposables.add(Observable.create(new ObservableOnSubscribe<List<Sticker>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Sticker>> e) throws Exception {
                List<Sticker> stickers = stickerService.getStickers();
                e.onNext(stickers);
            }
        }).subscribeOn(LarkRxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Sticker>>() {
            @Override
            public void accept(List<Sticker> stickers) throws Exception {
                callback.onSuccess(stickers);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.onError(new ErrorResult(throwable.getMessage(), new Exception(throwable)));
            }
        }));
    }

    /**
     * Called by sendPhotos through RxScheduledExecutor.justInIO, with only the first photo of the
     * list.
     */
    protected abstract void uploadPhoto(Photo photo, String originText, String thread);

    /**
     * Called from forwardMessages' consumer, on the main thread, for each resolved file whose path
     * is a supported image.
     */
    protected abstract void onImageFileReady(ImageFileInfo imgInfo, final String originText, final String thread);

    @Override
    public Message createMessage(String chatId, String originText, String thread, String sendName) {
        // Base implementation returns null unless a subclass overrides it.
        return null;
    }

    public void sendFile(final File file) {

    }

    @Override
    public void sendImages(final String chatId, final ArrayList<String> imageUrls, final int isUrgentSms) {
        IGetDataCallback<DingStatus> callback = new IGetDataCallback<DingStatus>() {

            @Override
            public void onSuccess(DingStatus dingStatus) {
                onDingStatus(chatId, dingStatus, true);
            }

            @Override
            public void onError(ErrorResult result) {
                if (delegate != null) {
                    delegate.onLinkClick(UIUtils.getString(CommonConstants.getAppContext(), R.string.Lark_Legacy_ChatViewSenddingFailed));
                }
            }
        };
        dingService.createUrgent(chatId, imageUrls, isUrgentSms, getCallbackManager().wrapCallback(callback));
        BuzzHitPoint.Companion.reportBuzzCreate();
    }

    /**
     * Subclass hook; sendImages passes true for showLoadingView.
     */
    protected abstract void onDingStatus(final String chatId, final DingStatus dingStatus, final boolean showLoadingView);

    @Override
    public void markMessagesRead(@NonNull List<String> messageIds, boolean original) {
        // Asks PostService to load images for the given ids, with original choosing the quality.
        // Each loaded image goes to delegate.onImageClick. The error path shows the upload-failure
        // text and also calls onReady, so the delegate is released the same way the ready listener
        // below releases it.
        PostService.getInstance().loadImages(messageIds, original, getCallbackManager().wrapCallback(new UIGetDataCallback<Image>(new IGetDataCallback<Image>() {
            @Override
            public void onSuccess(Image image) {
                if (delegate != null) {
                    delegate.onImageClick(image);
                }
            }

            @Override
            public void onError(ErrorResult result) {
                if (delegate != null) {
                    delegate.onLinkClick(UIHelper.getString(R.string.Lark_Legacy_FailedToUploadTheImage));
                    delegate.onReady();
                }
            }
        })), new OnImageReadyListener() {
            @Override
            public void onReady() {
                if (delegate != null) {
                    delegate.onReady();
                }
            }
        });
    }

    @Override
    public void updateMessageStatus(String id, int status) {
        // Passes id and status to chatService.updateChatStatus with a null callback, so the caller
        // gets no result.
        chatService.updateChatStatus(id, status, null);
    }

    @Override
    public void updateDocPermission(final MessageInfo messageInfo, final DocPermPair.PermType permType, final IGetDataCallback<MessageInfo> callback) {
        String id = messageInfo.getMessage().getId();
        List<DocPermPair> permPairList = new ArrayList<>();
        // A one-element request: the message id paired with the chosen permission type.
        permPairList.add(new DocPermPair(id, permType));
        docService.updateDocPerms(permPairList, new UIGetDataCallback<List<String>>(new IGetDataCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> strings) {
                // 只有选中的权限标记为已设置
                for (DocPermission permission : messageInfo.getDocResult().getDocCard().getPermissions()) {
                    permission.setIsSet(permission.getPermCode() == permType.getNumber());
                }

                callback.onSuccess(messageInfo);

                // The hit point receives true only for EDIT.
                DocHitPoint.Companion.sendPermissionChangeHitPoint(permType == DocPermPair.PermType.EDIT);
            }

            @Override
            public void onError(ErrorResult result) {
                callback.onError(result);
            }
        }));
    }

    @Override
    public void forwardMessages(@NonNull final List<String> messageIds, final boolean isOrigin, String folderId, String comment) {

        // A null or empty folderId or comment becomes "", so onImageFileReady never gets null text
        // or thread.
        final String originText = TextUtils.isEmpty(folderId) ? "" : folderId;
        final String thread = TextUtils.isEmpty(comment) ? "" : comment;
        // Each id becomes an Observable that resolves its ImageFileInfo through imageModule and
        // completes. flatMap merges them, so results can arrive in any order. One failure ends the
        // whole stream, and ids not yet delivered are dropped.
        disposables.add(Observable.fromIterable(messageIds).flatMap(new Function<String, ObservableSource<ImageFileInfo>>() {
            @Override
            public ObservableSource<ImageFileInfo> apply(final String s) throws Exception {
                return Observable.create(new ObservableOnSubscribe<ImageFileInfo>() {
                    @Override
                    public void subscribe(final ObservableEmitter<ImageFileInfo> e) throws Exception {
                        imageModule.getImageFileInfo(CommonConstants.getAppContext(), s, isOrigin, new IGetDataCallback<ImageFileInfo>() {
                            @Override
                            public void onSuccess(ImageFileInfo imageFileInfo) {
                                e.onNext(imageFileInfo);
                                e.onComplete();
                            }

                            @Override
                            public void onError(ErrorResult result) {
                                // ErrorResult is passed as the Throwable the emitter requires.
                                e.onError(result);
                            }
                        });
                    }
                });
            }
        }).subscribeOn(LarkRxSchedulers.io())
                .observeOn(LarkRxSchedulers.mainThread()).subscribe(new Consumer<ImageFileInfo>() {
            @Override
            public void accept(ImageFileInfo imageFileInfo) throws Exception {

                // An empty path gives a toast and a log with no upload. A path that
                // ImageUtils.isSupportedImage(path, true) accepts goes to onImageFileReady. Any
                // other file goes to sendFile.
                String originPath = imageFileInfo.getPath();
                if (TextUtils.isEmpty(originPath)) {
                    UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_Legacy_UploadImageFail);
                    Log.e("图片路径为空，没有开始上传");
                } else if (ImageUtils.isSupportedImage(originPath, true)) {
                    onImageFileReady(imageFileInfo, originText, thread);
                } else {
                    sendFile(new File(originPath));
                }

            }
        }, new ReportErrorConsumer() {
            @Override
            public void error(Throwable t) throws Exception {
                // Shows the photo-send-failure text through the delegate, if one is set, and logs.
                // It runs once for the whole batch because the stream stops at the first error.
                if (delegate != null) {
                    delegate.onLinkClick(UIHelper.getString(R.string.Lark_Legacy_PhotoSendFail));
                }
                Log.e("图片解失败，没有开始上传");
            }
        }));
    }

    @Override
    public void sendPhotos(List<Photo> photoFiles, String originText, String threadId) {
        // A null or empty list does nothing. Otherwise only the element at index 0 is uploaded,
        // and the rest are ignored.
        if (CollectionUtils.isEmpty(photoFiles)) {
            return;
        }
        final Photo photo = photoFiles.get(0);
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                uploadPhoto(photo, originText, threadId);
            }
        });
    }

    @Override
    public void sendMessage(Message message, String chatId) {
        // Creates a reaction for the message id in chatId on the io scheduler. The subscription
        // has no observer and is not added to disposables, so no result reaches the caller and
        // onDestroy does not cancel it. The hit point is reported with the message type and
        // "quick_append".
        reactionService.createReaction(message.getId(), chatId).subscribeOn(LarkRxSchedulers.io()).subscribe();
        MessageHitPoint.Companion.reportReaction(message.getType().toString(), chatId, "quick_append");
    }

    @Override
    public void saveDraft(String chatId, String draft) {
        // Deletes a reaction with chatId and draft as its two arguments, fire-and-forget like
        // sendMessage.
        reactionService.deleteReaction(chatId, draft).subscribeOn(LarkRxSchedulers.io()).subscribe();
    }

    @Override
    public void onDestroy() {
        // Order: base teardown first, then push listeners (only if startPush created the
        // collector), then all tracked Rx subscriptions.
        super.onDestroy();
        if (mPushAnnotationCollector != null) {
            mPushAnnotationCollector.unregisterListeners();
        }
        disposables.dispose();
    }

    @Override
    public void collectMessages(List<String> messageIds, IGetDataCallback<List<FavoriteMessageInfo>> callback) {
        // A null or empty id list returns before any request, so the callback gets neither
        // onSuccess nor onError.
        if (messageIds == null || messageIds.size() <=0) return;
        IGetDataCallback<List<FavoriteMessageInfo>> innerCallback = new IGetDataCallback<List<FavoriteMessageInfo>>() {
            @Override
            public void onSuccess(List<FavoriteMessageInfo> messageInfos) {

                // A null callback is allowed; results are then dropped.
                if (callback != null) {
                    callback.onSuccess(messageInfos);
                }

            }

            @Override
            public void onError(ErrorResult result) {
                if (callback != null) {
                    callback.onError(result);
                }
            }
        };
        // The inner callback is wrapped by the callback manager before the favorite service gets
        // it.
        favoriteService.createFavorites(messageIds,getCallbackManager().wrapCallback(innerCallback));
    }
}
