/*
 * Backs one chat window. It loads pages of messages into a ChatWindowData, sends every message
 * type through the message service, and turns pushes, translation results and send outcomes into
 * MessageAction tasks whose UI-item changes reach the delegate through processListener. Push
 * handlers run on a single push thread and call dispatchMessages or dispatchMessageAction. Those
 * either run an action at once on the single process thread or queue it in messageActionBatch,
 * where filterDuplicateActions keeps one action per message id. pausePushes parks updates in
 * pendingMessages until resumePushes replays them. setDelegate must come before start, which
 * builds the window state and push handler, and destroy shuts down every executor.
 */
package com.ss.android.lark.chatwindow.model;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetContinualDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.badge.service.IBadgeModule;
import com.ss.android.lark.badge.service.IBadgeService;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.dto.message.PostMessageParams;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageIdentity;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.MessageUrlPreview;
import com.ss.android.lark.chat.entity.message.Pin;
import com.ss.android.lark.chat.entity.message.SendStatus;
import com.ss.android.lark.chat.entity.message.content.AudioContent;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chat.entity.message.content.FileState;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chat.entity.message.content.SystemContent;
import com.ss.android.lark.chat.entity.message.content.SystemContentChatterExtra;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.entity.reaction.Reaction;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextUtil;
import com.ss.android.lark.chat.entity.translate.TranslateInfo;
import com.ss.android.lark.chat.service.ICardService;
import com.ss.android.lark.chat.service.IInnerMessageService;
import com.ss.android.lark.chat.service.IReactionService;
import com.ss.android.lark.chat.service.ISendMessageBegin;
import com.ss.android.lark.chat.service.InnerChatService;
import com.ss.android.lark.chat.service.InnerChatterService;
import com.ss.android.lark.chat.service.dto.card.CardActionMethodType;
import com.ss.android.lark.chat.service.dto.card.CardActionUrl;
import com.ss.android.lark.chat.service.dto.card.PutVoteActionResult;
import com.ss.android.lark.chat.service.dto.message.params.AudioMessageParams;
import com.ss.android.lark.chat.service.dto.message.params.FileMessageParams;
import com.ss.android.lark.chat.service.dto.message.params.ImageMessageParams;
import com.ss.android.lark.chat.service.dto.message.params.MediaMessageParams;
import com.ss.android.lark.chat.service.dto.message.params.StickerMessageParams;
import com.ss.android.lark.chat.service.impl.CardService;
import com.ss.android.lark.chat.service.impl.ChatService;
import com.ss.android.lark.chat.service.impl.ChatterService;
import com.ss.android.lark.chat.service.impl.MessageService;
import com.ss.android.lark.chat.service.impl.MonitorMessageSendCallback;
import com.ss.android.lark.chat.service.impl.PostService;
import com.ss.android.lark.chat.service.impl.ReactionService;
import com.ss.android.lark.chat.utils.ChatUtils;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chat.utils.MessageInfoUtils;
import com.ss.android.lark.chat.utils.MessageStyleChecker;
import com.ss.android.lark.chatwindow.ChatWindowFeatureGating;
import com.ss.android.lark.chatwindow.IChatWindowContract;
import com.ss.android.lark.chatwindow.IFetchDataCallback;
import com.ss.android.lark.chatwindow.ReactionHelper;
import com.ss.android.lark.chatwindow.model.data.ChatDrafts;
import com.ss.android.lark.chatwindow.model.data.ChatWindowInitData;
import com.ss.android.lark.chatwindow.model.data.ReplyInfo;
import com.ss.android.lark.chatwindow.model.fetcher.IMessageFetcher;
import com.ss.android.lark.chatwindow.model.fetcher.MessageFetcherFactory;
import com.ss.android.lark.chatwindow.model.strategy.ChatStrategyFactory;
import com.ss.android.lark.chatwindow.view.RichTextActionCallbackManager;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.ding.entity.DingStatus;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.ding.service.IDingService;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.IDocService;
import com.ss.android.lark.doc.IDocs;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.doc.entity.DocPermission;
import com.ss.android.lark.download.service.IDownloadFileNetworkMonitor;
import com.ss.android.lark.download.service.IDownloadModule;
import com.ss.android.lark.draft.service.Draft;
import com.ss.android.lark.draft.service.IDraftModule;
import com.ss.android.lark.draft.service.IDraftService;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.event.NotificationReadEvent;
import com.ss.android.lark.exception.ExceptionDetectorCallable;
import com.ss.android.lark.fastlogger.FastLogger;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.favorite.service.IFavoriteModule;
import com.ss.android.lark.favorite.service.IFavoriteService;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.feed.IFeedService;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.service.ImageFileInfo;
import com.ss.android.lark.image.service.OnImageReadyListener;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.annotation.BindModule;
import com.ss.android.lark.module.api.ModuleBinder;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.MediaImageSetParser;
import com.ss.android.lark.pin.IPinModule;
import com.ss.android.lark.profile.service.IProfileModule;
import com.ss.android.lark.profile.service.IProfileService;
import com.ss.android.lark.profile.service.Profile;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.buzz.BuzzHitPoint;
import com.ss.android.lark.statistics.doc.DocHitPoint;
import com.ss.android.lark.statistics.translate.TranslateHitHelper;
import com.ss.android.lark.statistics.translate.TranslateHitPoint;
import com.ss.android.lark.statistics.vote.VoteHitPoint;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.sticker.service.IStickerService;
import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.sticker.service.StickerFileInfo;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.translate.service.ITranslateModule;
import com.ss.android.lark.translate.service.ITranslateService;
import com.ss.android.lark.translate.service.TranslateFeedback;
import com.ss.android.lark.translate.service.TranslateState;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.util.share_preference.GlobalSP;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.lark.utils.AtRecognizer;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.utils.JournalUtils;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.utils.PackageChannelManager;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.WaterMarkUtil;
import com.ss.android.lark.utils.rxjava.ReportErrorConsumer;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.lark.widget.richtext.RichTextHelper;
import com.ss.android.mvp.BaseModel;
import com.ss.android.thread.BatchExecutor;
import com.ss.android.thread.CoreThreadFactory;
import com.ss.android.thread.CoreThreadPool;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public class ChatWindowModel extends BaseModel implements IChatWindowContract.IModel {
    /**
     * Error code that showErrorAlert turns into the message-too-large subtitle;
     * noPermissionErrorCode below maps to the no-permission subtitle, and any other code shows
     * nothing.
     */
    private static int messageTooLargeErrorCode = 5007;
    private static int noPermissionErrorCode = 5009;
    /**
     * GlobalSP key behind getTranslateTimes and setTranslateTimes; a missing value reads as 0.
     */
    private static String translateTimesKey = "key_translate_times";
    private Chat chat;
    /**
     * Last message position captured once in initChat. isAtBottom compares the window's max
     * position against it, so later chat pushes in onChatUpdated do not move this mark.
     */
    private int initLastMessagePosition;
    /**
     * Set by onQuitGroupEvent. onChatMembersRemoved reads it to choose between the out-of-group
     * notice and onViewStart when the current user is removed.
     */
    private boolean isQuitGroupBySelf;
    /**
     * Set through setSilentExit for this chat only. When true, removal and dissolve notices are
     * replaced by onViewStart, or by nothing in onChatMembersRemoved.
     */
    private boolean isSilentExit = false;
    @Nullable
    private IDownloadFileNetworkMonitor.FileDownloadStateChangeListener downloadStateListener;
    /**
     * Copied from the init data on every start; loadInitialMessages fetches history around this
     * position.
     */
    private int initialPosition;
    private boolean isMultiMemberChat;
    /**
     * Null until setDelegate and again after destroy. Callbacks that may arrive late check it, but
     * start, loadPinState, unfoldMessage and the download listener call it directly.
     */
    @Nullable
    private IChatWindowContract.IModel.Delegate delegate;
    /**
     * Message id from the init data, passed to the header callback on a full chat initialisation.
     */
    private String startMessageId;
    InnerChatService chatService;
    InnerChatterService chatterService;
    IReactionService reactionService;
    ICardService cardService;
    IInnerMessageService messageService;
    /**
     * The init data's chatter. P2P checks such as video call, red packet and alias propagation
     * compare chatter ids against it.
     */
    @Nullable
    private ChatChatter chatPartner;
    /**
     * The init data's otherChatter. onChatterUpdated mutates it in place and passes it to
     * onOncallStateChanged, and loadWaterMark draws the background from it.
     */
    @Nullable
    private ChatChatter currentChatter;
    @Nullable
    private RichTextActionCallbackManager.IPutCardActionCallback putCardActionCallback;
    @BindModule(module = IBadgeModule.class)
    @Nullable
    IBadgeService badgeService;
    @BindModule(module = IDingModule.class)
    @Nullable
    IDingService dingService;
    @BindModule(module = IDocModule.class)
    @Nullable
    IDocService docService;
    @BindModule(module = IDocModule.class)
    @NonNull
    IDocs docs;
    @BindModule(module = IImageModule.class)
    @NonNull
    IImageModule imageModule;
    @BindModule(module = IStickerModule.class)
    @NonNull
    IStickerService stickerService;
    @BindModule(module = IDraftModule.class)
    @NonNull
    IDraftService draftService;
    @BindModule(module = IProfileModule.class)
    @NonNull
    IProfileService profileService;
    @BindModule(module = IFeedModule.class)
    @NonNull
    IFeedService feedService;
    @BindModule(module = IFeatureGatingModule.class)
    @NonNull
    IFeatureGatingService featureGatingService;

    @BindModule(module = IFavoriteModule.class)
    @NonNull
    IFavoriteService favoriteService;
    @BindModule(module = ITranslateModule.class)
    @NonNull
    ITranslateService translateService;

    @BindModule(module = ILoginModule.class)
    @Nullable
    IAccountManager accountManager;

    @BindModule(module = IGuideModule.class)
    IGuideModule guideModule;
    /**
     * Null until the first start. start compares the init data's chat id with it and runs the full
     * initChat only when they differ.
     */
    private String chatId;
    /**
     * Rebuilt on every start. It holds the loaded messages, their UI items and patches, and its
     * min and max positions drive paging, visibility and the at-bottom test.
     */
    ChatWindowData windowData;
    @Nullable
    IDownloadFileNetworkMonitor downloadMonitor;
    /**
     * Created by MessageFetcherFactory in start and handed to every fetch action, so fetches
     * before start receive null.
     */
    @Nullable
    private IMessageFetcher messageFetcher;
    /**
     * Single-thread scheduled executor that backs messageActionBatch.
     */
    private ScheduledThreadPoolExecutor messageActionExecutor;
    /**
     * Single thread for push tasks. All pushed updates, pending-map writes and window scans
     * submitted through submitPushTask run one at a time in submission order.
     */
    private ExecutorService pushExecutor;
    /**
     * Single thread for MessageAction callables and fetch actions, so window mutations from sends,
     * pushes and paging apply in the order they were submitted.
     */
    private ExecutorService processExecutor;
    /**
     * Collects non-immediate MessageActions. The callback installed in start deduplicates each
     * batch and forwards it to processExecutor.
     */
    private BatchExecutor<MessageAction> messageActionBatch;
    @Nullable
    private ChatWindowPushHandler pushHandler;
    /**
     * Forwards the item lists produced by MessageAction and the fetch actions to the delegate,
     * skipping them once the delegate is null.
     */
    private IChatWindowContract.OnProcessMessageListener processListener;
    /**
     * Gates markMessagesRead. It starts true, and FetchChatMessageAction can switch it through
     * setShouldSetRead.
     */
    private boolean shouldSetRead;
    /**
     * Volatile because pausePushes and resumePushes write it from the caller's thread while push
     * tasks read it on the push thread.
     */
    private volatile boolean isCachingPush;
    /**
     * Receives the lists from batchUpdateMessages. The callback set in start marks each merged
     * batch read and runs auto-translation on it.
     */
    private BatchExecutor<List<MessageInfo>> messageBatchExecutor;
    // 缓存的Pending状态的消息
    private Map<String, MessageInfo> pendingMessages;
    /**
     * Kept for start, which reads chat id, chat, chatters, positions and the from-push flag, and
     * for isFromSearch.
     */
    private ChatWindowInitData initData;

    /**
     * Creates the executors and batchers and takes service singletons. No work is scheduled until
     * start installs the batch callbacks, creates windowData and starts the push handler.
     */
    public ChatWindowModel(@NonNull ChatWindowInitData chatWindowInitData) {
        chatterService = ChatterService.getInstance();
        reactionService = ReactionService.getInstance();
        cardService = CardService.getInstance();
        messageService = MessageService.getInstance();
        chatService = ChatService.getInstance();
        downloadMonitor = LarkModuleManager.getModule(IDownloadModule.class).getNetworkMonitor();
        messageActionExecutor = new ScheduledThreadPoolExecutor(1, new CoreThreadFactory("ChatWindowMessageAction"));
        // Push and process threads are given maximum priority so UI-bound message updates are not
        // starved by other background work.
        pushExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Thread thread = new Thread(r, "ChatWindowMessagePushThread");
                thread.setPriority(Thread.MAX_PRIORITY);
                return thread;
            }
        });
        processExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Thread thread = new Thread(r, "ChatWindowProcessMessageThread");
                thread.setPriority(Thread.MAX_PRIORITY);
                return thread;
            }
        });
        // Batches for messageActionBatch run on messageActionExecutor. The callback that consumes
        // them is only attached in start.
        messageActionBatch = new BatchExecutor<>(500L, messageActionExecutor);
        // Every item change from message processing reaches the view only through this listener.
        // The null checks drop results that finish after destroy cleared the delegate.
        processListener = new IChatWindowContract.OnProcessMessageListener() {
            @Override
            public void onItemsAdded(List<AbsUIItem> add, MessageInfo newMessageInfo) {
                if (delegate != null) {
                    delegate.onUIItemsUpdated(add, newMessageInfo);
                }

            }

            @Override
            public void onItemsChanged(List<AbsUIItem> change) {
                if (delegate != null) {
                    delegate.onUIItemsChanged(change);
                }

            }
        };
        // Read reporting is on by default until a fetch action says otherwise.
        shouldSetRead = true;
        messageBatchExecutor = new BatchExecutor<>(500L, CoreThreadPool.getInstance().getScheduledExecutor());
        // A concurrent map. The push thread writes it, and resumePushes copies and clears it on
        // that same thread.
        pendingMessages = new ConcurrentHashMap<>();
        initData = chatWindowInitData;
        // Fills every @BindModule field, including accountManager and featureGatingService, which
        // later methods dereference.
        ModuleBinder.bindWithHierarchy(this, false);
    }

    public void setPutCardActionCallback(@NonNull RichTextActionCallbackManager.IPutCardActionCallback callback) {
        putCardActionCallback = callback;
    }

    @Override
    public void start() {
        super.start();
        messageBatchExecutor.setCallback(new BatchExecutor.BatchCallback<List<MessageInfo>>() {
            @Override
            public void onBatch(List<List<MessageInfo>> commands) {
                // Merging into a HashSet means MessageInfos that are equal under their own equals
                // and that arrive in several batched lists are processed once.
                Set<MessageInfo> messageSet = new HashSet<>();
                for (List<MessageInfo> infoList : commands) {
                    if (infoList != null) {
                        messageSet.addAll(infoList);
                    }
                }

                if (!messageSet.isEmpty()) {
                    Iterator<MessageInfo> iterator = messageSet.iterator();

                    // Entries whose isPreMessage is true are removed, so neither read reporting
                    // nor auto-translation sees them.
                    while (iterator.hasNext()) {
                        MessageInfo messageInfo = iterator.next();
                        if (messageInfo.getMessage().isPreMessage()) {
                            iterator.remove();
                        }
                    }

                    // Each call gets its own list copy because autoTranslateMessages mutates the
                    // entries and the two steps must not share one list object.
                    ChatWindowModel.this.markMessagesRead(new ArrayList<>(messageSet));
                    ChatWindowModel.this.autoTranslateMessages(new ArrayList<>(messageSet));
                }

            }
        });
        // Replacing windowData discards any window from an earlier start before new pages are
        // fetched.
        windowData = new ChatWindowData();
        // Opening from a push posts a NotificationReadEvent on the shared EventBus.
        if (initData.isFromPush) {
            EventBus.getDefault().trigger(new NotificationReadEvent());
        }

        initialPosition = initData.initialPosition;
        // The first start, or a start for another chat, runs initChat and the loaders. Otherwise
        // only the item limit is recomputed from the stored chat's badge count.
        if (!initData.chatId.equals(chatId)) {
            initChat(initData);
            startMessageId = initData.startMessageId;
            // The header callback needs initChat's results, and the delegate is dereferenced here
            // without a check, so setDelegate must already have run.
            delegate.onChatHeaderChanged(chat, currentChatter, chatPartner, startMessageId, isMultiMemberChat,
                    isVideoCallEnabled(chat, chatPartner), isRedPacketEnabled(chat, chatPartner));

            loadStickers();
            loadWaterMark();
            loadFeatureGating();
            loadPinState();
        } else {
            windowData.setItemLimit(ChatUtils.getBadgeCount(chat));
        }

        // Each batch is reduced to one action per message id and then submitted in order to the
        // process thread.
        messageActionBatch.setCallback(new BatchExecutor.BatchCallback<MessageAction>() {
            @Override
            public void onBatch(List<MessageAction> commands) {
                List<MessageAction> filterResult = ChatWindowModel.this.filterDuplicateActions(commands);
                for (MessageAction action : filterResult) {
                    ChatWindowModel.this.submitProcessTask(action.toCallable());
                }

            }
        });
        messageFetcher = MessageFetcherFactory.create();
        // Stopping the old handler and listener before creating new ones keeps a repeated start
        // from leaving two push sources or two registered listeners.
        if (pushHandler != null) {
            pushHandler.stop();
        }
        if (downloadStateListener != null) {
            unregisterDownloadListener();
        }
        // The handler receives this model and delivers pushes through the package-private on* and
        // update* methods below.
        pushHandler = new ChatWindowPushHandler(this);
        pushHandler.start();
        registerDownloadListener();
    }

    /**
     * Asks the pin module whether the chat allows pinning; if so it queries pin status and passes
     * the Boolean to onRefreshingChanged. Query errors are ignored.
     */
    private void loadPinState() {
        if (LarkModuleManager.getModule(IPinModule.class).canPinMessage(this.chat, null)) {
            this.queryPinStatus(this.chatId, new IGetDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    ChatWindowModel.this.delegate.onRefreshingChanged(data.booleanValue());
                }

                @Override
                public void onError(ErrorResult errorResult) {

                }
            });
        }

    }

    @Override
    public void destroy() {
        pushHandler.stop();
        processExecutor.shutdownNow();
        messageActionBatch.shutdown();
        messageActionExecutor.shutdown();
        pushExecutor.shutdown();
        messageBatchExecutor.shutdown();
        delegate = null;
        unregisterDownloadListener();
        super.destroy();
    }

    @Override
    public boolean isCallAvailable() {
        return isVoipEnabled();
    }

    @Override
    public boolean canManageGroup() {
        return !accountManager.isTenantIdZero();
    }

    @Override
    public void loadPartnerProfile(final IGetDataCallback<String> callback) {
        profileService.fetchChatterDescription(this.chatPartner.getId(), this.getCallbackManager().wrap(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }

            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }

            }
        }));
    }

    @Override
    public void jumpToLastMessage() {
        if (this.chat != null) {
            Channel channel = new Channel(Channel.Type.CHAT, this.chatId);
            ChatStrategyFactory.getInstance().getStrategy(this.chat).clearBadge(channel, this.chat.getLastMessagePosition(), this.chat.getLastMessagePositionBadgeCount());
        }

    }

    @Override
    public void loadPrePageMessages(IGetDataCallback<List<AbsUIItem>> callback) {
        if (windowData.getMinPosition() <= 0) {
            return;
        }
        // Fetches run as tasks on the process thread so they serialize with message actions that
        // mutate the same windowData.
        submitProcessTask(new FetchPrePageMessageAction(messageFetcher, chat, windowData,
                getCallbackManager().wrap(callback)).toCallable());
    }

    @Override
    public void loadNextPageMessages(IGetDataCallback<List<AbsUIItem>> callback) {
        submitProcessTask(new FetchNextPageMessageAction(messageFetcher, chat, windowData,
                getCallbackManager().wrap(callback)).toCallable());
    }

    @Override
    public void sendPostMessage(String rootPosition, String parentPosition, String postTitle, String messageText,
                                RichText postContent) {
        messageService.sendMessage(
                PostMessageParams.builder().withChatId(chatId)
                        .withSilent(false)
                        .withPosition(chat.getLastMessagePosition())
                        .withRootId(rootPosition)
                        .withParentId(parentPosition)
                        .withTitle(postTitle)
                        .setContent(postContent).build(),
                new ChatWindowMessageSendCallback(this) {
                    @Override
                    public void onSendSuccess(MessageInfo messageInfo) {
                        super.onSendSuccess(messageInfo);
                        ChatWindowModel.this.dispatchMessageAction(messageInfo, true);
                    }
                });
    }

    @Override
    public void sendTextMessage(String rootPosition, String parentPosition, String messageText, RichText imageText) {
        messageService.sendMessage(
                TextMessageParams.builder().withChatId(chatId)
                        .withPosition(chat.getLastMessagePosition())
                        .withRootId(rootPosition)
                        .withParentId(parentPosition)
                        .setContent(imageText).build(),
                new ChatWindowMessageSendCallback(this) {
                    @Override
                    public void onSendSuccess(MessageInfo messageInfo) {
                        super.onSendSuccess(messageInfo);
                        ChatWindowModel.this.dispatchMessageAction(messageInfo, true);
                    }
                });
    }

    @Override
    public void sendStickerMessage(String rootPosition, String parentPosition, StickerFileInfo sticker) {
        messageService.sendMessage(StickerMessageParams.builder().withChatId(chatId)
                .withPosition(chat.getLastMessagePosition())
                .withRootId(rootPosition)
                .withParentId(parentPosition)
                .withSticker(sticker).build(), new ChatWindowMessageSendCallback(this) {
            @Override
            public void onSendSuccess(MessageInfo messageInfo) {
                super.onSendSuccess(messageInfo);
                ChatWindowModel.this.dispatchMessageAction(messageInfo, true);
            }
        });
    }

    private void sendFileMessage(File file) {
        // A local file is sent in the UPLOADING state with size and type read from disk. For
        // example, with last position 41 the message carries position 42.
        messageService.sendMessage(FileMessageParams.builder()
                .withChatId(chatId)
                .withPosition(chat.getLastMessagePosition() + 1)
                .setFileName(file.getName())
                .setFilePath(file.getPath())
                .setFileState(FileState.UPLOADING)
                .setFileSize(FileUtils.getFileSize(file))
                .setFileType(FileUtils.getFileType(file))
                .build(), new ChatWindowMessageSendCallback(this) {
            @Override
            public void onSendSuccess(MessageInfo messageInfo) {
                super.onSendSuccess(messageInfo);
                ChatWindowModel.this.dispatchMessageAction(messageInfo, true);
            }
        });
    }

    @Override
    public void sendFiles(List<File> files) {
        if (CollectionUtils.isEmpty(files)) {
            return;
        }
        for (File file : files) {
            sendFileMessage(file);
        }
    }

    @Override
    public void sendNutFiles(List<NutFileInfo> files) {
        Profile profile = profileService.getProfile();
        if (!CollectionUtils.isEmpty(files) && profile != null) {
            for (NutFileInfo file : files) {
                messageService.sendMessage(FileMessageParams.builder()
                        .withChatId(chatId)
                        .withPosition(chat.getLastMessagePosition() + 1)
                        .withDrivePath(file.getPath())
                        .withSource(2)
                        .setFileState(FileState.DOWNLOAD)
                        .setFileName(file.getName())
                        .setFileSize(file.getSizeBytes())
                        .setFileExtension(FileUtils.getFileTypeByName(file.getName()))
                        .withOwnerEmail(profile.getEmail())
                        .build(), new ChatWindowMessageSendCallback(this) {
                    @Override
                    public void onSendSuccess(MessageInfo messageInfo) {
                        super.onSendSuccess(messageInfo);
                        ChatWindowModel.this.dispatchMessageAction(messageInfo, true);
                    }
                });
            }
        }
    }

    @Override
    public void sendAudioMessage(
            @NonNull final Message message,
            @NonNull String destPath,
            String clientMessageId,
            final int duration) {
        // The cast restores the audio builder type after the shared builder calls so the
        // audio-only setters can be chained.
        messageService.sendMessage(((AudioMessageParams.Builder) AudioMessageParams.builder()
                .withChatId(chatId)
                .withRootId(message.getRootId())
                .withParentId(message.getParentId())
                .withPosition(chat.getLastMessagePosition() + 1)
                .withClientId(clientMessageId))
                .setFileState(AudioContent.AudioState.DOWNLOAD)
                .setDuration(duration)
                .setLocalFilePath(destPath)
                .build(), new ChatWindowMessageSendCallback(this) {
            @Override
            public void onSendSuccess(MessageInfo messageInfo) {
                super.onSendSuccess(messageInfo);
                AudioContent audioContent = (AudioContent) message.getMessageContent();
                audioContent.setDuration(duration);
                audioContent.setFileState(AudioContent.AudioState.DOWNLOAD);
                message.setId(messageInfo.getMessage().getId());
                message.setcId(messageInfo.getMessage().getcId());
            }
        });
    }

    @NonNull
    @Override
    public Message createRecordingMessage(@Nullable String rootPosition, @Nullable String parentPosition,
                                          String voicePath, String clientMessageId) {
        IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        Message recordingMessage =
                ((AudioMessageParams.Builder) AudioMessageParams.builder().withChatId(chatId)
                        .withRootId(rootPosition)
                        .withParentId(parentPosition)
                        .withPosition(chat.getLastMessagePosition() + 1)
                        .withClientId(clientMessageId))
                        .setLocalFilePath(voicePath)
                        .setFileState(AudioContent.AudioState.RECORDING)
                        .build().buildAudioMessage(clientMessageId, accountManager.getCurrentUser().getUserId());
        dispatchMessageAction(new MessageInfo(recordingMessage, currentChatter), true);
        return recordingMessage;
    }

    @Override
    public void sendJournalLogs(final IGetDataCallback<Void> callback) {
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<File>() {
            @Override
            public File produce() {
                String loginID = null;
                Profile profile = profileService.getProfile();
                if (profile != null) {
                    loginID = profile.getEmail();
                }

                return JournalUtils.zip(CommonConstants.getAppContext(), loginID);
            }
        }, new RxScheduledExecutor.Consumer<File>() {
            @Override
            public void consume(File file) {
                // The caller is told of success as soon as zipping finishes, before and regardless
                // of whether a file exists to send.
                if (callback != null) {
                    callback.onSuccess(null);
                }

                if (file != null && file.exists()) {
                    messageService.sendMessage(FileMessageParams.builder()
                            .withChatId(chatId)
                            .withPosition(chat.getLastMessagePosition() + 1)
                            .setFilePath(file.getPath())
                            .setFileName(file.getName())
                            .setFileSize(FileUtils.getFileSize(file))
                            .setFileType(FileUtils.getFileType(file))
                            .setFileState(FileState.UPLOADING)
                            .build(), new ChatWindowMessageSendCallback(ChatWindowModel.this) {
                        @Override
                        public void onSendSuccess(MessageInfo messageInfo) {
                            super.onSendSuccess(messageInfo);
                            ChatWindowModel.this.dispatchMessageAction(messageInfo, true);
                        }
                    });
                }

            }
        });
    }

    @Override
    public boolean hasNewerMessages() {
        return chat.getLastMessagePosition() > windowData.getMaxPosition();
    }

    private void loadFeatureGating() {
        // ChatWindowFeatureGating is constructed inside produce, so its construction runs on the
        // IO scheduler, and the result is handed to the delegate in consume.
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<ChatWindowFeatureGating>() {
            @Override
            public ChatWindowFeatureGating produce() {
                return new ChatWindowFeatureGating();
            }
        }, new RxScheduledExecutor.Consumer<ChatWindowFeatureGating>() {
            @Override
            public void consume(ChatWindowFeatureGating featureGating) {
                onGatingLoaded(featureGating);
            }

            private void onGatingLoaded(ChatWindowFeatureGating featureGating) {
                if (delegate != null) {
                    delegate.onFeatureGatingChanged(featureGating);
                }

            }
        });
    }

    private void loadWaterMark() {
        // The wrapped callback turns a generation failure into a null background drawable, so the
        // window still gets a background update.
        UIGetDataCallback<Drawable> callback = this.getCallbackManager().wrap(new IGetDataCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable data) {
                if (delegate != null) {
                    delegate.onChatBackgroundChanged(data);
                }

            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (delegate != null) {
                    delegate.onChatBackgroundChanged((Drawable) null);
                }

            }
        });
        // The watermark drawable is generated on the background executor from currentChatter with
        // a grey base colour.
        CoreThreadPool.getInstance().getBackgroundExecutor().submit(() -> {
            WaterMarkUtil.generateBgDrawable(CommonConstants.getAppContext(), currentChatter,
                    com.ss.android.lark.chat.impl.R.color.lkui_grey_1, callback);
        });
    }

    /**
     * Central entry for applying a MessageInfo to the window. Messages for another chat are
     * rejected and logged, immediate actions go straight to the process thread, and the rest wait
     * in the batch to be deduplicated.
     */
    private void dispatchMessageAction(MessageInfo messageInfo, boolean immediateRun) {
        Message message = messageInfo.getMessage();
        String targetChatId = message.getChatId();
        if (targetChatId != null && targetChatId.equals(chatId)) {
            MessageAction messageAction = new MessageAction(messageInfo, windowData, processListener);
            if (immediateRun) {
                submitProcessTask(messageAction.toCallable());
                Log.i("chatwindow", "messageAction: " + message + " immediate Run");
            } else {
                if (messageActionBatch == null) {
                    return;
                }

                messageActionBatch.add(messageAction);
                // A message sent by the current user flushes the whole pending batch at once, so
                // its row does not wait out the batch delay.
                if (message.isFromMe()) {
                    // 由我主动发出的消息哦就不需要使用缓存了。
                    messageActionBatch.flush();
                }

                Log.i("chatwindow", "messageAction: " + message + " into Filter Pool");
            }
        } else {
            Log.e("chatwindow", "过滤了添加非本会话消息，mesage: " + message, new IllegalStateException("filter message not belong to chat"));
        }

    }

    /**
     * Tasks are dropped without notice once the executor is shut down, so calls after destroy have
     * no effect.
     */
    private void submitProcessTask(@NonNull Callable task) {
        if (processExecutor != null && !processExecutor.isShutdown()) {
            processExecutor.submit(task);
        }

    }

    /**
     * Same drop-after-shutdown rule as submitProcessTask, for the push thread.
     */
    private void submitPushTask(@NonNull ExceptionDetectorCallable<Boolean> task) {
        if (pushExecutor != null && !pushExecutor.isShutdown()) {
            pushExecutor.submit(task);
        }

    }

    /**
     * Group chats need the meeting flag, which cross-tenant chats ignore, or the RTC meeting flag.
     * P2P chats need the call flag, a non-bot partner and not a chat with oneself. For example, a
     * cross-tenant group with only the meeting flag gets false, but gets true with the RTC flag.
     */
    private boolean isVideoCallEnabled(@Nullable Chat chat, @Nullable Chatter chatPartner) {
        if (chat == null) {
            return false;
        }
        boolean byteviewCallEnable = featureGatingService.isEnabled("byteview.call.android");
        boolean byteviewMeetingEnable =
                !chat.isCrossTenant() && featureGatingService.isEnabled("byteview.meeting.android");
        boolean byteviewMeetingByteRtcEnable =
                featureGatingService.isEnabled("byteview.meeting.android.bytertc");
        if (!chat.isP2PChat() && (byteviewMeetingEnable || byteviewMeetingByteRtcEnable)) {
            return true;
        } else if (chat.isP2PChat() && byteviewCallEnable && chatPartner != null && !chatPartner.isBot()) {
            return !ChatUtils.isSelfP2PChat(chat);
        } else {
            return false;
        }
    }

    /**
     * Checked in order: package channel, feature flag, zero tenant, cross-tenant, secret. Any
     * match gives false, and a non-P2P chat that passes gives true. A P2P chat also needs a
     * non-bot partner whose id is not the current user's.
     */
    private boolean isRedPacketEnabled(@Nullable Chat chat, @Nullable Chatter chatPartner) {
        if (PackageChannelManager.isGooglePlayBuild(CommonConstants.getAppContext())) {
            return false;
        } else if (!featureGatingService.isEnabled("hongbao.enable")) {
            return false;
        } else if (accountManager.isTenantIdZero()) {
            return false;
        } else if (chat.isCrossTenant()) {
            return false;
        } else if (chat.isSecret()) {
            return false;
        } else if (!chat.isP2PChat()) {
            return true;
        } else if (chatPartner == null) {
            return false;
        } else if (chatPartner.isBot()) {
            return false;
        } else {
            return !chatPartner.getId().equals(this.getCurrentUserId());
        }
    }

    @Override
    public void refreshMessage(final String messageId) {
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                MessageInfo originInfo = windowData.findMessageInfoById(messageId);
                if (originInfo == null) {
                    return;
                }

                processListener.onItemsChanged(windowData.removeMessageById(messageId));
            }
        });
    }

    @Override
    public void refreshMessages(final Set<String> messageIds) {
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                processListener.onItemsChanged(windowData.removeMessagesByIds(messageIds));
            }
        });
    }

    @Override
    public List<MessageInfo> getMessagesByIds(List<String> messageIds) {
        return this.windowData.findMessagesByIds(messageIds);
    }

    @Override
    public void loadReplyInfo(String messageId, IGetDataCallback<ReplyInfo> callback) {
        MessageUIItem uiItem = windowData.findMessageUIItemById(messageId);
        if (uiItem == null) {
            Log.w("chatwindow", "无法获取回复信息：" + messageId);
            return;
        }
        MessageInfo messageInfo = uiItem.getMessageInfo();
        Message message = messageInfo.getMessage();
        ReplyInfo replyInfo = new ReplyInfo();
        ChatChatter messageSender = messageInfo.getMessageSender();
        replyInfo.parentId = message.getId();
        String rootId = !TextUtils.isEmpty(message.getRootId()) ? message.getRootId() : message.getId();
        if (messageSender != null) {
            replyInfo.content = PostService.getInstance().buildReplySummary(messageSender, messageInfo);
            if (!TextUtils.isEmpty(replyInfo.content)) {
                replyInfo.rootId = rootId;
                boolean isSelfMessage;
                Chatter sender = messageInfo.getMessageSender();
                String name = ChatterNameUtil.getDisplayName(sender, IChatterNameService.NameDisplayRule.ALIAS_NICKNAME_NAME);
                // A reply to another user's message records their display name as senderName; a
                // reply to one's own message leaves senderName unset.
                if (!sender.getId().equals(accountManager.getUserId())) {
                    replyInfo.senderName = name;
                    isSelfMessage = false;
                } else {
                    isSelfMessage = true;
                }

                Draft messageDraft = draftService.getReplyDraft(message.getId());
                // In group chats with no saved reply draft, the text is seeded: empty for one's
                // own message, otherwise an @ tag for the sender followed by a space. P2P chats
                // keep a null textRichText when no draft exists.
                if (messageDraft == null && chat.getType() == Chat.Type.GROUP) {
                    messageDraft = new Draft();
                    messageDraft.title = "";
                    if (isSelfMessage) {
                        messageDraft.contentRichText = RichTextCreator.createEmpty();
                    } else {
                        messageDraft.contentRichText = RichTextCreator.createFromText(
                                AtRecognizer.buildAtTag(sender.getId(), name) + " ");
                    }
                }

                replyInfo.textRichText = messageDraft == null ? null : messageDraft.contentRichText;
                Draft postDraft = draftService.getReplyPostDraft(message.getId());
                // Without a saved post draft the reply gets an empty title and empty post content
                // rather than nulls.
                replyInfo.postTitle = postDraft == null ? "" : postDraft.title;
                replyInfo.postRichText = postDraft == null ? RichTextCreator.createEmpty() : postDraft.postRichText;
                callback.onSuccess(replyInfo);
                return;
            }
        }

        callback.onError(new ErrorResult("回复信息有误！"));
    }

    @Override
    public void loadAllItems(ArrayList<String> image, String chatIdString, IGetDataCallback<List<AbsUIItem>> callback) {
        // Hands the window's current UI items to the callback. An exception thrown by the window
        // or the callback is logged and swallowed.
        try {
            callback.onSuccess(windowData.getUIItems());
        } catch (Exception e) {
            Log.e("单聊建群初始化消息失败！");
        }
    }

    @Override
    public void updateChatPermissions(List<String> addChatIds, List<String> removeChatIds, HashMap<String, DocPermPair.PermType> permTypes, IGetDataCallback<Chat> callback) {
        chatService.createChatWithPermissions(addChatIds, chatId, removeChatIds, permTypes, false, callback);
    }

    @Override
    public void loadMessagesAroundPosition(final int position, final IGetDataCallback<List<AbsUIItem>> callback) {
        if (!isPositionVisible(position)) {
            loadHistoryMessages(position, callback);
        } else {
            callback.onSuccess(windowData.getUIItems());
        }
    }

    @Override
    public ChatChatter getChatPartner() {
        return chatPartner;
    }

    @Override
    public Chat getChat() {
        return chat;
    }

    @Override
    public String getCurrentUserId() {
        return accountManager.getUserId();
    }

    @Override
    public void addStickerFromMessage(String messageId, final UIGetDataCallback<List<Sticker>> callback) {
        final MessageInfo messageInfo = windowData.findMessageInfoById(messageId);
        if (messageInfo == null) {
            return;
        }
        final Message message = messageInfo.getMessage();
        if (message == null || message.getType() != Message.Type.STICKER) {
            return;
        }
        String stickerId = ((StickerContent) message.getMessageContent()).getKey();
        final List<String> stickerIdList = new ArrayList<>();
        stickerIdList.add(stickerId);
        IGetDataCallback<List<Sticker>> fetchStickersCallback = new IGetDataCallback<List<Sticker>>() {
            @Override
            public void onSuccess(final List<Sticker> stickers) {
                ((StickerContent) message.getMessageContent()).setAdded(true);
                final List<Sticker> allStickers = stickerService.getStickers();
                if (callback != null) {
                    callback.onSuccess(allStickers);
                }

            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }

            }
        };

        stickerService.addStickers(stickerIdList, getCallbackManager().wrap(fetchStickersCallback));
    }

    @Override
    public void checkFavorite(List<String> favoriteIds, final UIGetDataCallback<List<FavoriteMessageInfo>> callback) {
        // A null or empty id list makes no request and no callback.
        if (favoriteIds != null && favoriteIds.size() > 0) {
            IGetDataCallback<List<FavoriteMessageInfo>> callbackHandler = new IGetDataCallback<List<FavoriteMessageInfo>>() {
                @Override
                public void onSuccess(List<FavoriteMessageInfo> favoriteInfoList) {
                    if (callback != null) {
                        callback.onSuccess(favoriteInfoList);
                    }

                }

                @Override
                public void onError(ErrorResult errorResult) {
                    if (callback != null) {
                        callback.onError(errorResult);
                    }

                }
            };

            this.favoriteService.createFavorites(favoriteIds, this.getCallbackManager().wrap(callbackHandler));
        }
    }

    @Override
    public void deleteUrlPreview(String messageId, final UIGetDataCallback<MessageInfo> callback) {
        final MessageInfo messageInfo = this.windowData.findMessageInfoById(messageId);
        if (messageInfo == null) {
            return;
        }

        final MessageUrlPreview urlPreview = (MessageUrlPreview)
                ((TextContent) messageInfo.getMessage().getMessageContent()).getUrlPreviewList().get(0);
        IGetDataCallback<List<IMessageService.UrlPreview>> deleteUrlPreviewCallback = new IGetDataCallback<List<IMessageService.UrlPreview>>() {
            @Override
            public void onSuccess(List<IMessageService.UrlPreview> urlPreviewList) {
                MessageUrlPreview currentUrlPreview = (MessageUrlPreview)
                        ((TextContent) messageInfo.getMessage().getMessageContent()).getUrlPreviewList().get(0);
                // Returned previews are matched against the same id and sequence pair sent in the
                // request. An empty response is treated as success for the requested preview.
                if (!CollectionUtils.isEmpty(urlPreviewList)) {
                    for (IMessageService.UrlPreview deletedPreview : urlPreviewList) {
                        if (deletedPreview.getUrl().equals(currentUrlPreview.getMessageId())
                                && deletedPreview.getOrder() == currentUrlPreview.getSequenceId()) {
                            currentUrlPreview.setDeleted(true);
                            ChatWindowModel.this.dispatchMessageAction(messageInfo, true);
                            if (callback != null) {
                                callback.onSuccess(messageInfo);
                            }
                        }
                    }
                } else {
                    currentUrlPreview.setDeleted(true);
                    ChatWindowModel.this.dispatchMessageAction(messageInfo, true);
                    if (callback != null) {
                        callback.onSuccess(messageInfo);
                    }
                }

            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        };
        if (urlPreview != null) {
            List<IMessageService.UrlPreview> urlPreviewList = new ArrayList<>();
            urlPreviewList.add(new IMessageService.UrlPreview(urlPreview.getMessageId(), urlPreview.getSequenceId()));
            messageService.deleteUrlPreviews(urlPreviewList, getCallbackManager().wrap(deleteUrlPreviewCallback));
        }

    }

    @Override
    public void toggleReaction(final String messageId, Reaction.ReactionType reactionTypeObj, IChatWindowContract.IReactionActionCallback callback) {
        final String reactionType = reactionTypeObj.getValue();
        MessageInfo messageInfo = windowData.findMessageInfoById(messageId);
        if (messageInfo == null) {
            return;
        }

        final String messageId1 = messageInfo.getMessage().getId();
        boolean shouldReact = !ReactionHelper.hasChatterReacted(messageInfo, reactionType, accountManager.getUserId());
        // The reaction list reference captured here lets each result be ignored if the message's
        // reaction list object was replaced meanwhile, so a stale count does not overwrite a newer
        // update.
        List<ReactionInfo> originReaction = messageInfo.getReactionInfos();
        if (shouldReact) {
            reactionService.addReaction(messageId1, reactionType)
                .subscribeOn(LarkRxSchedulers.io())
                .observeOn(LarkRxSchedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        this.onReaction(integer);
                    }

                    private void onReaction(Integer total) throws Exception {
                        MessageInfo currentInfo = windowData.findMessageInfoById(messageId);
                        if (currentInfo == null) {
                            return;
                        }

                        if (currentInfo.getReactionInfos() != originReaction) {
                            return;
                        }

                        ReactionInfo reactionInfo = ReactionHelper.createReactionInfo(reactionType, total.intValue(), accountManager.getUserId(), currentInfo.getMessage().getChatId());
                        ReactionHelper.addReaction(currentInfo, reactionInfo, true);
                        windowData.update(currentInfo);
                        MessageUIItem uiItem = windowData.findMessageUIItemById(messageId);
                        if (uiItem != null) {
                            callback.onReactionAdded(uiItem, reactionInfo.getReaction());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        this.onError(throwable);
                    }

                    private void onError(Throwable throwable) throws Exception {
                        Log.e("Reaction 操作失败：", throwable);
                    }
                });
        } else {
            reactionService.removeReaction(messageId1, reactionType).subscribeOn(LarkRxSchedulers.io())
                .observeOn(LarkRxSchedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        this.onReaction(integer);
                    }

                    private void onReaction(Integer total) throws Exception {
                        MessageInfo currentInfo = windowData.findMessageInfoById(messageId);
                        if (currentInfo == null) {
                            return;
                        }

                        if (currentInfo.getReactionInfos() != originReaction) {
                            return;
                        }

                        ReactionInfo reactionInfo = ReactionHelper.createReactionInfo(reactionType, total.intValue(), accountManager.getUserId(), currentInfo.getMessage().getChatId());
                        ReactionHelper.addReaction(currentInfo, reactionInfo, false);
                        windowData.update(currentInfo);
                        MessageUIItem uiItem = windowData.findMessageUIItemById(messageId);
                        if (uiItem != null) {
                            callback.onReactionRemoved(uiItem, reactionInfo.getReaction());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        this.onError(throwable);
                    }

                    private void onError(Throwable throwable) throws Exception {
                        Log.e("Reaction 操作失败：", throwable);
                    }
                });
        }

    }

    @Override
    public boolean isPositionVisible(int position) {
        return windowData.getMaxPosition() >= position && windowData.getMinPosition() <= position;
    }

    @Override
    public void batchUpdateMessages(List<MessageInfo> list) {
        if (list.isEmpty()) {
            return;
        }
        messageBatchExecutor.add(list);
    }

    @Override
    public void loadImages(List<String> imageFilePathList, boolean source) {
        if (CollectionUtils.isEmpty(imageFilePathList)) {
            return;
        }
        uploadImages(imageFilePathList, source);
    }

    @Override
    public void sendImageFiles(final List<String> imageFilePathList, final boolean isOriginal, final String rootId, final String parentId) {
       if (CollectionUtils.isEmpty(imageFilePathList)) {
            return;
        }

       // Empty or null thread ids are normalised to empty strings before they go into the image
       // params.
       final String safeRootId = TextUtils.isEmpty(rootId) ? "" : rootId;
       final String safeParentId = TextUtils.isEmpty(parentId) ? "" : parentId;
       Observable.fromIterable(imageFilePathList)
            .concatMap(new Function<String, ObservableSource<ImageFileInfo>>() {
                @Override
                public ObservableSource<ImageFileInfo> apply(final String imageFilePath) throws Exception {
                    return toImageObservable(imageFilePath);
                }

                private ObservableSource<ImageFileInfo> toImageObservable(final String imageFilePath) {
                    return Observable.create(new ObservableOnSubscribe<ImageFileInfo>() {
                        @Override
                        public void subscribe(final ObservableEmitter<ImageFileInfo> emitter) throws Exception {
                            imageModule.decodeImage(CommonConstants.getAppContext(), imageFilePath, isOriginal, new IGetDataCallback<ImageFileInfo>() {
                                @Override
                                public void onSuccess(ImageFileInfo imageFileInfo) {
                                    emitter.onNext(imageFileInfo);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onError(ErrorResult code) {
                                    emitter.onError(code);
                                }
                            });
                        }
                    });
                }
            }).subscribeOn(LarkRxSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<ImageFileInfo>() {
                @Override
                public void accept(ImageFileInfo object) throws Exception {
                    this.onImageReady(object);
                }

                private void onImageReady(ImageFileInfo imageFileInfo) throws Exception {
                    String imageFilePath = imageFileInfo.getPath();
                    // A decode result without a path shows an upload-failure toast and sends
                    // nothing for that image.
                    if (TextUtils.isEmpty(imageFilePath)) {
                        UIToast.showToastRes(CommonConstants.getAppContext(), com.ss.android.lark.chat.impl.R.string.Lark_Legacy_UploadImageFail);
                        Log.e("图片路径为空，没有开始上传");
                    } else {
                        // 不支持的图片格式按文件发送
                        if (!ImageUtils.isSupportedImage(imageFilePath, true)) {
                            ChatWindowModel.this.sendFileMessage(new File(imageFilePath));
                        } else {
                            ChatWindowModel.this.messageService.sendMessage(
                                ImageMessageParams.builder().withChatId(chatId)
                                    .withRootId(safeRootId)
                                    .withParentId(safeParentId)
                                    .withPosition(chat.getLastMessagePosition() + 1)
                                    .setImagePath(imageFilePath)
                                    .withWidth(imageFileInfo.getWidth())
                                    .withHeight(imageFileInfo.getHeight())
                                    .build(),
                                new ChatWindowMessageSendCallback(ChatWindowModel.this) {
                                @Override
                                public void onSendSuccess(MessageInfo messageInfo) {
                                    super.onSendSuccess(messageInfo);
                                    ChatWindowModel.this.dispatchMessageAction(messageInfo, true);
                                }
                            });
                        }

                    }
                }
            }, new ReportErrorConsumer() {
            @Override
            public void error(Throwable e) throws Exception {
                if (delegate != null) {
                    delegate.onSubtitleChanged(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_ChatMessageSendImageFailed));
                }

                Log.e("图片解失败，没有开始上传");
            }
        });
    }

    @Override
    public void sendVideoMessages(@NonNull List<Photo> videoMessages, String rootId, String parentId) {
        if (CollectionUtils.isEmpty(videoMessages)) {
            return;
        }

        if (chat.isSecret()) {
            List<File> secretVideoMessages = new ArrayList<>();
            for (Photo photo : videoMessages) {
                secretVideoMessages.add(new File(photo.getPath()));
            }

            sendFiles(secretVideoMessages);
        } else {
            Photo video = videoMessages.get(0);
            File videoFile = new File(video.getPath());
            String videoName = File.separator + FileUtils.getNameWithoutExtension(videoFile.getName()) + ".mp4";
            MediaMessageParams mediaMessageParams = MediaMessageParams.builder().withChatId(this.chatId)
                .withRootId(rootId)
                .withParentId(parentId)
                .withPosition(chat.getLastMessagePosition())
                .withSourceFile(videoFile)
                .withCompressFile(new File(FileUtil.getVideoCompressPath(CommonConstants.getAppContext()) + videoName))
                .withMimeType(video.getMimeType())
                .withSize(video.getSize())
                .withDuration(video.getDuration())
                .build();
            // onSendBegin swaps the new message into the MessageInfo saved by the latest
            // onSendSuccess and re-runs onSendSuccess. It therefore depends on onSendSuccess
            // having been called first.
            messageService.sendMessage(mediaMessageParams, new ChatWindowMediaSendCallback(this) {
                private MessageInfo messageInfo;

                @Override
                public void onSendSuccess(MessageInfo messageInfo) {
                    super.onSendSuccess(messageInfo);
                    this.messageInfo = messageInfo;
                    ChatWindowModel.this.dispatchMessageAction(messageInfo, true);
                }

                @Override
                public void onSendBegin(Message message) {
                    this.messageInfo.setMessage(message);
                    onSendSuccess(this.messageInfo);
                }
            });
        }
    }

    @Override
    public void sendUrgent(final String messageId, List<String> chatIds, int status) {
        IGetDataCallback<DingStatus> updateDingStatusCallback = new IGetDataCallback<DingStatus>() {
            @Override
            public void onSuccess(DingStatus dingStatus) {
                applyDingStatus(messageId, dingStatus, true);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (delegate != null) {
                    delegate.onSubtitleChanged(UIUtils.getString(CommonConstants.getAppContext(), com.ss.android.lark.chat.impl.R.string.Lark_Legacy_ChatViewSenddingFailed));
                }

            }
        };

        dingService.createUrgent(messageId, chatIds, status, this.getCallbackManager().wrap(updateDingStatusCallback));
        BuzzHitPoint.Companion.reportBuzzSent();
    }

    @Override
    public void resendMessage(String messageId) {
        MessageUIItem uiMessage = windowData.findMessageUIItemById(messageId);
        if (uiMessage == null) {
            Log.w("重试发送消息时无法找到消息：" + messageId);
            return;
        }
        MessageInfo messageInfo = uiMessage.getMessageInfo();
        Message message = messageInfo.getMessage();
        message.setUpdateTime(DateTimeUtils.now());
        if (message.getType() == Message.Type.MEDIA) {
            ((MediaContent) message.getMessageContent()).setFileState(FileState.COMPRESSING);
        }
        message.setSendStatus(SendStatus.SENDING);
        updateMessageAndNotify(messageInfo, true);
        retryMessage(messageInfo);
    }

    @Override
    public void saveDraft(final String parentId, final String chatIdParam, final RichText messageText, final String postTitle, final RichText postContent) {
        Log.d("chatwindow", "saveAllDraft: parentId = [" + parentId + "], chatId = [" + chatIdParam + "], messageText = [" + (messageText == null ? "" : messageText.getInnerText()) + "], postTitle = [" + postTitle + "], postContent = [" + postContent + "]");
        CoreThreadPool.getInstance().getBackgroundExecutor().submit(new Runnable() {
            @Override
            public void run() {
                draftService.saveDraft(parentId, chatIdParam, messageText, postTitle, postContent);
            }
        });
    }

    @Override
    public void deleteMessage(String messageId) {
        messageService.deleteMessage(messageId);
    }

    @Override
    public List<ImageSet> getImageSets() {
        List<MessageInfo> messageInfos = windowData.getMessageInfos();
        List<ImageSet> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(messageInfos)) {
            return result;
        }

        for (MessageInfo dto : messageInfos) {
            Message message = dto.getMessage();
            Message.Type msgType = message.getType();
            if (message.isPreMessage()) {
                continue;
            }

            ImageSet imageSet;
            if (msgType == Message.Type.IMAGE) {
                imageSet = ((ImageContent) message.getMessageContent()).getImageSet();
                imageSet.setMessageIdentity(new MessageIdentity(message.getId()));
                result.add(imageSet);
            } else if (msgType == Message.Type.MEDIA) {
                imageSet = MediaImageSetParser.parse((MediaContent) message.getMessageContent());
                imageSet.setMessageIdentity(new MessageIdentity(message.getId()));
                result.add(imageSet);
            } else if (msgType == Message.Type.POST) {
                PostContent postContent = (PostContent) message.getMessageContent();
                List<Image> postImages = RichTextHelper.getImages(postContent.getRichText());
                if (CollectionUtils.isEmpty(postImages)) {
                    continue;
                }
                List<ImageSet> imageList = new ArrayList<>();
                for (Image image : postImages) {
                    // Normal post images need both a key and at least one URL; encrypted images
                    // only need a key.
                    if (image.getType() == Image.Type.NORMAL) {
                        String key = image.getKey();
                        List<String> urls = image.getUrls();
                        if (!TextUtils.isEmpty(key) && !CollectionUtils.isEmpty(urls)) {
                            imageSet = new ImageSet(key, image, image);
                            imageSet.setMessageIdentity(new MessageIdentity(message.getId()));
                            imageList.add(imageSet);
                        }
                    } else if (image.getType() == Image.Type.ENCRYPTED) {
                        String key = image.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            imageSet = new ImageSet(key, image, image);
                            imageSet.setMessageIdentity(new MessageIdentity(message.getId()));
                            imageList.add(imageSet);
                        }
                    }
                }

                if (!CollectionUtils.isEmpty(imageList)) {
                    result.addAll(imageList);
                }
            }
        }
        return result;
    }

    @Override
    public void checkSideMenuGuide(IGetDataCallback<String> disposableGetDataCallback) {
        IGuideModule guideService = this.guideModule;
        this.guideModule.ensureLoaded();
        if (guideService.needShowGuide("mobile_sidebar")) {
            disposableGetDataCallback.onSuccess("SIDE_MENU");
        }

    }

    @Override
    public void markSideMenuGuideShown() {
        UserSP.getInstance().putBoolean("sp_key_show_side_menu_guide", true);
    }

    @Override
    public void loadFavoriteMessages(List<String> messageIds, UIGetDataCallback<Boolean> callback) {
        favoriteService.mergeFavorites(messageIds, this.chatId, this.getCallbackManager().wrap(callback));
    }

    @Override
    public void fetchMessages(List<String> messageIdList, final UIGetDataCallback<Map<String, Message>> callback) {
        messageService.getMessagesByIds(messageIdList, this.getCallbackManager().wrap(callback));
    }

    public void onChatterUpdated(final Chatter chatter) {
        // If the update is the current chatter, a ChatChatter for this chat also copies role and
        // nickname, while other forms replace only the base chatter. A P2P partner update instead
        // raises a chatter tip.
        if (chatter.equals(currentChatter)) {
            if (chatter instanceof ChatChatter) {
                ChatChatter chatChatter = (ChatChatter) chatter;
                if (chatId.equals(chatChatter.getChatId())) {
                    currentChatter.setChatter(chatChatter.getChatter());
                    currentChatter.setOnCallRole(chatChatter.getOnCallRole());
                    currentChatter.setNickName(chatChatter.getNickName());
                } else {
                    currentChatter.setChatter(chatter);
                }
            } else {
                currentChatter.setChatter(chatter);
            }

            delegate.onOncallStateChanged(currentChatter);
        } else if (chat.isP2PChat() && chatter.getId().equals(chatPartner.getId())) {
            delegate.onChatterTipChanged(chatter);
        }

        // On the push thread, every window message sent by this chatter gets the new sender data,
        // and each is redispatched through the batch.
        submitPushTask(new ExceptionDetectorCallable<Boolean>() {
            @Override
            protected Boolean computeResult() throws Exception {
                for (MessageInfo info : windowData.getMessageInfos()) {
                    ChatChatter chatChatter = info.getMessageSender();
                    if (chatChatter == null || !chatChatter.getId().equals(chatter.getId())) {
                        continue;
                    }

                    if (chatter instanceof ChatChatter) {
                        info.setMessageSender((ChatChatter) chatter);
                    } else {
                        chatChatter.setChatter(chatter);
                    }

                    // In a P2P chat, the partner's alias is also copied into reaction chatter
                    // entries and the sender record so displayed names agree.
                    if (chat.isP2PChat() && chatPartner != null && chatter.getId().equals(chatPartner.getId())) {
                        List<ReactionInfo> reactionInfoList = info.getReactionInfos();
                        if (CollectionUtils.isNotEmpty(reactionInfoList)) {
                            for (ReactionInfo reactionInfo : reactionInfoList) {
                                Map<String, ChatChatter> chatChatterMap = reactionInfo.getReactionChatters();
                                if (CollectionUtils.isNotEmpty(chatChatterMap)) {
                                    ChatChatter reactionChatter = chatChatterMap.get(chatter.getId());
                                    if (reactionChatter != null) {
                                        reactionChatter.setAlias(chatter.getAlias());
                                    }
                                }
                            }
                        }

                        ChatChatter sender = info.getMessageSender();
                        if (sender != null && sender.getId().equals(chatter.getId())) {
                            sender.setAlias(chatter.getAlias());
                        }
                    }

                    dispatchMessageAction(info, false);
                }
                return true;
            }
        });
    }

    public void onChatterAliasChanged(final String chatterId, final String pushChatId, final String newDisplayName) {
        // Applies only to this chat. Every message in the window is redispatched through the
        // batch, whether or not its names changed.
        if (!TextUtils.isEmpty(chatterId) && this.chat.getId().equals(pushChatId)) {
            this.submitPushTask(new ExceptionDetectorCallable<Boolean>() {
                @Override
                protected Boolean computeResult() throws Exception {
                    for (MessageInfo info : windowData.getMessageInfos()) {
                        this.updateNickName(chatterId, newDisplayName, info);
                        ChatWindowModel.this.dispatchMessageAction(info, false);
                    }

                    return true;
                }

                private void updateNickName(String targetChatterId, String nickName, MessageInfo info) {
                    List<ReactionInfo> reactionInfoList = info.getReactionInfos();
                    if (CollectionUtils.isNotEmpty(reactionInfoList)) {
                        for (ReactionInfo reactionInfo : reactionInfoList) {
                            Map<String, ChatChatter> chatChatterMap = reactionInfo.getReactionChatters();
                            if (CollectionUtils.isNotEmpty(chatChatterMap)) {
                                ChatChatter reactionChatter = chatChatterMap.get(targetChatterId);
                                if (reactionChatter != null) {
                                    reactionChatter.setNickName(nickName);
                                }
                            }
                        }
                    }

                    ChatChatter messageSender = info.getMessageSender();
                    if (messageSender != null && messageSender.getId().equals(targetChatterId)) {
                        messageSender.setNickName(nickName);
                    }

                    messageSender = info.getMessageSender();
                    if (messageSender != null && messageSender.getId().equals(targetChatterId)) {
                        messageSender.setNickName(nickName);
                    }

                    Pin pin = info.getPin();
                    if (pin != null && pin.getOperatorId().equals(targetChatterId)) {
                        // An empty nickname restores the pin operator's default name instead of
                        // showing an empty label.
                        pin.setOperatorDisplayName(TextUtils.isEmpty(nickName) ? pin.getOperatorDefaultName() : nickName);
                    }
                }
            });
        }
    }

    @Override
    public void getReplyInfo(final MessageInfo messageInfo, final IGetDataCallback<ReplyInfo> callback) {
        if (callback == null) {
            return;
        }

        Message.Type type = messageInfo.getMessage().getType();
        if (type != Message.Type.TEXT && type != Message.Type.POST) {
            return;
        }

        CoreThreadPool.getInstance().getWorkerExecutor().submit(() -> {
            buildReplyInfo(messageInfo, callback);
        });
    }

    private void buildReplyInfo(final MessageInfo messageInfo, IGetDataCallback<ReplyInfo> callback) {
        // Builds state for re-editing a reply. The parent comes from the info or, failing that,
        // from the message service, and its summary, sender name and position are recorded. The
        // quoted message's content is appended to any saved draft.
        ReplyInfo replyInfo = new ReplyInfo();
        MessageInfo parentMessageInfo = messageInfo.getParentMessageInfo();
        Message quotedMessage = messageInfo.getMessage();
        String parentId = quotedMessage.getParentId();
        if (parentMessageInfo == null) {
            parentMessageInfo = messageService.getMessageInfo(parentId);
            if (parentMessageInfo == null) {
                callback.onError(new ErrorResult("没有根消息的messageinfo"));
                return;
            }
        }

        Draft postDraft = draftService.getReplyDraft(parentId);
        Draft topicDraft = draftService.getReplyPostDraft(parentId);
        replyInfo.rootId = quotedMessage.getRootId();
        replyInfo.parentId = parentId;
        ChatChatter messageSender = parentMessageInfo.getMessageSender();
        replyInfo.content = PostService.getInstance().buildReplySummary(messageSender, parentMessageInfo);
        replyInfo.senderName = ChatterNameUtil.getDisplayName(messageSender, IChatterNameService.NameDisplayRule.NICKNAME_ALIAS_NAME);
        replyInfo.position = parentMessageInfo.getMessage().getPosition();
        if (postDraft != null) {
            replyInfo.textRichText = postDraft.contentRichText;
        }

        if (topicDraft != null) {
            replyInfo.postRichText = topicDraft.postRichText;
        }

        if (quotedMessage.getType() == Message.Type.TEXT) {
            TextContent content = (TextContent) quotedMessage.getMessageContent();
            // mergeRichText joins plain text, so a draft reading Hi and quoted text there become
            // Hi there, and the rich formatting is not carried over.
            replyInfo.textRichText = mergeRichText(replyInfo.textRichText, content.getRichText());
        } else if (quotedMessage.getType() == Message.Type.POST) {
            PostContent content = (PostContent) quotedMessage.getMessageContent();
            replyInfo.postRichText = mergeRichText(replyInfo.postRichText, content.getRichText());
        } else {
            Log.e("不能重新编辑的消息类型type: " + quotedMessage.getType());
        }

        // Success requires a non-empty summary and at least one content field set; otherwise the
        // callback gets an error.
        if (!TextUtils.isEmpty(replyInfo.content) && (replyInfo.textRichText != null || replyInfo.postRichText != null || replyInfo.postTitle != null)) {
            callback.onSuccess(replyInfo);
        } else {
            callback.onError(new ErrorResult("不能获取回复内容"));
        }

    }

    @Override
    public void unfoldMessage(String cid) {
        MessageUIItem uiItem = windowData.findMessageUIItemByCid(cid);
        if (uiItem == null) {
            Log.e("chatwindow", "unfoldMessage failed, 无法找到消息cid:" + cid);
            return;
        }
        uiItem.setMaxLines(Integer.MAX_VALUE);
        windowData.saveUIItemPatch(uiItem);
        delegate.onMessageItemChanged(uiItem);
    }

    public void queryPinStatus(String chatId, IGetDataCallback<Boolean> callback) {
        LarkModuleManager.getModule(IPinModule.class).queryPinStatus(chatId, this.getCallbackManager().wrap(callback));
    }

    @Override
    public void loadPinnedMessages(IGetDataCallback<List<Message>> callback) {
        messageService.getPinnedMessages(chatId, getCallbackManager().wrap(callback));
    }

    @Override
    public void loadOnCallInfo(IGetDataCallback callback) {
        chatService.fetchChatInfo(chatId, chat.getOnCallId(), callback);
    }

    @Override
    public ChatDrafts getChatDrafts(String chatIdx) {
        Draft chatDraft = draftService.getChatDraft(chatIdx);
        RichText richText = chatDraft == null ? RichTextCreator.createEmpty() : chatDraft.contentRichText;
        Draft postDraft = draftService.getChatPostDraft(chatIdx);
        String postTitle = postDraft == null ? "" : postDraft.title;
        RichText postContent = postDraft == null ? RichTextCreator.createEmpty() : postDraft.postRichText;
        return new ChatDrafts(richText, postTitle, postContent);
    }

    @Override
    public int getTranslateTimes() {
        return GlobalSP.getInstance().getInt(translateTimesKey, 0);
    }

    @Override
    public void setTranslateTimes(int translateTimes) {
        GlobalSP.getInstance().putInt(translateTimesKey, translateTimes);
    }

    @Override
    public void refreshDocStatus(@NonNull final String chatId) {
        if (docs != null) {
            RxScheduledExecutor.justInIO(() -> docService.refresh());
        }
    }

    private void retryMessage(final MessageInfo messageInfo) {
        // The retry asks the message service to fetch text by client id. Only failure has an
        // effect: after a short delay SafeRunnable marks the message failed and shows the error
        // alert.
        Message message = messageInfo.getMessage();
        IGetDataCallback<String> sendCallback = new IGetDataCallback<String>() {
            @Override
            public void onError(ErrorResult errorResult) {
                UICallbackExecutor.postDelayed(new SafeRunnable(ChatWindowModel.this, messageInfo, errorResult), 500L);
            }

            @Override
            public void onSuccess(String data) {
            }
        };

        messageService.fetchMessageText(message.getcId(), this.getCallbackManager().wrap(sendCallback));
    }

    public void onTranslateStateChanged(final TranslateState translateState) {
        // On the push thread, a new MessageInfo built from the stored one receives the translation
        // and loses the translating flag, and is saved as a patch before the language is copied.
        // While pushes are paused it replaces any pending entry with the same id.
        submitPushTask(new ExceptionDetectorCallable<Boolean>() {
            @Override
            protected Boolean computeResult() throws Exception {
                MessageInfo originMessageInfo = windowData.findMessageInfoById(translateState.getMessageId());
                if (originMessageInfo == null) {
                    return false;
                } else {
                    TranslateInfo translateInfo = translateState.getTranslateInfo();
                    MessageInfo newMessageInfo = new MessageInfo(originMessageInfo);
                    newMessageInfo.setTranslateInfo(translateInfo);
                    newMessageInfo.setIsTranslating(false);
                    windowData.savePatchInfo(newMessageInfo);
                    if (translateState.getMessage() != null) {
                        newMessageInfo.getMessage().setTranslateLanguage(translateState.getMessage().getTranslateLanguage());
                    }

                    if (isCachingPush) {
                        pendingMessages.put(translateState.getMessageId(), newMessageInfo);
                    } else {
                        dispatchMessageAction(newMessageInfo, false);
                    }

                    return true;
                }
            }
        });
    }

    private void showErrorAlert(ErrorResult errorResult) {
        // Only the two known codes produce a subtitle; a null result or other code is silent.
        if (errorResult != null) {
            int errorCode = errorResult.getErrorCode();
            if (errorCode == messageTooLargeErrorCode) {
                if (delegate != null) {
                    delegate.onSubtitleChanged(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_MessageTooLargeAlert));
                }
            } else if (errorCode == noPermissionErrorCode) {
                if (delegate != null) {
                    delegate.onSubtitleChanged(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_NoMessagePermissionAlert));
                }
            }

        }
    }

    @Override
    public void onMessageRecalled(final String messageId) {
        final MessageUIItem uiItem = windowData.findMessageUIItemById(messageId);
        if (uiItem == null) {
            Log.w("撤回消息时无法找到消息：" + messageId);
        } else {
            RxScheduledExecutor.justInIO(new Runnable() {
                @Override
                public void run() {
                    MessageInfo preMessageInfo = uiItem.getMessageInfo();
                    Message preMessage = preMessageInfo.getMessage();
                    // The message is marked deleted (its row becomes the recall row), and a
                    // recall of someone else's message is attributed to the current chat chatter.
                    preMessage.setStatus(Message.Status.DELETED);
                    if (!preMessage.isFromMe()) {
                        preMessageInfo.setRecallUser(chatterService.getChatChatter(preMessage.getChatId(), accountManager.getUserId()));
                    }

                    updateMessage(preMessageInfo);
                }
            });
        }
    }

    @Override
    public void onMessageBurned(final String messageId) {
        MessageUIItem uiItem = windowData.findMessageUIItemById(messageId);
        if (uiItem == null) {
            Log.w("消息焚毁时无法找到消息：" + messageId);
        } else {
            MessageInfo preMessageInfo = uiItem.getMessageInfo();
            preMessageInfo.getMessage().setBurned(true);
            updateMessageAndNotify(preMessageInfo, true);
        }
    }

    private void loadHistoryMessages(int initialPosition, final IGetDataCallback<List<AbsUIItem>> callback) {
        // The callback goes to the fetch action unwrapped, unlike the paging loaders.
        submitProcessTask(new FetchHistoryMessageAction(messageFetcher, chat, initialPosition, windowData, callback).toCallable());
    }

    private void initChat(ChatWindowInitData initData) {
        // Reads the chat, partner and current chatter from the init data and limits the window to
        // the badge count. Group chats additionally start an async membership check.
        chatId = initData.chatId;
        chat = initData.chat;
        initLastMessagePosition = chat.getLastMessagePosition();
        int limit = ChatUtils.getBadgeCount(chat);
        windowData.setItemLimit(limit);
        chatPartner = initData.chatter;
        currentChatter = initData.otherChatter;
        if (chat.getType() == Chat.Type.GROUP) {
            checkSelfInChat();
        }

        // Only chats that are neither P2P, customer service nor secret count as multi-member.
        if (!chat.isP2PChat() && !chat.isCustomerService() && !chat.isSecret()) {
            isMultiMemberChat = true;
        } else {
            isMultiMemberChat = false;
        }

        if (chat.isCustomerService()) {
            FastLogger.enable();
        }

        Log.i("chatwindow", "init chat data success, chatId: " + chatId);
    }

    public void setDelegate(IChatWindowContract.IModel.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void loadInitialMessages(IGetDataCallback<List<AbsUIItem>> callback) {
        loadHistoryMessages(initialPosition, callback);
    }

    @Override
    public void fetchChatMessages(final IFetchDataCallback callback) {
        FetchChatMessageAction fetchChatMessageAction = new FetchChatMessageAction(messageFetcher, chat,
                windowData, new FetchChatMessageAction.OnSetReadMessageListener() {
            @Override
            public void onSetReadMessage(boolean setRead) {
                setShouldSetRead(setRead);
            }
        }, getCallbackManager().wrap(callback));
        submitProcessTask(fetchChatMessageAction.toCallable());
    }

    @Override
    public boolean hasMoreHistory() {
        int startPosition = windowData.getMinPosition();
        return startPosition > chat.getFirstMessagePosition() + 1 && startPosition > 0;
    }

    @Override
    public boolean hasMoreNewer() {
        int endPosition = windowData.getMaxPosition();
        return endPosition >= 0 && endPosition < chat.getLastVisibleMessagePosition();
    }

    @Override
    public int getInitialPosition() {
        return initialPosition;
    }

    void onChatMembersRemoved(Chat pushChat, Map<String, Chatter> removeChatters) {
        // Reacts only when the current user is among the removed members of this chat. Removal of
        // others changes nothing here.
        if (chatId.equals(pushChat.getId()) && !removeChatters.isEmpty()) {
            String currentUserId = accountManager.getUserId();
            if (delegate != null && removeChatters.containsKey(currentUserId)) {
                // A self quit triggers onViewStart; a removal by others shows the out-of-group
                // notice unless the exit is silent. The feed entry is removed in both cases.
                if (!isQuitGroupBySelf) {
                    if (!isSilentExit) {
                        delegate.onNewMessageCountChanged(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_OutOfGroup);
                    }
                } else {
                    delegate.onViewStart();
                }

                feedService.removeFeed(new Channel(Channel.Type.CHAT, chatId));
                Log.i("chatwindow", "chat remove chatters QuitGroupBySelf: " + isQuitGroupBySelf);
            }
        }
    }

    void onChatUpdated(Chat pushChat) {
        // Pushes for other chats are ignored. The stored chat is replaced wholesale, so later
        // checks read the pushed copy.
        if (!chatId.equals(pushChat.getId())) {
            return;
        }

        Log.i("chatwindow", "push chat: " + pushChat.getId());
        chat = pushChat;
        if (delegate != null) {
            delegate.onChatChanged(pushChat);
        }

        // A dissolved chat shows the dissolved notice, or triggers onViewStart on a silent exit,
        // and its feed entry is removed.
        if (pushChat.isDissolved()) {
            if (delegate != null) {
                if (!isSilentExit) {
                    delegate.onNewMessageCountUpdated(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_HasBeenDissolved);
                } else {
                    delegate.onViewStart();
                }
            }

            feedService.removeFeed(new Channel(Channel.Type.CHAT, chatId));
        }

    }

    void updateImageProgress(final String messageId, final int progress) {
        // Runs on the push thread and only for image messages found in the window. The progress
        // goes on a new MessageInfo built from the stored one, which is then batched.
        submitPushTask(new ExceptionDetectorCallable<Boolean>() {
            @Override
            protected Boolean computeResult() throws Exception {
                MessageInfo originMessageInfo = windowData.findMessageInfoById(messageId);
                if (originMessageInfo == null) {
                    return false;
                } else {
                    MessageInfo newMessageInfo = new MessageInfo(originMessageInfo);
                    Message message = newMessageInfo.getMessage();
                    if (message.getType() != Message.Type.IMAGE) {
                        return false;
                    } else {
                        ((ImageContent) message.getMessageContent()).setProgress(progress);
                        dispatchMessageAction(newMessageInfo, false);
                        return true;
                    }
                }
            }
        });
    }

    void updateFileProgress(final String pushChatId, final String messageId, final int progress) {
        // File and media messages of this chat are set to SENDING and UPLOADING with the pushed
        // progress. Other types are logged and still return true.
        submitPushTask(new ExceptionDetectorCallable<Boolean>() {
            @Override
            protected Boolean computeResult() throws Exception {
                if (!chatId.equals(pushChatId)) {
                    return false;
                } else {
                    MessageInfo originInfo = windowData.findMessageInfoById(messageId);
                    if (originInfo == null) {
                        return false;
                    } else {
                        MessageInfo newMessageInfo = new MessageInfo(originInfo);
                        Message newMessage = newMessageInfo.getMessage();
                        Message.Type msgType = newMessage.getType();
                        newMessage.setSendStatus(SendStatus.SENDING);
                        if (msgType == Message.Type.FILE) {
                            FileContent fileContent = (FileContent) newMessage.getMessageContent();
                            fileContent.setProgress(progress);
                            fileContent.setFileState(FileState.UPLOADING);
                            dispatchMessageAction(newMessageInfo, false);
                        } else if (msgType == Message.Type.MEDIA) {
                            MediaContent mediaContent = (MediaContent) newMessage.getMessageContent();
                            mediaContent.setProgress(progress);
                            mediaContent.setFileState(FileState.UPLOADING);
                            dispatchMessageAction(newMessageInfo, false);
                        } else {
                            Log.i("unhandled Push Progress, message: " + newMessage);
                        }

                        return true;
                    }
                }
            }
        });
    }

    void onFileUploadFailed(final String pushChatId, final String clientMessageId) {
        // The lookup uses the client message id. File or media messages become FAIL, and media
        // also resets progress to 0 and pauses so it can be resumed.
        submitPushTask(new ExceptionDetectorCallable<Boolean>() {
            @Override
            protected Boolean computeResult() throws Exception {
                if (!chatId.equals(pushChatId)) {
                    return false;
                } else {
                    MessageInfo originInfo = windowData.findMessageInfoById(clientMessageId);
                    if (originInfo == null) {
                        return false;
                    } else {
                        MessageInfo newMessageInfo = new MessageInfo(originInfo);
                        Message message = newMessageInfo.getMessage();
                        Message.Type msgType = message.getType();
                        if (msgType != Message.Type.FILE && msgType != Message.Type.MEDIA) {
                            return false;
                        } else {
                            message.setSendStatus(SendStatus.FAIL);
                            if (msgType == Message.Type.MEDIA) {
                                MediaContent mediaContent = (MediaContent) message.getMessageContent();
                                mediaContent.setProgress(0);
                                mediaContent.setFileState(FileState.PAUSE);
                            }

                            dispatchMessageAction(newMessageInfo, false);
                            return true;
                        }
                    }
                }
            }
        });
    }

    void updateMessage(MessageInfo info) {
        updateMessageAndNotify(info, false);
    }

    /**
     * A null info yields an empty map, which dispatches nothing.
     */
    void updateMessageAndNotify(MessageInfo info, boolean immediate) {
        Map<String, MessageInfo> map = new HashMap<>();
        if (info != null) {
            map.put(info.getMessage().getId(), info);
        }

        dispatchMessages(map, immediate);
    }

    void updateMessages(Map<String, MessageInfo> map) {
        dispatchMessages(map, false);
    }

    void updateFakeMessage(MessageInfo info) {
        // Fake messages of this chat are dispatched immediately, bypassing the not-loaded and
        // not-at-bottom filter in dispatchMessages.
        if (info != null && info.getMessage().getChatId().equals(chatId)) {
            Log.i("chatwindow", "更新假消息： " + info);
            dispatchMessageAction(info, true);
        }
    }

    /**
     * On the push thread, messages are sorted with MessageInfo's own ordering and filtered to this
     * chat before dispatch.
     */
    private void dispatchMessages(final Map<String, MessageInfo> map, final boolean immediateRun) {
        submitPushTask(new ExceptionDetectorCallable<Boolean>() {
            @Override
            protected Boolean computeResult() throws Exception {
                // 暂停期间的推送先缓存，恢复时再统一处理
                if (isCachingPush) {
                    pendingMessages.putAll(map);
                    return false;
                } else {
                    List<MessageInfo> messageInfos = new ArrayList<>(map.values());
                    Collections.sort(messageInfos);
                    for (MessageInfo info : messageInfos) {
                        if (info != null && info.getMessage().getChatId().equals(chatId)) {
                            Message message = info.getMessage();
                            fillSystemExtra(message);
                            // A message not already in the window is dropped while the window is
                            // away from the bottom. An unread message from someone else is still
                            // reported with null items so the view can show a new-message hint.
                            if (!isMessageCached(info) && !isAtBottom()) {
                                if (!isAtBottom() && !message.isFromMe() && message.getMeReadType() <= 0 && delegate != null) {
                                    delegate.onUIItemsUpdated(null, info);
                                }

                                Log.i("chatwindow", "消息末添加到会话中！" + message);
                                continue;
                            }
                            dispatchMessageAction(info, immediateRun);
                            Log.i("chatwindow", "push message Info：" + info.getMessage());
                        }
                    }

                    return true;
                }
            }
        });
    }

    void onChatMuteChanged(boolean isMute, String chatId) {
        // The delegate receives the inverse of the mute flag.
        if (TextUtils.equals(chatId, this.chatId)) {
            delegate.onRefreshingChanged(!isMute);
        }

    }

    private boolean isMessageCached(MessageInfo info) {
        return windowData.findMessageInfoById(info.getMessage().getId()) != null;
    }

    /**
     * For VoIP or chatter system messages, copies the chatter extra from the window's stored copy
     * into the incoming message, so a pushed update keeps it when the push lacks one.
     */
    private void fillSystemExtra(Message message) {
        if (message != null && message.getType() == Message.Type.SYSTEM) {
            if (message.getMessageContent() == null) {
                return;
            }
            String messageId = message.getId();
            MessageInfo info = windowData.findMessageInfoById(messageId);
            if (info == null) {
                return;
            }
            SystemContent systemContent = (SystemContent) message.getMessageContent();
            if (systemContent.isVoIPSystemMessage() || MessageStyleChecker.isChatterSystemMessage(message)) {
                SystemContentChatterExtra extra = ((SystemContent) info.getMessage()
                        .getMessageContent()).getChatterExtra();
                if (extra != null) {
                    systemContent.setChatterExtra(extra);
                }
            }
        }
    }

    void updateBadge(int unreadCount) {
        Log.i("chatwindow", "updateBadge: " + unreadCount);
        if (delegate != null) {
            delegate.onUnreadCountChanged(unreadCount);
        }
    }

    void notifyRemovedFromChat(String messageChatId) {
        if (chatId.equals(messageChatId) && delegate != null) {
            Log.i("chatwindow", "已经不在此会话中！");
            delegate.onNewMessageCountChanged(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_OutOfGroup);
        }

    }

    void onChatDissolved(String messageChatId) {
        if (chatId.equals(messageChatId) && delegate != null) {
            Log.i("chatwindow", "此会话已经解散！");
            delegate.onNewMessageCountUpdated(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_HasBeenDissolved);
        }

    }

    /**
     * Called from the send callback's onSending. It looks the message up by client id and reports
     * the first send to the delegate; a miss is only logged.
     */
    void onSendSuccess(@NonNull Message message) {
        if (!chatId.equals(message.getChatId())) {
            return;
        }

        MessageInfo messageInfo = windowData.findMessageInfoByCid(message);
        if (messageInfo == null) {
            Log.e("chatwindow", "消息发送成功时没有找到原来的消息，message: " + message);
        } else {
            Log.i("chatwindow", "发送消息成功：" + message);
            if (delegate != null) {
                delegate.onFirstMessageSent(messageInfo);
            }

        }
    }

    void onSendFailed(@NonNull Message message, ErrorResult result) {
        // Re-dispatches the window's stored MessageInfo immediately rather than the passed
        // message, then shows the alert for known error codes.
        MessageUIItem originItem = windowData.findMessageUIItemById(message.getId());
        if (originItem == null) {
            Log.e("chatwindow", "消息发送失败时没有找到原来的消息，preMessage: " + message);
        } else {
            MessageInfo messageInfo = originItem.getMessageInfo();
            Log.i("chatwindow", "发送消息失败：" + message);
            dispatchMessageAction(messageInfo, true);
            showErrorAlert(result);
        }
    }

    void notifyMessageRemoved(String messageId) {
        if (delegate != null) {
            delegate.onPlaceholderChanged(messageId);
        }

    }

    private void checkSelfInChat() {
        // Runs on IO against the chat service. A missing chat triggers onViewStart, a dissolved
        // chat exits with the dissolved notice, and a visitor role exits with the out-of-group
        // notice.
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                Chat chat = chatService.getChat(chatId);
                if (chat == null) {
                    Log.e("check self in chat failed: chat is null");
                    delegate.onViewStart();
                    return;
                }
                if (chat.isDissolved()) {
                    ChatWindowModel.this.exitDissolvedChat();
                    Log.i("chatwindow", "此会话已经解散， chatId: " + chatId);
                    return;
                }
                if (chat.getRole() == Chat.Role.VISITOR) {
                    ChatWindowModel.this.exitChatAsVisitor();
                    Log.i("chatwindow", "进入会话时自己已经不在会话中， chatId: " + chatId);
                }
            }
        });
    }

    private void exitDissolvedChat() {
        // The feed entry is removed before the notice, so the chat leaves the feed even when the
        // delegate is null.
        feedService.removeFeed(new Channel(Channel.Type.CHAT, chatId));
        onChatDissolved(chatId);
    }

    private void exitChatAsVisitor() {
        feedService.removeFeed(new Channel(Channel.Type.CHAT, chatId));
        notifyRemovedFromChat(chatId);
    }

    void onSaveToNutProgressChange(@NonNull Message eventMessage, int state) {
        // Acts only on state 0 for this chat and only on file messages, whose content is replaced
        // by the event's content and dispatched immediately.
        if (chatId.equals(eventMessage.getChatId()) && state == 0) {
            Log.i("chatwindow", "event SaveToNutProgressChange: eventMessage = [" + eventMessage + "], state = [" + state + "]");
            MessageUIItem originItem = windowData.findMessageUIItemById(eventMessage.getId());
            if (originItem != null) {
                MessageInfo originInfo = originItem.getMessageInfo();
                Message originMessage = originInfo.getMessage();
                if (originMessage.getType() == Message.Type.FILE) {
                    originMessage.setMessageContent(eventMessage.getMessageContent());
                    dispatchMessageAction(originInfo, true);
                }

            }
        }
    }

    void onQuitGroupEvent(String messageChatId, boolean isQuitBySelf) {
        if (chatId.equals(messageChatId)) {
            Log.i("chatwindow", "event Quit Group: " + isQuitBySelf);
            isQuitGroupBySelf = isQuitBySelf;
        }
    }

    void sendChatAnnouncement(String messageChatId, String announcement) {
        // The announcement goes out as a post with a localised title and no thread ids.
        if (chatId.equals(messageChatId)) {
            Log.i("chatwindow", "event Send Chat Announcement: " + messageChatId);
            sendPostMessage(null, null, UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_Announcement),
                    announcement, RichTextCreator.createFromText(announcement));
        }
    }

    private void loadStickers() {
        // Reads stickers on IO and delivers them on the main thread; a load error is ignored.
        Observable.create(new ObservableOnSubscribe<List<Sticker>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Sticker>> emitter) throws Exception {
                List<Sticker> stickers = stickerService.getStickers();
                emitter.onNext(stickers);
            }
        }).subscribeOn(LarkRxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Sticker>>() {
                    @Override
                    public void accept(List<Sticker> object) throws Exception {
                        this.onStickersLoaded(object);
                    }

                    private void onStickersLoaded(List<Sticker> stickers) throws Exception {
                        if (delegate != null) {
                            delegate.onStickersChanged(stickers);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        this.onError(throwable);
                    }

                    private void onError(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * A continual callback lets each uploaded image reach onImageChanged separately. Both an error
     * and the ready listener reset the input through onReset.
     */
    private void uploadImages(List<String> imageFilePathList, boolean isOriginal) {
        IGetDataCallback<Image> uploadImagesCallback = new IGetDataCallback<Image>() {
            @Override
            public void onSuccess(Image images) {
                if (ChatWindowModel.this.delegate != null) {
                    ChatWindowModel.this.delegate.onImageChanged(images);
                }

            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (ChatWindowModel.this.delegate != null) {
                    ChatWindowModel.this.delegate.onSubtitleChanged(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_FailedToUploadTheImage));
                    ChatWindowModel.this.delegate.onReset();
                }

            }
        };
        OnImageReadyListener listener = new OnImageReadyListener() {
            @Override
            public void onReady() {
                if (ChatWindowModel.this.delegate != null) {
                    ChatWindowModel.this.delegate.onReset();
                }

            }
        };
        PostService.getInstance().loadImages(imageFilePathList, isOriginal, getCallbackManager().wrap(new UIGetContinualDataCallback(uploadImagesCallback)), listener);
    }

    private boolean isAtBottom() {
        // True when the window reaches the position captured at init; init 200 with max 200 gives
        // true, while max 150 gives false.
        return initLastMessagePosition <= windowData.getMaxPosition();
    }

    @Override
    public void sendVoteAction(final String messageId, final String actionType, final Map<String, String> actionValue) {
        // Fire-and-forget: the result is discarded, and the ErrorConsumer receives the action type
        // in its second argument and no callback, so failures are only logged. The hit point
        // reports the value count and whether at most one value was chosen; three values give 3
        // and false.
        cardService.putVoteAction(actionType, messageId, actionValue).subscribeOn(Schedulers.io()).subscribe(result -> { }, new ErrorConsumer(messageId, actionType, null));
        VoteHitPoint.Companion.trackVoteSubmit(String.valueOf(actionValue.size()), actionValue.size() <= 1, messageId);
    }

    @Override
    public void sendVoteActionWithCallback(String messageId, String actionType, Map<String, String> actionValue) {
        // The result is delivered on the main thread to the card callback. An OPEN_URL result also
        // passes a URL to onTitleChanged, preferring the Android URL when set.
        cardService.putVoteAction(actionType, messageId, actionValue).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PutVoteActionResult>() {
            @Override
            public void accept(PutVoteActionResult putVoteActionResult) throws Exception {
                this.onVoteResult(putVoteActionResult);
            }

            public void onVoteResult(PutVoteActionResult putVoteActionResult) throws Exception {
                if (putCardActionCallback != null) {
                    putCardActionCallback.onPutVoteResult(messageId, actionType, putVoteActionResult);
                }

                CardActionUrl cardActionUrl = putVoteActionResult.getUrl();
                CardActionMethodType methodType = putVoteActionResult.getMethodType();
                if (methodType != null && cardActionUrl != null && methodType == CardActionMethodType.OPEN_URL) {
                    String url = TextUtils.isEmpty(cardActionUrl.getAndroid_url()) ? cardActionUrl.getUrl() : cardActionUrl.getAndroid_url();
                    if (delegate != null) {
                        delegate.onTitleChanged(url);
                    }
                }

            }
        }, new ChatWindowModel.ErrorConsumer(messageId, actionType, putCardActionCallback));
    }

    @Override
    public boolean isFromSearch() {
        return initData.fromSearch;
    }

    @Override
    public void sendBatchText(String rootId, String parentId, List<String> textList) {
        if (CollectionUtils.isEmpty(textList)) {
            return;
        }
        if (TextUtils.isEmpty(rootId)) {
            rootId = "";
        }
        if (TextUtils.isEmpty(parentId)) {
            parentId = "";
        }
        for (String text : textList) {
            sendTextMessage(rootId, parentId, "", RichTextCreator.createFromText(text));
        }
    }

    @Override
    public boolean isVoipEnabled() {
        Chat chat1 = getChat();
        if (chat1 == null) {
            return false;
        } else {
            boolean byteviewCallEnable = featureGatingService.isEnabled("byteview.call.android");
            boolean byteviewMeetingEnable = featureGatingService.isEnabled("byteview.meeting.android");
            boolean byteviewMeetingByteRtcEnable = featureGatingService.isEnabled("byteview.meeting.android.bytertc");
            if (chat1.isP2PChat() && byteviewCallEnable) {
                return true;
            } else if (!chat1.isP2PChat() && (byteviewMeetingEnable || byteviewMeetingByteRtcEnable)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void updateReadPosition(String messageChatId, int readPosition) {
        this.chatService.updateReadPosition(messageChatId, readPosition, null);
    }

    @Override
    public void resumePushes() {
        // The flag is cleared before the drain task is queued. Push tasks queued after this point
        // dispatch directly, while the drain replays everything cached earlier.
        isCachingPush = false;
        submitPushTask(new ExceptionDetectorCallable<Boolean>() {
            @Override
            protected Boolean computeResult() throws Exception {
                // The pending map is copied and then cleared inside the push thread, and the copy
                // is dispatched immediately.
                Map<String, MessageInfo> pendingData = new HashMap<>(pendingMessages);
                pendingMessages.clear();
                if (!CollectionUtils.isEmpty(pendingData)) {
                    dispatchMessages(pendingData, true);
                }
                return true;
            }
        });

    }

    @Override
    public void pausePushes() {
        isCachingPush = true;
    }

    @Override
    public void translateMessage(final MessageInfo info, final IGetDataCallback<Map<String, TranslateState>> callback) {
        info.setIsTranslating(true);
        info.setNeedToAutoTranslate(false);
        windowData.savePatchInfo(info);
        updateMessageAndNotify(info, true);
        boolean isTranslated = !TextUtils.isEmpty(info.getMessage().getTranslateLanguage());
        translateService.translate(Collections.singletonList(info.getMessage().getId()), isTranslated, false, getCallbackManager().wrap(new IGetDataCallback<Map<String, TranslateState>>() {
            @Override
            public void onSuccess(Map<String, TranslateState> translateStateMap) {
                handleTranslateResult(info, translateStateMap, callback);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                info.setIsTranslating(false);
                updateMessage(info);
                if (callback != null) {
                    callback.onError(errorResult);
                }

            }
        }));
        if (!isTranslated) {
            TranslateHitHelper.trackTranslate(chat, chatPartner, info.getMessage().getId());
        } else {
            TranslateHitHelper.trackShowOriginal(chat, chatPartner);
        }

    }

    private void handleTranslateResult(MessageInfo info, Map<String, TranslateState> translateStateMap,
                                       IGetDataCallback<Map<String, TranslateState>> callback) {
        MessageInfo newInfo = new MessageInfo(info);
        newInfo.setIsTranslating(false);
        if (CollectionUtils.isEmpty(translateStateMap)) {
            windowData.savePatchInfo(newInfo);
            updateMessage(newInfo);
            if (callback != null) {
                callback.onSuccess(translateStateMap);
            }

        } else {
            TranslateState translateState = translateStateMap.get(newInfo.getMessage().getId());
            if (translateState != null) {
                String error = translateState.getError();
                if (!TextUtils.isEmpty(error)) {
                    windowData.savePatchInfo(newInfo);
                    this.updateMessage(newInfo);
                    if (callback != null) {
                        callback.onError(new ErrorResult(error));
                    }

                    return;
                }

                newInfo.setTranslateInfo(translateState.getTranslateInfo());
                newInfo.getMessage().setTranslateLanguage(translateState.getTranslateInfo() == null ? "" : translateState.getTranslateInfo().getLanguage());
            }

            windowData.savePatchInfo(newInfo);
            updateMessage(newInfo);
            if (callback != null) {
                callback.onSuccess(translateStateMap);
            }

        }
    }

    public void autoTranslateMessages(List<MessageInfo> translateInfo) {
        // Runs only when the chat has auto-translate on. Eligible messages are marked translating,
        // patched and dispatched immediately, then requested in one call with the auto flag set.
        if (chat.isAutoTranslate()) {
            final Map<String, MessageInfo> translating = new HashMap<>();
            List<String> idList = new ArrayList<>();

            for (MessageInfo info : translateInfo) {
                windowData.refreshUIItem(info);
                if (MessageInfoUtils.shouldAutoTranslate(info)) {
                    info.setIsTranslating(true);
                    info.setNeedToAutoTranslate(false);
                    translating.put(info.getMessage().getId(), info);
                    idList.add(info.getMessage().getId());
                }
            }

            if (!CollectionUtils.isEmpty(translating)) {
                windowData.savePatchInfos(translating);
                dispatchMessages(translating, true);
                this.translateService.translate(idList, false, true, this.getCallbackManager().wrap(new IGetDataCallback<Map<String, TranslateState>>() {
                    @Override
                    public void onSuccess(Map<String, TranslateState> translateStateMap) {
                        ChatWindowModel.this.applyTranslateResults(translateStateMap, translating);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        ChatWindowModel.this.onAutoTranslateFailed(translating);
                    }
                }));
            }

        }
    }

    private void onAutoTranslateFailed(Map<String, MessageInfo> translating) {
        // Builds a log line such as messageId[a,b,] and clears the translating flag on new
        // MessageInfos, which are then batched.
        StringBuilder errorIds = new StringBuilder("自动翻译失败，messageId[");
        Map<String, MessageInfo> newMap = new HashMap<>();

        for (MessageInfo info : translating.values()) {
            MessageInfo newInfo = new MessageInfo(info);
            newInfo.setIsTranslating(false);
            newMap.put(newInfo.getMessage().getId(), newInfo);
            errorIds.append(info.getMessage().getId());
            errorIds.append(",");
        }

        Log.e("chatwindow", errorIds.append("]").toString());
        windowData.savePatchInfos(newMap);
        updateMessages(newMap);
    }

    private void applyTranslateResults(Map<String, TranslateState> translateStateMap, Map<String, MessageInfo> translating) {
        // Each requested message gets a new MessageInfo with the flag cleared. Only entries
        // without an error receive translation data; errors and missing ids are logged and
        // tracked, and all entries are batched.
        Map<String, MessageInfo> newMap = new HashMap<>();

        for (MessageInfo info : translating.values()) {
            String id = info.getMessage().getId();
            MessageInfo newInfo = new MessageInfo(info);
            newInfo.setIsTranslating(false);
            newMap.put(id, newInfo);
            TranslateState translateState = translateStateMap == null ? null : translateStateMap.get(id);
            if (translateState != null) {
                String error = translateState.getError();
                if (TextUtils.isEmpty(error)) {
                    newInfo.setTranslateInfo(translateState.getTranslateInfo());
                    newInfo.getMessage().setTranslateLanguage(translateState.getTranslateInfo() == null ? "" : translateState.getTranslateInfo().getLanguage());
                    TranslateHitPoint.INSTANCE.trackAutoTranslate("success");
                } else {
                    Log.e("自动翻译失败，id:" + id + ", err:" + error);
                    TranslateHitPoint.INSTANCE.trackAutoTranslate(error);
                }
            } else {
                Log.e("自动翻译失败，找不到id：" + id);
            }
        }

        windowData.savePatchInfos(newMap);
        updateMessages(newMap);
    }

    @Override
    public void submitTranslateFeedback(String messageId, TranslateFeedback feedback, IGetDataCallback<Boolean> disposableGetDataCallback) {
        translateService.sendFeedback(messageId, feedback, getCallbackManager().wrap(disposableGetDataCallback));
        TranslateHitHelper.trackFeedback(chat, chatPartner, messageId, feedback);
    }

    private void applyDingStatus(String messageId, DingStatus dingStatus, boolean isNeedNotify) {
        // Marks the item for refresh and sets the ding flag and status on the window's copy.
        // isNeedNotify chooses between immediate and batched dispatch.
        MessageUIItem uiMessage = windowData.findMessageUIItemById(messageId);
        if (uiMessage == null) {
            return;
        }
        uiMessage.setNeedsRefresh(true);
        MessageInfo messageInfo = uiMessage.getMessageInfo();
        messageInfo.getMessage().setDing(true);
        messageInfo.setDingStatus(dingStatus);
        dispatchMessageAction(messageInfo, isNeedNotify);
    }

    private void markMessagesRead(List<MessageInfo> list) {
        // Reports read messages against the chat's read position, unless read reporting has been
        // switched off.
        if (!shouldSetRead) {
            return;
        }
        messageService.reportReadMessages(list, chat.getReadPosition(), null);
    }

    public void onChatterChanged(Chatter chatter) {
        if (delegate != null) {
            delegate.onChatterAvatarChanged(chatter);
        }

    }

    public void setSilentExit(String chatId, boolean silentExit) {
        if (this.chatId.equals(chatId)) {
            isSilentExit = silentExit;
        }

    }

    @Override
    public void setDocPermission(final MessageInfo info, final DocPermPair.PermType permType) {
        String docId = info.getMessage().getId();
        List<DocPermPair> list = new ArrayList<>();
        list.add(new DocPermPair(docId, permType));

        this.docService.updateDocPerms(list, new UIGetDataCallback<List<String>>() {
            @Override
            public void handleSuccess(List<String> data) {
                onPermsUpdated(data);
            }

            public void onPermsUpdated(List<String> docIds) {
                for (DocPermission permission : info.getDocResult().getDocCard().getPermissions()) {
                    permission.setIsSet(permission.getPermCode() == permType.getNumber());
                }

                MessageUIItem uiItem = windowData.findMessageUIItemById(info.getMessage().getId());
                if (uiItem != null) {
                    uiItem.setNeedsRefresh(true);
                }

                if (delegate != null) {
                    delegate.onUIItemsChanged(windowData.getUIItems());
                }

                DocHitPoint.INSTANCE.trackPermissionChange(permType == DocPermPair.PermType.EDIT);
            }

            @Override
            public void handleError(ErrorResult errorResult) {
                Log.d("chatwindow", errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void checkChatValid() {
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                Map<String, Chat> chatMap = chatService.getCachedChats(Collections.singletonList(chatId));
                if (!chatMap.containsKey(chatId)) {
                    return;
                }
                if (chatMap.get(chatId) == null) {
                    return;
                }

                List<Integer> positions = windowData.getMissingPositions(windowData.getMaxPosition());
                messageService.reportReadPositions(ChatWindowModel.this.chatId, positions);
            }
        });
    }

    void onSourceFileDeleted(Message message) {
        // Flags the source file of a window message as deleted and sends all items as changed;
        // other chats are ignored.
        if (!message.getChatId().equals(chatId)) {
            return;
        }
        MessageUIItem uiItem = windowData.findMessageUIItemById(message.getId());
        if (uiItem != null) {
            uiItem.getMessage().setSourceFileDelete(true);
            uiItem.setNeedsRefresh(true);
            if (delegate != null) {
                delegate.onUIItemsChanged(windowData.getUIItems());
            }
        }
    }

    public void setShouldSetRead(boolean setRead) {
        shouldSetRead = setRead;
    }

    // 同一条消息只保留更新时间最新的一次操作
    private List<MessageAction> filterDuplicateActions(List<MessageAction> actions) {
        Log.i("chatwindow", "filter origin size = " + actions.size());
        Map<String, MessageAction> actionMap = new LinkedTreeMap<>();
        for (MessageAction action : actions) {
            Message message = action.getMessageInfo().getMessage();
            if (!actionMap.containsKey(message.getId())) {
                actionMap.put(message.getId(), action);
                continue;
            }
            MessageInfo cachedInfo = actionMap.get(message.getId()).getMessageInfo();
            if (cachedInfo.getMessage().getUpdateTime() <= message.getUpdateTime()) {
                Log.i("chatwindow", "messageAction: " + cachedInfo.getMessage() + " is filtered");
                actionMap.put(message.getId(), action);
            }
        }
        Log.i("chatwindow", "filter result size = " + actionMap.size());
        return new ArrayList<>(actionMap.values());
    }

    @Nullable
    public static RichText mergeRichText(@Nullable RichText first, @Nullable RichText second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        return RichTextCreator.createFromText(RichTextUtil.toText(first) + RichTextUtil.toText(second));
    }

    private void registerDownloadListener() {
        // Download state changes are forwarded to the delegate without null checks, so the
        // listener must be removed before the delegate is cleared.
        downloadStateListener = new IDownloadFileNetworkMonitor.FileDownloadStateChangeListener() {
            @Override
            public void onFailure() {
                ChatWindowModel.this.delegate.onDownloadFailed();
            }

            @Override
            public void onStart() {
                ChatWindowModel.this.delegate.onMobileNetworkSwitched(true);
            }

            @Override
            public void onSuccess() {
                ChatWindowModel.this.delegate.onMobileNetworkSwitched(false);
            }
        };
        downloadMonitor.addStateListener(downloadStateListener);
    }

    private void unregisterDownloadListener() {
        downloadMonitor.removeStateListener(downloadStateListener);
    }

    /**
     * Adds ISendMessageBegin so media sends also receive onSendBegin on top of the sending and
     * failure handling.
     */
    abstract static class ChatWindowMediaSendCallback extends ChatWindowModel.ChatWindowMessageSendCallback implements ISendMessageBegin {
        public ChatWindowMediaSendCallback(ChatWindowModel model) {
            super(model);
        }
    }

    /**
     * Holds the model weakly so a pending send does not keep a closed window alive; once the model
     * is collected, the events only reach the monitoring superclass.
     */
    static class ChatWindowMessageSendCallback extends MonitorMessageSendCallback {
        private final WeakReference<ChatWindowModel> modelRef;

        public ChatWindowMessageSendCallback(ChatWindowModel model) {
            modelRef = new WeakReference<>(model);
        }

        @Override
        public void onSending(@NonNull Message message) {
            super.onSending(message);
            ChatWindowModel model = modelRef.get();
            if (model != null) {
                model.onSendSuccess(message);
            }
        }

        @Override
        public void onSendFailed(ErrorResult result, @NonNull Message message) {
            super.onSendFailed(result, message);
            ChatWindowModel model = modelRef.get();
            if (model != null) {
                model.onSendFailed(message, result);
            }
        }
    }

    /**
     * Logs the failure and, when a card callback was given, notifies it with the stored id and
     * second argument.
     */
    static class ErrorConsumer extends ReportErrorConsumer {
        private String messageId;
        private String chatId;
        private RichTextActionCallbackManager.IPutCardActionCallback callback;

        public ErrorConsumer(String messageId, String chatId, RichTextActionCallbackManager.IPutCardActionCallback callback) {
            this.messageId = messageId;
            this.chatId = chatId;
            this.callback = callback;
        }

        @Override
        public void error(Throwable throwable) {
            Log.e("chatwindow", throwable.getMessage(), throwable);
            if (this.callback != null) {
                this.callback.onPutCardAction(this.messageId, this.chatId);
            }

        }
    }

    /**
     * Posted after a failed retry. It holds the model weakly and, if the model is still alive,
     * marks the message FAIL, batches the update and shows the error alert.
     */
    static class SafeRunnable implements Runnable {
        private WeakReference<ChatWindowModel> modelRef;
        private MessageInfo messageInfo;
        private ErrorResult errorResult;

        public SafeRunnable(ChatWindowModel model, MessageInfo info, ErrorResult errorResult) {
            modelRef = new WeakReference<>(model);
            messageInfo = info;
            this.errorResult = errorResult;
        }

        @Override
        public void run() {
            ChatWindowModel model = modelRef.get();
            if (model != null) {
                messageInfo.getMessage().setSendStatus(SendStatus.FAIL);
                model.updateMessage(messageInfo);
                model.showErrorAlert(errorResult);
            }

        }
    }
}
