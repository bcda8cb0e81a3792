/*
 * Presenter of the chat window: the constructor builds a ChatWindowModel and a ChatWindowView,
 * hands each its delegate, and from then on the presenter sits between them. The view reports user
 * actions through ViewDelegate, which forwards them to the model, in most send paths after
 * loadLatestMessages. The model reports data changes through ModelDelegate, which updates the
 * view, posting most of that work through UICallbackExecutor. Loading, paging, sending, reactions,
 * translation, favorites and group creation run as asynchronous model calls whose callbacks update
 * the view. A socket connection listener asks the model to re-check the chat whenever the
 * connection state becomes Connected.
 */
package com.ss.android.lark.chatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.RedPacketContent;
import com.ss.android.lark.chat.entity.message.content.SystemContent;
import com.ss.android.lark.chat.entity.message.content.SystemContentChatterExtra;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.entity.reaction.Reaction;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextUtil;
import com.ss.android.lark.chat.service.dto.card.PutVoteActionResult;
import com.ss.android.lark.chat.service.impl.statistics.MessageHitPoint;
import com.ss.android.lark.chat.utils.MessageUtils;
import com.ss.android.lark.chatwindow.model.ChatWindowModel;
import com.ss.android.lark.chatwindow.model.ChatWindowResultHandler;
import com.ss.android.lark.chatwindow.model.data.ChatDrafts;
import com.ss.android.lark.chatwindow.model.data.ChatWindowInitData;
import com.ss.android.lark.chatwindow.model.data.NewMessageCountTipData;
import com.ss.android.lark.chatwindow.model.data.ReplyInfo;
import com.ss.android.lark.chatwindow.view.ChatWindowDefaultView;
import com.ss.android.lark.chatwindow.view.ChatWindowView;
import com.ss.android.lark.chatwindow.view.LarkChatWindowMsgListAdapter;
import com.ss.android.lark.chatwindow.view.RichTextActionCallbackManager;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.firsttip.FirstMessageSentTip;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.IDocService;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.feed.IFeed;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.annotation.BindModule;
import com.ss.android.lark.module.api.ModuleBinder;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.money.IMoneyModule;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.doc.DocHitPoint;
import com.ss.android.lark.statistics.favourite.FavouriteHitPoint;
import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.sticker.service.StickerFileInfo;
import com.ss.android.lark.translate.service.TranslateFeedback;
import com.ss.android.lark.translate.service.TranslateState;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.utils.PhoneUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.MoreItemsLayoutParams;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.utils.PhotoUtils;
import com.ss.android.lark.wschannel.service.IWschannelModule;
import com.ss.android.lark.wschannel.service.IWschannelService;
import com.ss.android.lark.wschannel.service.WSConnState;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.thread.CoreThreadPool;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.Objects;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息会话View的p
 */

public class ChatWindowPresenter extends BasePresenter {

    @BindModule(module = ILoginModule.class)
    IAccountManager accountManager;
    @BindModule(module = IDocModule.class)
    IDocService docService;
    @BindModule(module = IWschannelModule.class)
    IWschannelService wsChannelService;
    /**
     * Kept as the whole module rather than one of its services, because openRedPacket and
     * openRedPacketSystem call openRedPacket on it directly.
     */
    @BindModule(module = IMoneyModule.class)
    IMoneyModule moneyModule;
    @BindModule(module = IFeedModule.class)
    IFeed feed;

    /**
     * Holds the listener most recently built by registerConnStateListener; only the instance held
     * here can be removed later, so each registration needs its unregister before the next
     * registration replaces this reference.
     */
    private WSConnState.ConnStateListener connStateListener;
    /**
     * One instance shared by the model's put-card callback and the ChatWindowView, so vote and
     * card results the model produces reach the same manager the view uses; onUIItemsChanged also
     * passes it each appended item list.
     */
    private RichTextActionCallbackManager richTextActionManager;
    /**
     * Created in onCreate from the model and view set by the constructor; onActivityResult
     * delegates to it, so it is only usable once onCreate has run.
     */
    private ChatWindowResultHandler resultHandler;
    /**
     * Guard for createGroup: set to true when a permissions update is sent and reset to false on
     * both success and error, so a second request while one is pending only shows a "creating"
     * subtitle.
     */
    private boolean creatingP2pChat;

    /**
     * Each call builds a new delegate through createViewDelegate, so the object returned here is
     * not the one the constructor gave to ChatWindowView.
     */
    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return createViewDelegate();
    }

    /**
     * resultHandler needs the model and view the constructor set, so onCreate must follow
     * construction; the casts assume getModel and getView still return the contract types.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        resultHandler = new ChatWindowResultHandler((IChatWindowContract.IModel) getModel(), (IChatWindowContract.IView) getView(), this);
        // Paired with unregisterConnStateListener in onPause and destroy (the window's end calls
        // destroy only).
        registerConnStateListener();
    }

    /**
     * The listener is removed before the base teardown runs, so no later Connected event reaches
     * checkChatValid once the base presenter has been destroyed.
     */
    @Override
    public void destroy() {
        unregisterConnStateListener();
        super.destroy();
    }

    /**
     * Builds a fresh listener on each call and adds it to wsChannelService. Only the Connected
     * state acts, asking the model to check the chat is still valid, for example after the socket
     * reconnects; every other state is just logged.
     */
    private void registerConnStateListener() {
        connStateListener = new WSConnState.ConnStateListener() {
            @Override
            public void onConnStateChanged(WSConnState.ConnState connState) {
                Log.d("ChatWindowPresenter", "onConnectionStateChange : " + connState.name());
                switch (connState) {
                    case Connected:
                        ((IChatWindowContract.IModel) ChatWindowPresenter.this.getModel()).checkChatValid();
                        break;
                    default:
                        break;
                }
            }
        };
        wsChannelService.addConnStateListener(connStateListener);
    }

    /**
     * The real view's onPause must run before setView replaces it, because afterwards getView no
     * longer returns it.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterConnStateListener();
        ((IChatWindowContract.IView) getView()).onPause();
        // From here on, view calls made by delegate callbacks and posted tasks reach this
        // ChatWindowDefaultView instead of the paused ChatWindowView.
        setView(new ChatWindowDefaultView());
    }

    void pauseModel() {
        ((IChatWindowContract.IModel) getModel()).resumePushes();
    }

    void resumeModel() {
        ((IChatWindowContract.IModel) getModel()).pausePushes();
    }

    /**
     * Called from both onPause and destroy, so the same listener can be passed to
     * removeConnStateListener twice for one registration.
     */
    private void unregisterConnStateListener() {
        wsChannelService.removeConnStateListener(this.connStateListener);
    }

    /**
     * Shows the empty view, then picks a load path by the model's initial position: any value
     * above -1 (0, 42) loads messages around that position and shines the item there; -1 or below
     * calls fetchChatMessages with fetchDataCallback, whose local, network and error branches fill
     * the list.
     */
    public void loadMessages() {
        ((IChatWindowContract.IView) getView()).showEmptyView();
        // Read once and captured as final, so the shine animation targets the position as it was
        // when loading started.
        final int position = ((IChatWindowContract.IModel) getModel()).getInitialPosition();
        if (position > -1) {
            ((IChatWindowContract.IModel) getModel()).loadInitialMessages(new IGetDataCallback<List<AbsUIItem>>() {
                @Override
                public void onSuccess(List<AbsUIItem> items) {
                    // The model's callback is not assumed to run where the view may be touched;
                    // every view call in it goes through UICallbackExecutor.post.
                    UICallbackExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            ((IChatWindowContract.IView) getView()).showNetworkError();
                            ((IChatWindowContract.IView) getView()).setUIItems(items);
                            ((IChatWindowContract.IView) getView()).startItemShineAnim(position, true, null);
                        }
                    });
                }

                @Override
                public void onError(ErrorResult error) {
                    UICallbackExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            ((IChatWindowContract.IView) getView()).showNetworkError();
                        }
                    });
                    // Logging runs on the callback's own thread, outside the posted task; the list
                    // is left as it was.
                    Log.e("加载指定位置数据失败");
                }
            });
        } else {
            ((IChatWindowContract.IModel) getModel()).fetchChatMessages(fetchDataCallback);
        }
    }

    public ChatChatter getChatChatter() {
        return ((IChatWindowContract.IModel) getModel()).getChatPartner();
    }

    public Chat getChat() {
        return ((IChatWindowContract.IModel) getModel()).getChat();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        resultHandler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The view is resumed, refreshed and cleared of multi-select first, and only then is the model
     * asked to jump to the last message, so the jump happens on an already refreshed view.
     */
    void refreshChatWindow() {
        ((IChatWindowContract.IView) getView()).onResume();
        ((IChatWindowContract.IView) getView()).refreshView();
        ((IChatWindowContract.IView) getView()).clearMultiSelect();
        ((IChatWindowContract.IModel) getModel()).jumpToLastMessage();
    }

    /**
     * The chat shown here is the model's, as it is now.
     */
    void updateChatInfo() {
        ((IChatWindowContract.IView) getView()).hideEmptyView();
        ((IChatWindowContract.IView) getView()).showChatInfo(getChat());
        ((IChatWindowContract.IView) getView()).setInputVisible(((IChatWindowContract.IModel) getModel()).isVoipEnabled());
    }

    boolean isViewShowing() {
        return ((IChatWindowContract.IView) getView()).isKeyboardShown();
    }

    /**
     * Loads all items for the given ids on a cached pool thread; on success it shows the ids with
     * the group name and removes the returned items from the list, while an error is only logged
     * and leaves the view unchanged.
     */
    public void createGroupFromChat(final ArrayList<String> ids, final String groupName) {
        final IGetDataCallback<List<AbsUIItem>> getDataCallback = new IGetDataCallback<List<AbsUIItem>>() {
            @Override
            public void onSuccess(List<AbsUIItem> result) {
                // Both view calls run together in one task posted with a 200 ms delay, so the ids
                // are shown before the items are removed.
                UICallbackExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((IChatWindowContract.IView) getView()).showStringList(ids, groupName);
                        ((IChatWindowContract.IView) getView()).removeUIItems(result);
                    }
                }, 200L);
            }

            @Override
            public void onError(ErrorResult error) {
                Log.e("单聊建群失败，获取数据失败" + error.getErrorMsg());
            }
        };

        // loadAllItems runs off the calling thread, which is why onSuccess above posts its view
        // work instead of calling the view directly.
        CoreThreadPool.getInstance().getCachedThreadPool()
                .submit(() -> ((IChatWindowContract.IModel) getModel()).loadAllItems(ids, groupName, getDataCallback));
    }

    /**
     * Two early exits: an empty list does nothing, and a list ImageUtils rejects shows an
     * unsupported-image toast and loads nothing; only a list passing both checks shows
     * multi-select and reaches the model.
     */
    public void sendImages(List<String> images, boolean isOrigin) {
        if (CollectionUtils.isEmpty(images)) {
            return;
        }
        // isOrigin takes part in the check, so the same files can pass or fail depending on
        // whether originals are being sent.
        if (!ImageUtils.isSupportedImage(images, isOrigin)) {
            UIToast.showToastRes(CommonConstants.getAppContext(),
                    com.ss.android.lark.chat.impl.R.string.Lark_Legacy_UnsupportedImage);
            return;
        }
        ((IChatWindowContract.IView) getView()).showMultiSelect();
        ((IChatWindowContract.IModel) getModel()).loadImages(images, isOrigin);
    }

    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            ((IChatWindowContract.IView) getView()).hideFab();
        } else {
            ((IChatWindowContract.IView) getView()).showKeyboard();
        }
    }

    public void sendPhotos(ArrayList<Photo> photos, String chatId, String parentId) {
        ((IChatWindowContract.IView) getView()).showPhotos(photos, chatId, parentId);
    }

    /**
     * Protected so a subclass can supply its own view delegate; both the constructor and
     * getViewDelegate obtain their delegate through here.
     */
    protected IChatWindowContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    private IChatWindowContract.IModel.Delegate createModelDelegate() {
        return new ModelDelegate();
    }

    /**
     * Loads the partner profile; on success the returned alias is shown together with the model's
     * current partner, and when the model reports the user can manage the group a notify-call
     * subtitle is shown first. Errors go to the view's error display.
     */
    private void loadChatterInfo() {
        ((IChatWindowContract.IModel) getModel()).loadPartnerProfile(new UIGetDataCallback<>(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String alias) {
                boolean canManageGroup = ((IChatWindowContract.IModel) getModel()).canManageGroup();

                // Read when the profile load completes, so it is whatever partner the model holds
                // at that moment, not at the time of the request.
                ChatChatter chatter = getChatChatter();
                if (canManageGroup) {
                    ((IChatWindowContract.IView) getView()).
                            showSubtitle(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_ChatViewNotifyOtherCall));
                }
                ((IChatWindowContract.IView) getView()).showChatterAlias(chatter, alias);
            }

            @Override
            public void onError(ErrorResult error) {
                ((IChatWindowContract.IView) getView()).showError(error);
            }
        }));
    }

    /**
     * Does nothing unless the model reports newer messages; otherwise it loads around the chat's
     * last message position and re-renders the list. The send paths call this before sending, so a
     * window showing older history is reloaded at the chat's newest position.
     */
    public void loadLatestMessages() {
        if (((IChatWindowContract.IModel) getModel()).hasNewerMessages()) {
            // Captured before the async load and used for both the load and the shine animation,
            // which runs without highlight.
            final int position = ((IChatWindowContract.IModel) getModel()).getChat().getLastMessagePosition();
            ((IChatWindowContract.IModel) getModel()).loadMessagesAroundPosition(position, new IGetDataCallback<List<AbsUIItem>>() {
                @Override
                public void onSuccess(List<AbsUIItem> items) {
                    // The floating button is shown on both success and error, so it reappears
                    // whatever the load's outcome.
                    UICallbackExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            ((IChatWindowContract.IView) getView()).setUIItems(items);
                            ((IChatWindowContract.IView) getView()).startItemShineAnim(position, false, null);
                            ((IChatWindowContract.IView) getView()).showFab();
                        }
                    });

                }

                @Override
                public void onError(ErrorResult error) {
                    UICallbackExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            ((IChatWindowContract.IView) getView()).showFab();
                        }
                    });
                    Log.e("加载指定位置数据失败");
                }
            });
        }
    }

    /**
     * Runs the side-menu guide check on the serial pool; a non-empty result clears the reply state
     * one second later, a null or empty result does nothing, and an error is logged with its
     * exception. markSideMenuGuideShown submits to the same serial pool.
     */
    private void refreshWithDelay() {
        final IGetDataCallback<String> callback = new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // TextUtils.isEmpty covers both null and "" here, so only a result with at least
                // one character schedules the clear.
                if (!TextUtils.isEmpty(result)) {
                    UICallbackExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((IChatWindowContract.IView) getView()).clearReplyState();
                        }
                    }, 1000L);
                }
            }

            @Override
            public void onError(ErrorResult error) {
                Log.e(error.getErrorMsg(), error.getException());
            }
        };
        CoreThreadPool.getInstance().getSerialThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                ((IChatWindowContract.IModel) getModel()).checkSideMenuGuide(new UIGetDataCallback<>(callback));
            }
        });
    }


    /**
     * Branches on the "lark.chatwindow.reborn_v2" gate: when enabled it scrolls to the bottom and
     * loads pinned messages, handing the loaded list to removeMessages, or an empty list on error;
     * when disabled it inserts the given messages.
     */
    private void showMessages(List<Message> messages) {
        // Looked up on every call, so the gate's current value decides each time.
        IFeatureGatingModule featureGatingModule = LarkModuleManager.getModule(IFeatureGatingModule.class);

        // In this branch the messages argument is not read; the callback's parameter of the same
        // name hides it.
        if (featureGatingModule.getFeatureGatingService().isEnabled("lark.chatwindow.reborn_v2")) {
            ((IChatWindowContract.IView) getView()).scrollToBottom();
            ((IChatWindowContract.IModel) getModel()).loadPinnedMessages(new UIGetDataCallback<>(new IGetDataCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    ((IChatWindowContract.IView) getView()).removeMessages(messages);
                }

                @Override
                public void onError(ErrorResult error) {
                    ((IChatWindowContract.IView) getView()).removeMessages(new ArrayList<>());
                }
            }));
        } else {
            ((IChatWindowContract.IView) getView()).insertMessages(messages);
        }
    }

    /**
     * One instance shared by loadPrePageMessages and loadNextPageMessages, each of which wraps it
     * in a new UIGetDataCallback per call. Success appends the page's items; the keyboard is
     * hidden on both outcomes.
     */
    private IGetDataCallback<List<AbsUIItem>> chatDataCallback = new IGetDataCallback<List<AbsUIItem>>() {

        @Override
        public void onSuccess(List<AbsUIItem> result) {
            ((IChatWindowContract.IView) getView()).appendUIItems(result);
            ((IChatWindowContract.IView) getView()).hideKeyboard();
        }

        @Override
        public void onError(ErrorResult error) {
            ((IChatWindowContract.IView) getView()).hideKeyboard();
        }
    };

    /**
     * Used by loadMessages when the initial position is -1 or below; the UIFetchDataCallback
     * wrapper is built once when the presenter is created, so every fetch shares it. Its methods
     * read getView() only when called, after the constructor has set the view.
     */
    private IFetchDataCallback fetchDataCallback = new UIFetchDataCallback(
            new IFetchDataCallback() {
                @Override
                public void onFetchLocalData(List<AbsUIItem> items, boolean chatLoaded) {
                    // Local data with chatLoaded false and no items skips showNetworkError; a
                    // loaded chat or at least one item calls it. E.g. chatLoaded false with 0
                    // items skips, with 3 items calls. items must be non-null, as isEmpty is
                    // called on it, and it is set and loading hidden in every case.
                    if (chatLoaded || !items.isEmpty()) {
                        ((IChatWindowContract.IView) getView()).showNetworkError();
                    }
                    ((IChatWindowContract.IView) getView()).setUIItems(items);
                    ((IChatWindowContract.IView) getView()).hideLoading();
                }

                @Override
                public void onFetchNetData(List<AbsUIItem> items, NewMessageCountTipData tipData) {
                    ((IChatWindowContract.IView) getView()).showNetworkError();
                    // tipData must be non-null here; its messages go through showMessages, so the
                    // feature gate decides between inserting them and reloading pinned messages
                    // before the items are appended.
                    showMessages(tipData.messages);
                    ((IChatWindowContract.IView) getView()).appendUIItems(items);
                    ((IChatWindowContract.IView) getView()).hideLoading();
                }

                // On failure the current list is kept; only the error text is shown as a subtitle
                // after the network-error call.
                @Override
                public void onFetchMessagesError(ErrorResult error) {
                    ((IChatWindowContract.IView) getView()).showNetworkError();
                    ((IChatWindowContract.IView) getView()).showSubtitle(error.getErrorMsg());
                }
            });

    /**
     * Order matters: module fields are bound first, then richTextActionManager is created because
     * both the model's callback and the view need it, then model and view are set, and only then
     * are the delegates attached, so getModel and getView already return the new objects when a
     * delegate first runs.
     */
    ChatWindowPresenter(FragmentActivity activity,
                        ChatWindowInitData data,
                        ChatWindowView.ViewDependency dependency,
                        RecyclerView.RecycledViewPool recycledViewPool) {
        // bind本module
        ModuleBinder.bindWithHierarchy(this, false);
        richTextActionManager = new RichTextActionCallbackManager();
        // The model is built from the init data; setPutCardActionCallback below is called through
        // the concrete ChatWindowModel type.
        IChatWindowContract.IModel model = new ChatWindowModel(data);
        ((ChatWindowModel) model).setPutCardActionCallback(new RichTextActionCallbackManager.IPutCardActionCallback() {

            // Vote and card-action results from the model are passed unchanged to
            // richTextActionManager, the same instance handed to the view below.
            @Override
            public void onPutVoteResult(String messageId, String templateVersion, PutVoteActionResult result) {
                richTextActionManager.onPutVoteResult(messageId, templateVersion, result);
            }
            @Override
            public void onPutCardAction(String key, String messageId) {
                richTextActionManager.onPutCardAction(key, messageId);
            }
        });

        IChatWindowContract.IView view = new ChatWindowView(dependency, activity, recycledViewPool, richTextActionManager);
        setModel(model);
        // The view then receives its own ViewDelegate instance, separate from any returned by
        // getViewDelegate.
        setView(view);
        ((ChatWindowView) view).setViewDelegate(createViewDelegate());
        ((IChatWindowContract.IModel) model).setDelegate(createModelDelegate());
    }


    /**
     * Receives model events. Handlers from onChatterAvatarChanged onward, and onChatHeaderChanged,
     * onChatBackgroundChanged and onFeatureGatingChanged, call the view directly on whatever
     * thread the model uses; all the others post their view work through UICallbackExecutor.
     */
    class ModelDelegate implements IChatWindowContract.IModel.Delegate {

        /**
         * Private, so instances come only from inside the presenter, through createModelDelegate.
         */
        private ModelDelegate() {
        }

        /**
         * Updates the header with the model's from-search flag and then starts refreshWithDelay,
         * so every header change also re-runs the side-menu guide check.
         */
        @Override
        public void onChatHeaderChanged(Chat chat,
                                        ChatChatter chatPartner, ChatChatter oneOnOnePartner, String alias,
                                        boolean isNameEditable,
                                        boolean isNameAllocatedByOp, boolean needAtNickName) {
            // Layout flags: always enabled, same tenant exactly when the chat is not cross-tenant,
            // p2p taken from the chat; the rest come straight from the parameters.
            MoreItemsLayoutParams param = new MoreItemsLayoutParams().setEnable(true)
                    .setNameEditable(isNameEditable)
                    .setSameTenant(!chat.isCrossTenant())
                    .setNameAllocatedByOp(isNameAllocatedByOp).setNeedAtNickName(needAtNickName).setP2pChat(chat.isP2PChat());
            ((IChatWindowContract.IView) getView()).updateChatHeader(chat, chatPartner, oneOnOnePartner, alias, param, ((IChatWindowContract.IModel) getModel()).isFromSearch());
            refreshWithDelay();
        }

        @Override
        public void onChatBackgroundChanged(Drawable background) {
            ((IChatWindowContract.IView) getView()).setChatBackground(background);
        }

        @Override
        public void onFeatureGatingChanged(ChatWindowFeatureGating gating) {
            ((IChatWindowContract.IView) getView()).applyFeatureGating(gating);
        }

        /**
         * Both flags are read inside the posted task, so isActive reflects the view when the task
         * runs. A non-empty list replaces the items; a non-null newMsg is then shown with its
         * second argument true when the view is inactive or no items came.
         */
        @Override
        public void onUIItemsUpdated(List<AbsUIItem> UIItems, MessageInfo newMsg) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    boolean isDataUpdated = CollectionUtils.isNotEmpty(UIItems);
                    boolean isActive = ((IChatWindowContract.IView) getView()).isViewActive();
                    if (isDataUpdated) {
                        ((IChatWindowContract.IView) getView()).setUIItemsWithInfo(UIItems, newMsg);
                    }
                    // Worked cases for the second argument: active view with items gives false;
                    // active view with an empty or null list gives true; inactive view gives true
                    // either way.
                    if (newMsg != null) {
                        ((IChatWindowContract.IView) getView()).showMessages(Collections.singletonList(newMsg.getMessage()), !isActive || !isDataUpdated);
                    }
                }
            });


        }

        @Override
        public void onUIItemsChanged(List<AbsUIItem> UIItems) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IChatWindowContract.IView) getView()).appendUIItems(UIItems);
                    // The manager receives the same list only after the view has appended it, in
                    // the same posted task.
                    richTextActionManager.updateUIItems(UIItems);
                }
            });

        }

        @Override
        public void onNewMessageCountChanged(int newCount) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IChatWindowContract.IView) getView()).showNewMessageCount(newCount);
                }
            });
        }

        @Override
        public void onNewMessageCountUpdated(int highestPosition) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IChatWindowContract.IView) getView()).showNewMessageCount(highestPosition);
                }
            });
        }


        /**
         * Posted like the handlers around it, so the chat shown is the object passed in, not a
         * fresh read from the model.
         */
        @Override
        public void onChatChanged(Chat chat) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IChatWindowContract.IView) getView()).showChatInfo(chat);
                }
            });

        }

        @Override
        public void onUnreadCountChanged(int unread) {
            UICallbackExecutor.post(() -> ((IChatWindowContract.IView) getView()).showUnreadCount(unread));
        }


        @Override
        public void onTitleChanged(String title) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IChatWindowContract.IView) getView()).showTitle(title);
                }
            });
        }

        @Override
        public void onImageChanged(Image image) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IChatWindowContract.IView) getView()).showImage(image);
                }
            });
        }

        /**
         * onDestroy runs before hideMultiSelect within one posted task, so both happen together.
         */
        @Override
        public void onReset() {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IChatWindowContract.IView) getView()).onDestroy();
                    ((IChatWindowContract.IView) getView()).hideMultiSelect();
                }
            });
        }

        @Override
        public void onSubtitleChanged(String subTitle) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IChatWindowContract.IView) getView()).showSubtitle(subTitle);
                }
            });
        }

        @Override
        public void onStickersChanged(List<Sticker> stickers) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IChatWindowContract.IView) getView()).showStickers(stickers);
                }
            });
        }

        @Override
        public void onFirstMessageSent(MessageInfo messageInfo) {
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    // checkForShowTip receives the message info; this handler only posts the call.
                    FirstMessageSentTip.checkForShowTip(messageInfo);
                }
            });
        }

        @Override
        public void onChatterAvatarChanged(Chatter chatter) {
            ((IChatWindowContract.IView) getView()).showToast(chatter.getAvatarKey());
        }

        @Override
        public void onPlaceholderChanged(String placeholder) {
            ((IChatWindowContract.IView) getView()).showPlaceholder(placeholder);
        }

        @Override
        public void onChatterTipChanged(Chatter chatterTip) {
            ((IChatWindowContract.IView) getView()).showChatterTip(chatterTip);
        }

        @Override
        public void onOncallStateChanged(ChatChatter partner) {
            // Acts only while the model's chat is on-call; then the partner's on-duty flag sets
            // the view's loading state, and partner must be non-null in that case.
            if (((IChatWindowContract.IModel) getModel()).getChat().isOnCall()) {
                ((IChatWindowContract.IView) getView()).setLoadingState(partner.isOncallDuty());
            }
        }

        @Override
        public void onMessageItemChanged(MessageUIItem uiItem) {
            ((IChatWindowContract.IView) getView()).showMessageItem(uiItem);
        }

        @Override
        public void onDownloadFailed() {
            ((IChatWindowContract.IView) getView()).showSubtitle(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_FileDownloadFail));
        }

        /**
         * The subtitle depends only on isDownloading: true picks the download-suspended message,
         * false the plain switched-to-mobile-network one.
         */
        @Override
        public void onMobileNetworkSwitched(boolean isDownloading) {
            if (isDownloading) {
                ((IChatWindowContract.IView) getView()).
                        showSubtitle(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_SwitchedToMobileNetworkDownloadsupend));
            } else {
                ((IChatWindowContract.IView) getView()).
                        showSubtitle(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_SwitchedToMobileNetwork));
            }
        }

        @Override
        public void onViewStart() {
            ((IChatWindowContract.IView) getView()).onStart();
        }

        @Override
        public void onRefreshingChanged(boolean isRefreshing) {
            ((IChatWindowContract.IView) getView()).setRefreshing(isRefreshing);
        }
    }


    /**
     * Handles view actions. Most send paths call loadLatestMessages first; refreshMessage,
     * unfoldMessage and draft loading run on the cached pool. Model callbacks that touch the view
     * are wrapped in UIGetDataCallback, except loadMessagesAround and toggleReaction, which post
     * through UICallbackExecutor themselves.
     */
    class ViewDelegate implements IChatWindowContract.IView.Delegate {

        /**
         * Private, so instances come only from createViewDelegate inside the presenter.
         */
        private ViewDelegate() {
        }

        /**
         * Looks up the single message by id; a null or empty result shows nothing, otherwise the
         * first result's reaction infos go to the view together with the reaction type that
         * changed.
         */
        @Override
        public void onReactionsUpdated(String messageId, String reactionType) {
            List<MessageInfo> infos = ((IChatWindowContract.IModel) getModel()).getMessagesByIds(Collections.singletonList(messageId));
            if (infos != null && infos.size() > 0) {
                List<ReactionInfo> reactionInfos = infos.get(0).getReactionInfos();
                ((IChatWindowContract.IView) getView()).showReactions(reactionInfos, reactionType);
            }
        }

        @Override
        public boolean hasMoreNewerMessages() {
            return ((IChatWindowContract.IModel) getModel()).hasMoreNewer();
        }

        @Override
        public boolean hasMoreHistoryMessages() {
            return ((IChatWindowContract.IModel) getModel()).hasMoreHistory();
        }

        @Override
        public void batchUpdateMessages(List<MessageInfo> MessageInfos) {
            ((IChatWindowContract.IModel) getModel()).batchUpdateMessages(MessageInfos);
        }

        @Override
        public void loadPrePageMessages() {
            ((IChatWindowContract.IModel) getModel()).loadPrePageMessages(new UIGetDataCallback<>(chatDataCallback));
        }

        @Override
        public void loadNextPageMessages() {
            ((IChatWindowContract.IModel) getModel()).loadNextPageMessages(new UIGetDataCallback<>(chatDataCallback));
        }

        /**
         * loadLatestMessages runs before the send; the load-more indicator is shown only when
         * rootId is non-empty.
         */
        @Override
        public void sendPost(String chatId, String parentId, RichText richText, String rootId, String title) {
            loadLatestMessages();
            ((IChatWindowContract.IModel) getModel()).sendPostMessage(rootId, title, chatId, parentId, richText);
            ((IChatWindowContract.IView) getView()).isMultiSelectShown();
            if (!TextUtils.isEmpty(rootId)) {
                ((IChatWindowContract.IView) getView()).showLoadMore();
            }

        }

        /**
         * Same order as sendPost, but the load-more condition tests chatId rather than a root id.
         */
        @Override
        public void sendText(String content, RichText richText, String chatId, String parentId) {
            loadLatestMessages();
            ((IChatWindowContract.IModel) getModel()).sendTextMessage(chatId, parentId, content, richText);
            if (!TextUtils.isEmpty(chatId)) {
                ((IChatWindowContract.IView) getView()).showLoadMore();
            }
        }

        /**
         * loadLatestMessages has already run before the null check, so a null info shows only the
         * failure toast yet the load-more indicator still depends on chatId alone.
         */
        @Override
        public void sendSticker(StickerFileInfo info, String chatId, String parentId) {
            loadLatestMessages();
            if (info == null) {
                UIToast.showToastRes(CommonConstants.getAppContext(),
                        com.ss.android.lark.chat.impl.R.string.Lark_Legacy_StickerSendFailed);
            } else {
                ((IChatWindowContract.IModel) getModel()).sendStickerMessage(chatId, parentId, info);
            }
            if (!TextUtils.isEmpty(chatId)) {
                ((IChatWindowContract.IView) getView()).showLoadMore();
            }
        }

        /**
         * refreshMessage runs on a cached pool thread with no callback here, and nothing is
         * returned to the view.
         */
        @Override
        public void refreshMessage(final String messageId) {
            CoreThreadPool.getInstance().getCachedThreadPool()
                    .submit(() -> ((IChatWindowContract.IModel) getModel()).refreshMessage(messageId));
        }

        @Override
        public void burnMessage(String messageId) {
            ((IChatWindowContract.IModel) getModel()).onMessageBurned(messageId);
        }

        @Override
        public void sendAudio(Message message, String chatId, String parentId, int length) {
            loadLatestMessages();
            ((IChatWindowContract.IModel) getModel()).sendAudioMessage(message, chatId, parentId, length);
        }

        /**
         * Returns the model's message for the recording file synchronously, after
         * loadLatestMessages has been started.
         */
        @Override
        public Message createRecording(String chatId, String parentId, String rootId, String recordingFilePath) {
            loadLatestMessages();
            return ((IChatWindowContract.IModel) getModel()).createRecordingMessage(chatId, parentId, rootId, recordingFilePath);
        }

        /**
         * Multi-select is shown while the logs are sent and hidden again on both success and
         * error.
         */
        @Override
        public void sendJournalLogs() {
            loadLatestMessages();
            ((IChatWindowContract.IView) getView()).showMultiSelect();
            ((IChatWindowContract.IModel) getModel()).sendJournalLogs(new UIGetDataCallback<>(new IGetDataCallback<Void>() {
                @Override
                public void onSuccess(Void result) {

                    ((IChatWindowContract.IView) getView()).hideMultiSelect();
                }

                @Override
                public void onError(ErrorResult error) {
                    ((IChatWindowContract.IView) getView()).hideMultiSelect();
                }
            }));
        }

        @Override
        public void sendPhotos(List<Photo> photos, String chatId, String parentId) {
            ((IChatWindowContract.IModel) getModel()).sendVideoMessages(photos, chatId, parentId);
        }

        @Override
        public void sendFiles(List<File> files) {
            ((IChatWindowContract.IModel) getModel()).sendFiles(files);
        }

        @Override
        public void loadOnCallInfo(IGetDataCallback getDataCallback) {
            ((IChatWindowContract.IModel) getModel()).loadOnCallInfo(getDataCallback);
        }

        /**
         * Reads the drafts on a cached pool thread, then posts the three draft parts to the view;
         * drafts must be non-null, as its fields are read without a check.
         */
        @Override
        public void loadDrafts(String parentId) {
            CoreThreadPool.getInstance().getCachedThreadPool().submit(() -> {
                ChatDrafts drafts = ((IChatWindowContract.IModel) getModel()).getChatDrafts(parentId);
                UICallbackExecutor.post(() -> ((IChatWindowContract.IView) getView())
                        .showRichTextDraft(drafts.richText, drafts.text, drafts.replyRichText));
            });
        }

        @Override
        public void unfoldMessage(String messageId) {
            CoreThreadPool.getInstance().getCachedThreadPool()
                    .submit(() -> ((IChatWindowContract.IModel) getModel()).unfoldMessage(messageId));
        }

        @Override
        public void recallMessage(MessageUIItem item, String messageId) {
            ((IChatWindowContract.IModel) getModel()).onMessageRecalled(messageId);
        }

        /**
         * A non-empty error message is shown as a warning; a null or empty one falls back to the
         * generic withdraw-failed subtitle.
         */
        @Override
        public void onWithdrawFailed(MessageUIItem item, ErrorResult error) {
            if (!TextUtils.isEmpty(error.getErrorMsg())) {
                ((IChatWindowContract.IView) getView()).showWarning(error.getErrorMsg());
            } else {
                ((IChatWindowContract.IView) getView()).showSubtitle(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_WithdrawFail));
            }
        }

        @Override
        public void sendBatchText(String content, String chatId, List<String> ids) {
            ((IChatWindowContract.IModel) getModel()).sendBatchText(content, chatId, ids);
        }


        /**
         * Errors leave the view unchanged, since onError is empty.
         */
        @Override
        public void loadReplyInfo(String messageId, final int position) {
            IGetDataCallback getDataCallback = new IGetDataCallback<ReplyInfo>() {
                @Override
                public void onSuccess(ReplyInfo info) {
                    // Overwrites the returned info's position with the caller's, so the view
                    // receives the list position the request was made for.
                    info.position = position;
                    ((IChatWindowContract.IView) getView()).showReplyInfo(info, false);
                }

                @Override
                public void onError(ErrorResult error) {

                }
            };
            ((IChatWindowContract.IModel) getModel()).loadReplyInfo(messageId, new UIGetDataCallback<>(getDataCallback));
        }

        /**
         * Goes through the presenter's sendImages, so the empty-list and unsupported-image checks
         * apply to images picked in the view too.
         */
        @Override
        public void sendImages(List<String> images, boolean isOrigin) {
            ChatWindowPresenter.this.sendImages(images, isOrigin);
        }

        @Override
        public void sendImageFiles(List<String> images, boolean isOrigin, String chatId, String parentId) {
            loadLatestMessages();
            ((IChatWindowContract.IModel) getModel()).sendImageFiles(images, isOrigin, chatId, parentId);
        }

        /**
         * Passes the message's id from getId, whereas retryMessage and deleteMessage pass getcId.
         */
        @Override
        public void resendMessage(MessageInfo messageInfo) {
            ((IChatWindowContract.IModel) getModel()).resendMessage(messageInfo.getMessage().getId());
        }

        @Override
        public void saveDraft(String chatId, String parentId, RichText richText, String rootId, RichText replyRichText) {
            ((IChatWindowContract.IModel) getModel()).saveDraft(chatId, parentId, richText, rootId, replyRichText);
        }

        /**
         * Entry point for both createP2pChat and createGroupWithPerms. While creatingP2pChat is
         * true a further call only shows a "creating" subtitle; otherwise it sets the flag and
         * sends the member ids, message ids and permissions to the model. Success shows the chat
         * menu and reports the permission counts.
         */
        public void createGroup(List<String> selectedIds, List<String> messages, HashMap<String, DocPermPair.PermType> permissions) {
            IGetDataCallback<Chat> callbackFinal = new IGetDataCallback<Chat>() {
                @Override
                public void onSuccess(Chat chat) {
                    ((IChatWindowContract.IView) getView()).showChatMenu(chat);
                    creatingP2pChat = false;
                    // Counts EDIT and READ entries; any other type is ignored. E.g. {a: EDIT, b:
                    // READ, c: EDIT} reports readCount 1 and editCount 2; the empty map
                    // createP2pChat passes reports 0 and 0.
                    int editCount = 0;
                    int readCount = 0;
                    for (DocPermPair.PermType type : permissions.values()) {
                        if (type == DocPermPair.PermType.EDIT) {
                            editCount++;
                        } else if (type == DocPermPair.PermType.READ) {
                            readCount++;
                        }
                    }
                    DocHitPoint.Companion.sendCreateGroupDocPermEvent(readCount, editCount);
                }

                // Re-enables the view that createP2pChat disabled and clears the guard, so the
                // user can try again.
                @Override
                public void onError(ErrorResult error) {
                    String errorString = UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_P2pChatSettingCreategroupFail);
                    Log.e(errorString);
                    ((IChatWindowContract.IView) getView()).showSubtitle(errorString);
                    ((IChatWindowContract.IView) getView()).setEnabledState(true);
                    creatingP2pChat = false;
                }
            };

            // The flag is set before the model call, so any call arriving while the update is in
            // flight takes this branch.
            if (creatingP2pChat) {
                ((IChatWindowContract.IView) getView()).showSubtitle(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_P2pChatCreating));
                return;
            } else {
                creatingP2pChat = true;
                ((IChatWindowContract.IModel) getModel()).updateChatPermissions(selectedIds, messages, permissions,
                        new UIGetDataCallback<>(callbackFinal)
                );
            }
        }

        /**
         * Returns at once when the model says the position is already visible. Otherwise hides the
         * network error, loads around the position and on success replaces the items and shines
         * that position with the caller's highlight flag and listener; the floating button is
         * shown whatever the outcome.
         */
        @Override
        public void loadMessagesAround(int position, boolean highlight, LarkChatWindowMsgListAdapter.onItemShineAnimListener listener) {
            if (((IChatWindowContract.IModel) getModel()).isPositionVisible(position)) {
                return;
            }

            ((IChatWindowContract.IView) getView()).hideNetworkError();
            ((IChatWindowContract.IModel) getModel()).loadMessagesAroundPosition(position, new IGetDataCallback<List<AbsUIItem>>() {
                @Override
                public void onSuccess(List<AbsUIItem> items) {
                    UICallbackExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            ((IChatWindowContract.IView) getView()).setUIItems(items);
                            ((IChatWindowContract.IView) getView()).startItemShineAnim(position, highlight, listener);
                            ((IChatWindowContract.IView) getView()).showFab();
                        }
                    });


                }

                @Override
                public void onError(ErrorResult error) {
                    UICallbackExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            ((IChatWindowContract.IView) getView()).showFab();
                        }
                    });

                    Log.e("加载指定位置数据失败");
                }
            });
        }


        /**
         * The favourite-add hit point is reported as soon as the request is sent, before and
         * regardless of its result.
         */
        @Override
        public void addToFavorites(List<String> fids) {
            ((IChatWindowContract.IModel) getModel()).checkFavorite(fids,
                    new UIGetDataCallback<>(new IGetDataCallback<List<FavoriteMessageInfo>>() {
                        @Override
                        public void onSuccess(List<FavoriteMessageInfo> result) {
                            ((IChatWindowContract.IView) getView()).showSubtitle(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_ChatViewFavorites));
                        }

                        @Override
                        public void onError(ErrorResult error) {
                            ((IChatWindowContract.IView) getView()).showSubtitle(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_SaveBoxSaveFail));
                        }
                    }));
            FavouriteHitPoint.Companion.reportFavouriteAdd("in_chat");
        }

        /**
         * On success the sticker list from the model replaces the view's stickers before the
         * success subtitle is shown.
         */
        @Override
        public void addStickerFromMessage(String messageId) {
            ((IChatWindowContract.IModel) getModel()).addStickerFromMessage(messageId,
                    new UIGetDataCallback<>(new IGetDataCallback<List<Sticker>>() {
                        @Override
                        public void onSuccess(List<Sticker> stickers) {

                            ((IChatWindowContract.IView) getView()).showStickers(stickers);
                            ((IChatWindowContract.IView) getView()).showSubtitle(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_AddStickerSuccess));
                        }

                        @Override
                        public void onError(ErrorResult error) {
                            ((IChatWindowContract.IView) getView()).showSubtitle(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_AddStickerFail));

                        }
                    }));
        }

        /**
         * A successful deletion needs no view work; only a failure shows a subtitle.
         */
        @Override
        public void hidePreview(String messageId) {
            ((IChatWindowContract.IModel) getModel()).deleteUrlPreview(messageId, new UIGetDataCallback<>(new IGetDataCallback<MessageInfo>() {
                @Override
                public void onSuccess(MessageInfo info) {

                }

                @Override
                public void onError(ErrorResult error) {
                    ((IChatWindowContract.IView) getView()).
                            showSubtitle(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_HidePreviewFailed));
                }
            }));
        }

        /**
         * The model reports whether the toggle added or removed a reaction, and both cases refresh
         * the item in a posted task.
         */
        @Override
        public void toggleReaction(final String messageId, int reactionType) {
            // Converts the view's int code into the enum before calling the model.
            final Reaction.ReactionType type = Reaction.ReactionType.build(reactionType);
            ((IChatWindowContract.IModel) getModel()).toggleReaction(messageId, type, new IChatWindowContract.IReactionActionCallback() {
                @Override
                public void onReactionAdded(final MessageUIItem item, final Reaction reaction) {
                    UICallbackExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            ((IChatWindowContract.IView) getView()).updateUIItem(item, item.getMessageInfo());
                            Message message = item.getMessageInfo().getMessage();
                            if (message != null) {
                                // Only an added reaction on an item with a message is reported,
                                // with source "reaction_list".
                                MessageHitPoint.Companion.reportReaction(message.getType().toString(),
                                        reaction.getType(), "reaction_list");
                            }
                        }
                    });
                }

                @Override
                public void onReactionRemoved(MessageUIItem item, Reaction reaction) {
                    UICallbackExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            ((IChatWindowContract.IView) getView()).updateUIItem(item, item.getMessageInfo());
                        }
                    });
                }
            });
        }

        /**
         * Assumes the message content is a RedPacketContent; any other content type throws
         * ClassCastException at this cast.
         */
        @Override
        public void openRedPacket(Activity activity, MessageInfo messageInfo) {
            RedPacketContent content = (RedPacketContent) messageInfo.getMessage().getMessageContent();
            Message message = messageInfo.getMessage();
            // The last argument is true only while the packet has not yet been clicked.
            moneyModule.openRedPacket(activity, content.getRedPacketId(),
                    message.getId(), message.isFromMe(), !content.isClicked());

        }

        @Override
        public void openRedPacketSystem(Activity activity, boolean fromMe, String chatId, String contentJson) {
            // Passes the content JSON where openRedPacket passes the packet id, chatId where that
            // passes the message id, and always true as the last argument.
            moneyModule.openRedPacket(activity, contentJson, chatId, fromMe, true);
        }

        @Override
        public void retryMessage(MessageInfo messageInfo) {
            ((IChatWindowContract.IModel) getModel()).resendMessage(messageInfo.getMessage().getcId());
        }

        @Override
        public void deleteMessage(MessageInfo messageInfo) {
            ((IChatWindowContract.IModel) getModel()).deleteMessage(messageInfo.getMessage().getcId());
        }

        /**
         * Picks the other side of the call. When the user placed it and that side has resigned, a
         * permission text is shown instead; a missing chatter stops quietly; otherwise the chatter
         * card opens when calls are available, else a not-supported subtitle appears.
         */
        @Override
        public void onVideoCallClicked(SystemContent content) {
            SystemContentChatterExtra extra = content.getChatterExtra();
            if (extra == null) {
                return;
            }
            // E.g. current user U with vcFromId U gives isFromMe true and picks the to-chatter;
            // vcFromId V picks the from-chatter. TextUtils.equals also counts two nulls as equal.
            boolean isFromMe = TextUtils.equals(((IChatWindowContract.IModel) getModel()).getCurrentUserId(), content.getVcFromId());
            Chatter chatter = isFromMe ? extra.getToChatter() : extra.getFromChatter();
            // The resign check applies only to calls the user placed; a resigned caller on the
            // other side falls through to the normal path.
            if (isFromMe && chatter != null && chatter.isDimission()) {
                ((IChatWindowContract.IView) getView()).showDraftText(
                        UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_ChatterResignPermissionPhone));
                return;
            }
            // Reached after the resign check, so a null chatter from either side ends here.
            if (chatter == null) {
                return;
            }
            if (((IChatWindowContract.IModel) getModel()).isCallAvailable()) {
                ((IChatWindowContract.IView) getView()).showChatterCard(chatter);
            } else {
                ((IChatWindowContract.IView) getView()).showSubtitle(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.video_chat_not_supported));
            }

        }

        /**
         * Same selection as onVideoCallClicked but keyed on the VoIP caller id and with no
         * availability check: any chatter that passes the checks is shown.
         */
        @Override
        public void onVoipClicked(SystemContent content) {
            SystemContentChatterExtra extra = content.getChatterExtra();
            if (extra == null) {
                return;
            }
            boolean isFromMe = TextUtils.equals(((IChatWindowContract.IModel) getModel()).getCurrentUserId(), content.getVoIPFromId());
            Chatter chatter = isFromMe ? extra.getToChatter() : extra.getFromChatter();
            if (isFromMe && chatter != null && chatter.isDimission()) {
                ((IChatWindowContract.IView) getView()).showDraftText(
                        UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_ChatterResignPermissionPhone));
                return;
            }
            if (chatter == null) {
                return;
            }
            ((IChatWindowContract.IView) getView()).showChatter(chatter);
        }

        @Override
        public void loadChatterInfo() {
            ChatWindowPresenter.this.loadChatterInfo();
        }

        /**
         * Builds the preview list from all image sets in the model, not just the tapped one; an
         * empty list aborts, and the tapped photo's index in that list is passed as the starting
         * item.
         */
        @Override
        public void showPhotoPreview(View anchorView, PhotoItem photoItem, boolean isFromDownload) {
            List<PhotoItem> photoItems = PhotoUtils.toPhotoItems(((IChatWindowContract.IModel) getModel()).getImageSets());
            if (CollectionUtils.isEmpty(photoItems)) {
                return;
            }
            int currentItem = com.ss.android.lark.chat.utils.PhotoUtils.indexOfPhoto(photoItems, photoItem);
            ((IChatWindowContract.IView) getView()).showPhotoPreview(anchorView, photoItems, currentItem, isFromDownload);
        }


        @Override
        public void combineFavorites(List<String> fids) {
            ((IChatWindowContract.IModel) getModel()).loadFavoriteMessages(fids,
                    new UIGetDataCallback<>(new IGetDataCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            ((IChatWindowContract.IView) getView()).showSubtitle(
                                    UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_CombineFavoriteSuccess));
                            ((IChatWindowContract.IView) getView()).isAtBottom();

                        }

                        @Override
                        public void onError(ErrorResult error) {
                            ((IChatWindowContract.IView) getView()).showSubtitle(
                                    UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_SaveBoxSaveFail));

                        }
                    })
            );
        }

        /**
         * After a successful fetch only a non-empty map triggers refreshMessages for the fetched
         * keys; errors are ignored.
         */
        @Override
        public void fetchMessages(List<String> fids) {
            ((IChatWindowContract.IModel) getModel()).fetchMessages(fids,
                    new UIGetDataCallback<>(new IGetDataCallback<Map<String, Message>>() {
                        @Override
                        public void onSuccess(Map<String, Message> messageMap) {
                            ((IChatWindowContract.IView) getView()).isAtBottom();
                            if (!CollectionUtils.isEmpty(messageMap)) {
                                ((IChatWindowContract.IModel) getModel()).refreshMessages(messageMap.keySet());
                            }
                        }

                        @Override
                        public void onError(ErrorResult error) {

                        }
                    })
            );
        }

        /**
         * Rejects more than 100 messages (100 proceeds, 101 shows a hint), then disables the view
         * and picks the selected doc messages the current user sent. Those are fetched through
         * docService on the io scheduler; back on the main-thread scheduler, any result is shown
         * to the view, while an empty result creates the group at once with an empty permission
         * map.
         */
        @Override
        public void createP2pChat(final List<String> selectedIds, final List<String> messages) {
            if (messages.size() > 100) {
                ((IChatWindowContract.IView) getView()).showHint(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_P2pBuildMaxCountTip));
                return;
            }

            ((IChatWindowContract.IView) getView()).setEnabledState(false);

            // Resolved on the calling thread before the stream starts; only the filtering and the
            // doc fetch run on the io scheduler.
            final List<MessageInfo> allMessages = ((IChatWindowContract.IModel) getModel()).getMessagesByIds(messages);
            Observable.just(allMessages).flatMap(new Function<List<MessageInfo>, ObservableSource<List<MessageInfo>>>() {
                @Override
                public ObservableSource<List<MessageInfo>> apply(List<MessageInfo> fromMessages) throws Exception {
                    List<MessageInfo> fromMeDocMessages = new ArrayList<>();
                    String myUserId = accountManager.getUserId();
                    // A message is kept only when it is from the current user and is a doc
                    // message; e.g. of 5 selected with 2 own docs, those 2 go to docService.
                    for (MessageInfo fromMessage : fromMessages) {
                        if (Objects.equals(myUserId, fromMessage.getMessage().getFromId())
                                && MessageUtils.isDocMessage(fromMessage)) {
                            fromMeDocMessages.add(fromMessage);
                        }
                    }
                    if (!fromMeDocMessages.isEmpty()) {
                        return docService.fetchDocMessages(fromMeDocMessages);
                    } else {
                        // With no own doc messages the empty list is emitted, which the subscriber
                        // below turns into immediate group creation.
                        return Observable.just(fromMeDocMessages);
                    }
                }
            }).subscribeOn(LarkRxSchedulers.io())
                    .observeOn(LarkRxSchedulers.mainThread())
                    .subscribe(new Consumer<List<MessageInfo>>() {
                        @Override
                        public void accept(List<MessageInfo> docMessages) throws Exception {
                            if (!docMessages.isEmpty()) {
                                ((IChatWindowContract.IView) getView()).showMessageInfos(docMessages);
                            } else {
                                // The empty HashMap means no doc permissions, so the hit point in
                                // createGroup reports 0 read and 0 edit.
                                createGroup(selectedIds, messages, new HashMap<>());
                            }
                        }
                    });
        }

        @Override
        public void createGroupWithPerms(List<String> selectedIds, List<String> messages, HashMap<String, DocPermPair.PermType> permissions) {
            createGroup(selectedIds, messages, permissions);
        }

        @Override
        public void setDocPermission(MessageInfo messageInfo, DocPermPair.PermType type) {
            ((IChatWindowContract.IModel) getModel()).setDocPermission(messageInfo, type);
        }

        /**
         * The phone identification dialog calls back with menu items and content, which are shown
         * as a phone list dialog.
         */
        @Override
        public void makeCall(Activity activity, String phone) {
            PhoneUtils.generatePhoneIdentifyDialog(activity, phone, new PhoneUtils.IMakeCall() {
                @Override
                public void onCall(Context context, List<PhoneUtils.DialogItem> items, String content) {
                    MenuUtils.createPhoneListDialog(context, items, content).show();
                }
            });
        }

        @Override
        public void reloadChatterInfo() {
            ChatWindowPresenter.this.loadChatterInfo();
        }

        @Override
        public void sendVoteAction(String messageId, String action, Map<String, String> payload) {
            ((IChatWindowContract.IModel) getModel()).sendVoteAction(messageId, action, payload);
        }

        @Override
        public void sendVoteActionWithCallback(String templateVersion, String messageId, Map<String, String> payload) {
            ((IChatWindowContract.IModel) getModel()).sendVoteActionWithCallback(templateVersion, messageId, payload);
        }

        @Override
        public void updateReadPosition(String chatId, int maxReadPosition, int offset) {
            ((IChatWindowContract.IModel) getModel()).updateReadPosition(chatId, maxReadPosition);
        }

        /**
         * Plain text is taken only from TEXT and POST messages; any other type leaves content
         * empty, so its length 0 counts as short. The translation request is sent whatever the
         * length.
         */
        @Override
        public void translateMessage(final View anchorView, final MessageInfo info) {
            // Captured before the request, so it reflects whether the message was already
            // translated when the user asked.
            final boolean isTranslated = !TextUtils.isEmpty(info.getMessage().getTranslateLanguage());
            String content = "";
            if (info.getMessage().getType() == Message.Type.TEXT) {
                TextContent textContent = (TextContent) info.getMessage().getMessageContent();
                content = RichTextUtil.getPlainText(textContent.getRichText(), false);
            } else if (info.getMessage().getType() == Message.Type.POST) {
                PostContent postContent = (PostContent) info.getMessage().getMessageContent();
                content = RichTextUtil.getPlainText(postContent.getRichText(), false);
            }
            // True below 50 characters: 49 passes, 50 does not.
            final boolean canTranslate = content.length() < 50;
            ((IChatWindowContract.IModel) getModel()).translateMessage(info, new UIGetDataCallback<>(new IGetDataCallback<Map<String, TranslateState>>() {
                @Override
                public void onSuccess(Map<String, TranslateState> data) {
                    // The tip counter advances only for short, not-yet-translated messages with an
                    // anchor view, in chats without auto-translate.
                    if (!canTranslate || anchorView == null || isTranslated || ((IChatWindowContract.IModel) getModel()).getChat().isAutoTranslate()) {
                        return;
                    }
                    // The incremented count is stored back in the model on every qualifying
                    // success; the tip view appears exactly when it reaches 3, so the third
                    // qualifying translation shows it and the fourth onward do not.
                    int times = ((IChatWindowContract.IModel) getModel()).getTranslateTimes() + 1;
                    ((IChatWindowContract.IModel) getModel()).setTranslateTimes(times);
                    switch (times) {
                        case 3:
                            ((IChatWindowContract.IView) getView()).showTipView(anchorView);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(ErrorResult error) {
                    ((IChatWindowContract.IView) getView()).showDraftText(error.getErrorMsg());
                }
            }));
        }

        @Override
        public void submitTranslateFeedback(String messageId, TranslateFeedback feedback) {
            ((IChatWindowContract.IModel) getModel()).submitTranslateFeedback(messageId, feedback, new UIGetDataCallback<>(new IGetDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    ((IChatWindowContract.IView) getView()).showDraftText(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_FeedbackSucceed));
                }

                @Override
                public void onError(ErrorResult error) {
                    ((IChatWindowContract.IView) getView()).showDraftText(UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_FeedbackFailed));
                }
            }));
        }

        /**
         * Runs on the serial pool, the same pool refreshWithDelay uses for checkSideMenuGuide.
         */
        @Override
        public void markSideMenuGuideShown() {
            CoreThreadPool.getInstance().getSerialThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    ((IChatWindowContract.IModel) getModel()).markSideMenuGuideShown();
                }
            });
        }

        /**
         * A message with no root id is loaded back into the input through appendReEditMessage.
         * Otherwise, unless this is a re-edit of the same reply, the current input is saved as a
         * draft and the reply info is loaded and shown; a re-edit of the same reply also goes to
         * appendReEditMessage.
         */
        @Override
        public void replyMessage(MessageInfo messageInfo, boolean isReEdit, String replyTitle, String replyId, RichText richText, String title, RichText text) {
            Message message = messageInfo.getMessage();
            if (TextUtils.isEmpty(message.getRootId())) {
                appendReEditMessage(messageInfo);
            } else {
                // E.g. isReEdit true, parentId p1 equal to replyId p1 and rootId r1 equal to
                // replyTitle r1 takes the else branch; change replyId to p2, or pass isReEdit
                // false, and the draft-and-reply branch runs.
                if (!isReEdit || (!Objects.isEqual(message.getParentId(), replyId) || (!Objects.isEqual(message.getRootId(), replyTitle)))) {
                    ((IChatWindowContract.IModel) getModel()).saveDraft(
                            replyId,
                            message.getChatId(),
                            richText,
                            title,
                            text
                    );
                    ((IChatWindowContract.IModel) getModel()).getReplyInfo(messageInfo, new UIGetDataCallback<>(
                            new IGetDataCallback<ReplyInfo>() {
                                @Override
                                public void onSuccess(ReplyInfo info) {
                                    ((IChatWindowContract.IView) getView()).showReplyInfo(info, true);
                                }

                                @Override
                                public void onError(ErrorResult error) {
                                    Log.e(error.getErrorMsg());
                                }
                            }
                    ));
                } else {
                    appendReEditMessage(messageInfo);
                }
            }
        }

        @Override
        public void refreshDocStatus(@NonNull String permMeta) {
            ((IChatWindowContract.IModel) getModel()).refreshDocStatus(permMeta);
        }

        /**
         * Fills the input from the message: POST supplies its rich text as postText and its
         * filtered title; TEXT supplies its rich text as text.
         */
        private void appendReEditMessage(MessageInfo messageInfo) {
            RichText text = null;
            String title = null;
            RichText postText = null;
            Message message = messageInfo.getMessage();
            if (message.getType() == Message.Type.POST) {
                PostContent postContent = (PostContent) message.getMessageContent();
                postText = postContent.getRichText();
                title = postContent.getTitleWithFilter();
            } else if (message.getType() == Message.Type.TEXT) {
                TextContent textContent = (TextContent) message.getMessageContent();
                text = textContent.getRichText();
            } else {
                // Any other type is only logged; the view still receives three nulls, which
                // empties the draft fields.
                Log.e("appendReEditMessage message type: " + message.getType());
            }
            ((IChatWindowContract.IView) getView()).showRichTextDraft(
                    text,
                    title,
                    postText);
        }
    }
}
