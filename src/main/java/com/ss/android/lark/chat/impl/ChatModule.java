/*
 * Entry point of the chat module. It opens chat windows and routes, hands out the chat, chatter,
 * message, post and merge-forward service singletons, and creates a few helper services once on
 * demand. Several calls only forward to helpers: the launcher data manager for chat data and
 * permission checks, AudioMessageHelper for audio preloading, and ShareGroupChatHelper for message
 * views. The entry-performance monitor starts only when a chat window was actually launched.
 */
package com.ss.android.lark.chat.impl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.LifecycleCallbackManager;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.base.frame.IFrame;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.IMergeForwardService;
import com.ss.android.lark.chat.IMessageDisplayService;
import com.ss.android.lark.chat.IMessageHit;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.IPostService;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.dto.chat.ChatWindowPrepareData;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.service.impl.ChatService;
import com.ss.android.lark.chat.service.impl.ChatterService;
import com.ss.android.lark.chat.service.impl.CustomerServiceService;
import com.ss.android.lark.chat.service.impl.MergeForwardService;
import com.ss.android.lark.chat.service.impl.MessageService;
import com.ss.android.lark.chat.service.impl.PostService;
import com.ss.android.lark.chat.service.impl.statistics.MessageHitImpl;
import com.ss.android.lark.chatbase.utils.ChatMessageUtils;
import com.ss.android.lark.chatthread.ChatThreadActivity;
import com.ss.android.lark.chatwindow.ChatLauncher;
import com.ss.android.lark.chatwindow.LauncherDataManager;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.share_group.ShareGroupChatHelper;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.thread.CoreThreadPool;
import com.ss.android.util.UIUtils;

import java.util.List;

/**
 * Marks this class as the implementation of IChatModule for module lookup.
 */
@ImplementModule(module = IChatModule.class)
public class ChatModule implements IChatModule {

    /**
     * Shared by the three getOrCreate lookups below. Each passes its interface class and a factory
     * that builds the implementation.
     */
    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    @Override
    public void openChat(@NonNull Context context, @NonNull ChatBundle chatBundle) {
        boolean performanceMonitorEnabled = false;
        // A chat id takes priority over a chatter id. If both are empty, nothing opens, and the
        // monitor below is not started.
        if (!TextUtils.isEmpty(chatBundle.chatId)) {
            ChatLauncher.openChatById(context, chatBundle.chatId, chatBundle.position, chatBundle.fromWhere);
            performanceMonitorEnabled = true;
        } else if (!TextUtils.isEmpty(chatBundle.chatterId)) {
            ChatLauncher.openChatByChatterId(context, chatBundle.chatterId, chatBundle.position, chatBundle.chatterName, chatBundle.fromWhere, chatBundle.chatterExtras);
            performanceMonitorEnabled = true;
        }
        // The monitor starts only when the bundle has a profile source and a chat launch was
        // issued.
        if (chatBundle.profileSource != null) {
            if (performanceMonitorEnabled) {//性能统计
                PerfeEnterChatMonitor.startMonitor("key_chatwindow", PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);
            }
        }
    }

    @Override
    public void prepareChat(final Context context) {
        // Looks up the customer-service chat id and opens that chat. The callback is bound to the
        // context's lifecycle and wrapped in UIGetDataCallback.
        CustomerServiceService.getInstance().fetchCustomerServiceChatId(LifecycleCallbackManager.bindToContext(context).wrap(
                new UIGetDataCallback<>(new IGetDataCallback<String>() {
                    @Override
                    public void onSuccess(String chatId) {
                        if (chatId != null) {
                            ChatLauncher.openChat(context, chatId);
                            PerfeEnterChatMonitor.startMonitor("key_chatwindow", PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);
                        } else {
                            // A null id counts as a failure. Like onError, it shows the
                            // help-failure toast and logs that text with a reason.
                            final String errorMessage = showGuideErrorMessage() + " ErrorMsg：获取chatId为空";
                            Log.e(errorMessage);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        final String errorMessage = showGuideErrorMessage() + " ErrorMsg：" + errorResult.getErrorMsg();
                        Log.e(errorMessage);
                    }

                    @NonNull
                    private String showGuideErrorMessage() {
                        String guideErrorMessage = UIUtils.getString(context, R.string.Lark_Legacy_GuideGettingHelpFail);
                        UIToast.showToast(context, guideErrorMessage);
                        return guideErrorMessage;
                    }
                })));
    }

    @Override
    public void openMergeForwardDetail(Context cxt, MergeForwardContent mergeForwardContent,
                                       FavoriteMessageInfo mergeForwardFavoriteMessageInfo, int fromType,
                                       int reqCode) {
        // The route receives the from-type, the merge-forward content and the favorite info. It
        // opens with reqCode as the request code.
        EasyRouter.build("/chat/mergeforward/detail")
                .withInt("serializable_from_type", fromType)
                .withSerializable("key_merge_forward_message", mergeForwardContent)
                .withSerializable("serializable_favorite", mergeForwardFavoriteMessageInfo)
                .open(cxt, reqCode);
    }

    @Override
    public IMergeForwardService getMergeForwardService() {
        return MergeForwardService.getInstance();
    }

    @Override
    public IChatService getChatService() {
        return ChatService.getInstance();
    }

    @Override
    public IChatterService getChatterService() {
        return ChatterService.getInstance();
    }

    @Override
    public IMessageService getMessageService() {
        return MessageService.getInstance();
    }

    @Override
    public IPostService getPostService() {
        return PostService.getInstance();
    }

    @Override
    public IMessageHit getMessageHit() {
        // The three lookups below each build their implementation through a factory passed to the
        // shared apiFetcher.
        return apiFetcher.getOrCreate(IMessageHit.class, new ModuleApiFetcher.IFetcher<IMessageHit>() {
            @Override
            public IMessageHit create(Class<IMessageHit> cls) {
                return new MessageHitImpl();
            }
        });
    }

    @Override
    public IMessageDisplayService getMessageDisplayService() {
        return apiFetcher.getOrCreate(IMessageDisplayService.class, new ModuleApiFetcher.IFetcher<IMessageDisplayService>() {
            @Override
            public IMessageDisplayService create(Class<IMessageDisplayService> cls) {
                return new MessageDisplayService();
            }
        });
    }

    @Override
    public IChatterNameService getChatterNameService() {
        return apiFetcher.getOrCreate(IChatterNameService.class, new ModuleApiFetcher.IFetcher<IChatterNameService>() {
            @Override
            public IChatterNameService create(Class<IChatterNameService> cls) {
                return new ChatterNameService();
            }
        });
    }

    @Nullable
    @Override
    public ChatWindowPrepareData getChatWindowPrepareData(String chatId) {
        // Returns only the data the launcher manager already holds, so this can be null.
        // fetchChatWindowData below goes through the manager's fetch instead.
        return LauncherDataManager.getInstance().getPrepareData(chatId);
    }

    @Override
    public void fetchChatWindowData(String chatId, IGetDataCallback<ChatWindowPrepareData> callback) {
        LauncherDataManager.getInstance().fetchPrepareData(chatId, callback);
    }

    @Override
    public void checkChatPermission(final String chatId, final IGetDataCallback<Boolean> callback) {
        // 获取chat
        LauncherDataManager.getInstance().fetchChat(chatId, new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                if (chat != null) {
                    // Opening is allowed only when the user's role in the chat is MEMBER. Any
                    // other role succeeds with false.
                    boolean allowOpen = chat.getRole() == Chat.Role.MEMBER;
                    callback.onSuccess(allowOpen);
                } else {
                    // A missing chat and a failed fetch both produce the same error with the chat
                    // id. The original error result is not passed on.
                    callback.onError(new ErrorResult("cannot get Chat, chatId: " + chatId));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(new ErrorResult("cannot get Chat, chatId: " + chatId));
            }
        });
    }

    @Override
    public void resendMessage(Message message) {
        // Resending here only preloads the message's audio file, if it has one.
        AudioMessageHelper.preloadAudio(message);
    }

    @Override
    public void updateMessageInfos(List<MessageInfo> list) {
        // Preloading checks for files on disk, so it runs on the background executor. It reads the
        // list later, so the caller should not change the list afterwards.
        CoreThreadPool.getDefault().getBackgroundExecutor().submit(() -> {
            AudioMessageHelper.preloadAudioMessages(list);
        });
    }

    @Override
    public boolean isChatPage(Activity activity) {
        // Only a ChatThreadActivity counts as a chat page.
        return activity instanceof ChatThreadActivity;
    }

    @Override
    public IFrame getFrame() {
        // Each call returns a new ChatFrame.
        return new ChatFrame();
    }

    @Override
    public void showMessageContent(Context context, TextView contentTV, Message message, int atActionId) {
        // Delegates binding of the shared-group-chat content to ShareGroupChatHelper.
        ShareGroupChatHelper.bindShareGroupChat(context, contentTV, message, atActionId);
    }

    @Override
    public void showMessageActions(Context context, View longClickView, Message message) {
        // Delegates the long-press setup to ShareGroupChatHelper.setupProfileClick.
        ShareGroupChatHelper.setupProfileClick(context, longClickView, message);
    }

    @Override
    public void openMessage(Context context, Message message) {
        // Delegates to ChatMessageUtils.copyMessage.
        ChatMessageUtils.copyMessage(context, message);
    }
}
