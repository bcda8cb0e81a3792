/*
 * Shows one message thread: the root message and its replies in a RecyclerView, a loading row with
 * a retry timeout, and a keyboard set up to reply to the root message. showThreadInfo must run
 * first, because it stores the chat, the root message and a new adapter that the later calls read.
 * showMessages fills that adapter and removes the loading row, and showStickers puts the keyboard
 * in reply mode for the root message and restores its draft on a worker thread. Taps on rows,
 * menus and pickers are passed to the delegate, while preview, reactions and reloads go through
 * the dependency.
 */
package com.ss.android.lark.chatthread.view;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.media.MediaImageSet;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageIdentity;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.service.impl.PostService;
import com.ss.android.lark.chat.utils.ChatUtils;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chat.utils.MessageUtils;
import com.ss.android.lark.chatbase.utils.ShowPinDialogUtil;
import com.ss.android.lark.chatbase.view.BaseChatView;
import com.ss.android.lark.chatbase.view.MenuFactory;
import com.ss.android.lark.chatthread.IThreadContract;
import com.ss.android.lark.chatwindow.view.translate.TranslateFeedbackDialog;
import com.ss.android.lark.draft.service.Draft;
import com.ss.android.lark.draft.service.IDraftModule;
import com.ss.android.lark.draft.service.IDraftService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.UrlOpenHelper;
import com.ss.android.lark.pin.IPinModule;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.statistics.translate.TranslateHitHelper;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.sticker.service.IStickerService;
import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.translate.service.TranslateFeedback;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.lark.widget.StableLinearLayoutManager;
import com.ss.android.lark.widget.dialog.CommonLoadingDialog;
import com.ss.android.lark.widget.lark_chat_keyboard.LarkKeyboardController;
import com.ss.android.lark.widget.lark_chat_keyboard.adapter.OnMoreItemsListener;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkPhotoPickerView;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.MoreItemsLayoutParams;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.lark.widget.photo_picker.PhotoPreview;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.utils.PhotoUtils;
import com.ss.android.lark.widget.popup.PostPopWindow;
import com.ss.android.lark.widget.recyclerview.AutoScrollToBottomHandler;
import com.ss.android.lark.widget.recyclerview.MultiTypeAdapter;
import com.ss.android.lark.widget.recyclerview.RecyclerViewScrollDetector;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.thread.CoreThreadPool;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends the shared chat view with thread-specific list setup, a per-message popup menu, photo
 * and video sending rules, and a title that appears only after the list has scrolled past a
 * threshold.
 */
public class ChatThreadView extends BaseChatView<IThreadContract.IThreadView.Delegate, ChatThreadAdapter, IThreadContract.IThreadView.Dependency> implements IThreadContract.IThreadView {

    /**
     * Assigned only in showThreadInfo after the adapter is set on the list, and released in
     * onDetach.
     */
    AutoScrollToBottomHandler autoScrollToBottomHandler;
    /**
     * Both services are looked up once at construction: the account's user id decides whether the
     * chat owner may recall, and the sticker service decides whether a sticker message offers an
     * add item.
     */
    IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    IStickerService stickerService = LarkModuleManager.getModule(IStickerModule.class).getStickerService();

    /**
     * The loading row above the replies: a container, a spinning icon and a status line. The
     * container stays disabled while a load is pending, so a tap can only retry after the timeout
     * has fired.
     */
    @BindView(2131494527)
    RelativeLayout mLoadingMoreRL;
    @BindView(2131494528)
    ImageView mLoadingProgressIV;
    @BindView(2131494529)
    TextView mLoadingTV;
    @BindView(2131495369)
    View mRootView;
    @BindView(2131495800)
    CommonTitleBar mTitleBar;
    /**
     * Records what the title bar shows now, so the scroll listener calls setTitle only when the
     * state flips and not on every scroll event.
     */
    private boolean titleShown = false;
    private RotateAnimation rotateAnimation;
    private MenuFactory menuFactory;
    /**
     * Stored by showThreadInfo; showStickers reads its sender and id to build the reply target and
     * the draft key.
     */
    private MessageInfo threadMessage;
    /**
     * Shown in the title bar once the list scrolls far enough. It is also passed to the item view
     * factory as a prefix when showThreadInfo runs, so setTitle must be called before that for the
     * prefix to get it.
     */
    private CharSequence title;
    /**
     * Created on first use by getTranslateFeedbackDialog and reused for every later feedback
     * click.
     */
    private TranslateFeedbackDialog translateFeedbackDialog;

    public ChatThreadView(IThreadContract.IThreadView.Dependency dependency, Activity activity) {
        super(dependency, activity);
    }

    @Override
    public void attachView() {
        // The click handler set up in the next calls reads rotateAnimation and timeoutRunnable
        // only when it is clicked. It is installed before initLoadingProgress creates them, and
        // the row starts disabled, so no click comes first.
        super.attachView();
        initRecyclerView();
        initLoadMoreClick();
        initLoadingProgress();
    }

    public Activity getActivity() {
        return dependency.getActivity();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Sets up the list: any touch hides the keyboard, rows stack vertically, change animations are
     * off and overscroll glow is disabled.
     */
    private void initRecyclerView() {
        loadingDialog = new CommonLoadingDialog();
        menuFactory = new MenuFactory(activity, mRecyclerView);
        // Returning false leaves the event to the RecyclerView, so scrolling still works.
        // showStickers later replaces this listener with one that hides the keyboard only on
        // moves.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mKeyBoard.hideKeyboard();
                return false;
            }
        });
        StableLinearLayoutManager manager = new StableLinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Compares the estimated scroll distance with adapter.getReadState(). Example: with a
        // threshold of 100, an offset of 120 shows the title, and scrolling back to 80 clears it.
        // An offset exactly equal to the threshold leaves the current state unchanged.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int offset = getFirstVisibleOffset(recyclerView);
                int paddingTop = adapter.getReadState();
                if (!titleShown && offset > paddingTop) {
                    mTitleBar.setTitle(title);
                    titleShown = true;
                } else if (titleShown && offset < paddingTop) {
                    mTitleBar.setTitle("");
                    titleShown = false;
                }
            }
        });
    }

    /**
     * Starts the loading row in its pending state. If the replies have not arrived within the
     * timeout, the row switches to a failure text, stops and hides the spinner, and becomes
     * clickable for a retry.
     */
    private void initLoadingProgress() {
        mLoadingMoreRL.setEnabled(false);

        // Turns the icon through a full circle around its own centre every 500 ms, restarting
        // forever until clearAnimation is called.
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        mLoadingProgressIV.startAnimation(rotateAnimation);

        // One instance is shared by the first load, every retry and showMessages, which must
        // remove this same instance to cancel it.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                mLoadingTV.setText(activity.getText(R.string.Lark_Legacy_ThreadDetailReplyLoadingFail));
                mLoadingProgressIV.clearAnimation();
                mLoadingProgressIV.setVisibility(View.GONE);
                mLoadingMoreRL.setEnabled(true);
            }
        };
        // 10 * 1000 = 10000 ms, so the failure state appears ten seconds after the load starts
        // unless showMessages cancels it.
        mLoadingProgressIV.postDelayed(timeoutRunnable, 10 * 1000);
    }

    /**
     * Shared by initLoadingProgress, the retry click and showMessages; it is set once in
     * attachView.
     */
    private Runnable timeoutRunnable;

    /**
     * On retry the row returns to its pending state and arms a new timeout before asking the
     * dependency to load again.
     */
    private void initLoadMoreClick() {
        mLoadingMoreRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadingTV.setText(activity.getText(R.string.Lark_Legacy_ThreadDetailReplyLoading));
                mLoadingProgressIV.startAnimation(rotateAnimation);
                mLoadingProgressIV.setVisibility(View.VISIBLE);
                mLoadingProgressIV.postDelayed(timeoutRunnable, 10 * 1000);
                // Disabling the row stops a second tap from posting a second timeout while this
                // load is still pending.
                mLoadingMoreRL.setEnabled(false);
                dependency.prepare();
            }
        });
    }

    /**
     * While true, move gestures on the list do not hide the keyboard. The touch listener resets it
     * to false on ACTION_UP.
     */
    private boolean keyboardHidePending;

    @Override
    public void showStickers(List<Sticker> stickers) {
        super.showStickers(stickers);

        // Hides the keyboard at most once per drag. Example: DOWN sets canHide to true, the first
        // MOVE hides the keyboard and clears canHide, later MOVEs do nothing, and UP sets it to
        // true again. While keyboardHidePending is set, MOVEs keep canHide true and do not hide
        // anything.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            private boolean canHide = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!keyboardHidePending) {
                        if (canHide) {
                            mKeyBoard.hideKeyboard();
                            canHide = false;
                        }
                    } else {
                        canHide = true;
                    }
                } else {
                    canHide = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP && keyboardHidePending) {
                    keyboardHidePending = false;
                }
                // Returns false so the list still receives every event and scrolls normally.
                return false;
            }
        });

        ChatChatter chatChatter = threadMessage.getMessageSender();
        String replyTitle = PostService.getInstance().buildReplySummary(chatChatter, threadMessage);
        // The root message's id is passed as both ids to enterReplyMode and is also the key for
        // loading the draft, so replies and drafts are tied to this thread.
        String chatId = threadMessage.getMessage().getId();
        keyboardController.enterReplyMode(chatId, chatId, replyTitle);
        // Runs on a worker thread; the draft is applied to the controller later, on the UI thread.
        loadDraft(chatId, keyboardController);

        mKeyBoard.hideMoreMenu();
        mKeyBoard.setThreadMode(true);
        // Sorts the picked items by whether any of them is a video. Example: two images give
        // path-based sending, while two images plus one video send the whole selection through
        // showPhotos and its size checks.
        mKeyBoard.setPhotoPickerListener(new LarkPhotoPickerView.PhotoPickerListener() {

            @Override
            public void onPhotosPicked(List<Photo> photos, boolean isOrigin) {
                ArrayList<String> paths = new ArrayList<>(photos.size());
                boolean hasVideo = false;
                for (Photo photo : photos) {
                    if (photo.isVideo()) {
                        hasVideo = true;
                    }
                    paths.add(photo.getPath());
                }
                String replyTitle = keyboardController.getReplyTitle();
                String replyId = keyboardController.getReplyMessageId();
                if (!hasVideo) {
                    // In hidden mode the paths go to delegate.markMessagesRead. Otherwise they go
                    // to delegate.forwardMessages with the current reply title and id, and the
                    // keyboard is closed.
                    if (keyboardController.isHiddenMode()) {
                        delegate.markMessagesRead(paths, isOrigin);
                    } else {
                        delegate.forwardMessages(paths, isOrigin, replyTitle, replyId);
                        mKeyBoard.hideKeyboard();
                    }
                } else {
                    showPhotos(photos, replyTitle, replyId);
                }
            }

            @Override
            public void onOverMaxCount(int maxCount) {
                // Fills the max_count placeholder of the localized tip with the picker's limit.
                showHint(UIHelper.mustacheFormat(R.string.Lark_Legacy_PickerOverMaxCountTips, "max_count", Integer.toString(maxCount)));
            }

            @Override
            public void onShowTip(int tipRes) {
                showHint(UIHelper.getString(tipRes));
            }
        });

        // In a one-to-one chat the hint names the root message's sender by alias rule; in other
        // chats it names the chat.
        if (chat.isP2PChat()) {
            mKeyBoard.setKeyboardHint(UIHelper.mustacheFormat(R.string.Lark_Legacy_SendTip, "name", ChatterNameUtil.getDisplayName(chatChatter, IChatterNameService.NameDisplayRule.ALIAS_NAME)));
        } else {
            mKeyBoard.setKeyboardHint(UIHelper.mustacheFormat(R.string.Lark_Legacy_SendTip, "name", chat.getName()));
        }
        boolean isSecretChat = chat.isSecret();
        mKeyBoard.setSecretChatKeyboard(isSecretChat);
        // A burn life is set only for secret chats, together with the secret keyboard style.
        if (isSecretChat) {
            mKeyBoard.setBurnLife(chat.getBurnLife());
        }
        // The keyboard is hidden when the chatter is marked as dismissed or the chat is not
        // chatable. A dismissed chatter also gets a tip and a bottom margin of the tip's height.
        mKeyBoard.setVisibility(isInputDisabled() ? View.GONE : View.VISIBLE);
        if (isChatterDimission()) {
            mP2pChatterDeactiviedTipTV.setVisibility(View.VISIBLE);
            setBottomMargin(UIHelper.getDimens(R.dimen.p2p_chatter_is_dimission_tip_height));
        } else {
            mP2pChatterDeactiviedTipTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPhotos(List<Photo> photos, String title, String replyId) {

        if (chat.isSecret()) {
            DialogUtils.generateSingleButtonDialog(getActivity(), UIHelper.getString(R.string.Lark_Legacy_ThreadUnSupportTip), UIHelper.getString(R.string.Lark_Legacy_ConfirmInfo));
        } else {
            boolean hasLimitedFile = false;
            // Removing through the iterator avoids a ConcurrentModificationException, so the
            // caller's list is changed in place and must allow removal.
            Iterator<Photo> iterator = photos.iterator();
            while (iterator.hasNext()) {
                // The limit is 1024 * 1024 * 1024 = 1,073,741,824 bytes; anything larger is
                // dropped and causes one hint.
                if (iterator.next().getSize() > (1024 * 1024 * 1024)) {
                    hasLimitedFile = true;
                    iterator.remove();
                }
            }
            if (hasLimitedFile) {
                showHint(UIHelper.getString(R.string.Lark_Legacy_MaxVideoTip));
            }
            if (CollectionUtils.isNotEmpty(photos)) {
                Photo photo = photos.get(0);
                // The limits are 300 * 1000 = 300000 ms and 300 * 1024 * 1024 = 314,572,800 bytes.
                // Example: a first item of 4 minutes and 400 MiB passes the duration check, fails
                // the size check, shows the size dialog and sends nothing.
                if (photo.getDuration() > (300 * 1000)) {
                    DialogUtils.generateSingleButtonDialog(activity, UIHelper.getString(R.string.Lark_Legacy_ThreadnotsupportDurationTip), UIHelper.getString(R.string.Lark_Legacy_DialogOk));
                } else if (photo.getSize() > (300 * 1024 * 1024)) {
                    DialogUtils.generateSingleButtonDialog(activity, UIHelper.getString(R.string.Lark_Legacy_ThreadnotsupportSizeTip), UIHelper.getString(R.string.Lark_Legacy_DialogOk));
                } else {
                    sendPhotos(photos, title, replyId);
                }
            } else {
                // Reached when every item was over the first limit, so only a log line is written.
                Log.i("视频文件太大！");
            }
        }
    }

    /**
     * Uploads through the delegate. The keyboard's reply state is cleared only when a reply title
     * was given; TextUtils.isEmpty treats both null and "" as none.
     */
    private void sendPhotos(List<Photo> photos, String replyTitle, String replyId) {
        delegate.uploadPhotos(photos, replyTitle, replyId);

        if (!TextUtils.isEmpty(replyTitle)) {
            mKeyBoard.clearReplyState();
        }
    }

    private boolean isInputDisabled() {
        return isChatterDimission() || !chat.isChatable();
    }

    /**
     * Row callbacks for the thread list; each one hands the event to the delegate or dependency
     * call shown, or opens a menu or preview here.
     */
    class ThreadMessageItemUICallbacks extends ChatListItemUICallbacks {

        public ThreadMessageItemUICallbacks(Activity activity) {
            super(activity);
        }

        @Override
        public void onPhotoClick(View view, PhotoItem photoItem) {
            delegate.onPhotoClick(view, photoItem, adapter.getPhotoItems(), false);
        }

        @Override
        public void onItemSelected(MessageInfo item) {
            delegate.deleteMessage(item);
        }

        @Override
        public void onMoreClick(View view, int pos, MessageInfo item) {
            showMessageMenu(mKeyBoardDetectorView, view, item);
        }

        /**
         * Skips a null message and any pre-message. It builds a clicked item from the sticker key
         * and message id, collects every previewable item in the adapter, and opens the preview at
         * the index indexOfPhoto finds.
         */
        @Override
        public void onMessageClick(View view, MessageInfo item) {
            Message message = item.getMessage();
            if (message == null || message.isPreMessage()) {
                return;
            }
            StickerContent content = (StickerContent) message.getMessageContent();
            // Missing content means there is nothing to preview, so the user gets a failure toast
            // instead.
            if (content == null) {
                UIToast.showToastRes(activity, R.string.Lark_Legacy_PhotoGetFail);
                return;
            }
            PhotoItem clickedItem = new PhotoItem().setPath(content.getKey()).setMessageIdentity(new MessageIdentity(message.getId()));
            List<PhotoItem> photoItems = new ArrayList<>();
            photoItems.addAll(collectPhotoItems());
            int pos = com.ss.android.lark.chat.utils.PhotoUtils.indexOfPhoto(photoItems, clickedItem);
            PhotoPreview.show(activity, photoItems, pos, view);
        }

        @Override
        public void onReactionRemoved(String messageId, String reactionType) {
            delegate.saveDraft(messageId, reactionType);
        }

        @Override
        public void onReactionClick(Message message, String type) {
            delegate.sendMessage(message, type);
        }

        @Override
        public void onReactionMoreWithExtras(String messageId, String reactionType,
                                             Map<String, String> extra) {
            delegate.onExtrasUpdate(messageId, reactionType, extra);
        }

        @Override
        public void onResendClick(MessageInfo item) {
            delegate.onUpdateMessage(item);
        }

        @Override
        public void onReactionMoreClick(String messageId, String reactionType) {
            delegate.onReactionsClick(messageId, reactionType);
        }

        @Override
        public void onUrlPreviewClick(String url) {
            // A null URL is ignored; anything else is opened through the URL helper.
            if (url != null) {
                new UrlOpenHelper().navigate(activity, url);
            }
        }

        @Override
        public boolean onUrlClick(String url, View view) {
            MenuFactory.showUrlMenu(activity, url, view);
            // Returning true reports the click as handled after the URL menu is shown.
            return true;
        }

        @Override
        public void onFailedClick(View view, MessageInfo item) {
            delegate.onUpdateMessage(item);
        }

        /**
         * Wraps the message's media in a one-element list and previews its first photo item
         * against all adapter photos, with the flag false (the mute menu item passes true).
         */
        @Override
        public void onProgressClick(View view, MessageInfo item) {
            delegate.onPhotoClick(view, PhotoUtils.toPhotoItems(Collections.singletonList(new MediaImageSet(item.getMessage()))).get(0), adapter.getPhotoItems(), false);
        }
    }

    @Override
    public void showThreadInfo(Chat chat, Chatter chatter, MessageInfo messageInfo) {
        setChatInfo(chat, chatter);
        this.threadMessage = messageInfo;
        adapter = new ChatThreadAdapter(chat);
        ThreadItemViewFactory itemViewFactory = new ThreadItemViewFactory(activity, this.chat, this.chatter, adapter, new ThreadMessageItemUICallbacks(activity));
        // The title is read now, so a later setTitle changes the title bar but not this prefix.
        itemViewFactory.setPrefix(title);
        adapter.setItemViewFactory(itemViewFactory);
        adapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener<MessageInfo>() {
            @Override
            public void onItemClick(View view, int pos, MessageInfo messageInfo) {
                // Only clicks on the row's more view open the menu; other clicks on the row do
                // nothing here.
                if (view.getId() == R.id.more) {
                    showMessageMenu(mKeyBoardDetectorView, view, messageInfo);
                }
            }
        });
        adapter.setFeedbackClickListener(new ChatThreadAdapter.OnFeedbackClickListener() {
            @Override
            public void onFeedbackClick(final String messageId) {
                TranslateFeedbackDialog translateFeedbackDialog = getTranslateFeedbackDialog();
                // The listener is replaced on every click, so the shared dialog reports feedback
                // for the message that was clicked most recently.
                translateFeedbackDialog.setFeedbackListener(new TranslateFeedbackDialog.FeedbackListener() {
                    @Override
                    public void onFeedbackSubmitted(TranslateFeedback feedback) {
                        delegate.onTranslateFeedback(messageId, feedback);
                    }
                });
                translateFeedbackDialog.show();
                TranslateHitHelper.sendFeedbackClickEvent(ChatThreadView.this.chat, ChatThreadView.this.chatter, messageId);
            }
        });
        mRecyclerView.setAdapter(adapter);
        initScrollListeners();

        // Bound after setAdapter so the handler sees the adapter that the list actually shows.
        autoScrollToBottomHandler = new AutoScrollToBottomHandler();
        autoScrollToBottomHandler.bind(mRecyclerView, adapter);
    }

    /**
     * Reports the visible messages to delegate.onDeleteMessages whenever the visible range
     * changes, and again after each insertion once the list has laid out the new rows.
     */
    private void initScrollListeners() {
        mRecyclerView.addOnScrollListener(new RecyclerViewScrollDetector() {

            @Override
            public void onScrollEnd(int firstCompleteVisiblePosition, int lastCompleteVisiblePosition) {
            }

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onVisibleRangeChanged(int firstVisibleItemPosition, int lastVisibleItemPosition) {
                // The third argument true is passed the same way in reportVisibleMessages, so both
                // paths report the same kind of range.
                List<MessageInfo> messageInfoList = adapter.getMessagesInRange(firstVisibleItemPosition, lastVisibleItemPosition, true);
                delegate.onDeleteMessages(messageInfoList);
            }
        });

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Insert notifications come before layout, so the report waits for the next layout
                // pass through reportVisibleMessages.
                reportVisibleMessages(mRecyclerView);
            }
        });
    }

    @Override
    public void showReactions(List<ReactionInfo> reactionInfoList, String messageId) {
        dependency.showReactions(reactionInfoList, messageId);
    }

    @Override
    public void showPhotoPreview(int position, List<PhotoItem> items, View view, boolean upAnimation) {
        dependency.showPhotoPreview(position, items, view, upAnimation);
    }

    @Override
    public void setMoreItemsLayout(MoreItemsLayoutParams layoutParams) {

        mKeyBoard.setMoreItems(layoutParams.getMoreItems(), layoutParams);
        mKeyBoard.setOnMoreItemsListener(new OnMoreItemsListener() {
            @Override
            public void onLocationClick() {

            }

            @Override
            public void onFileClick() {
                dependency.initialize();


            }

            @Override
            public void onAlbumClick() {

            }

            @Override
            public void onCameraClick() {

            }
        });
    }

    @Override
    public void showMessage(MessageInfo messageInfo) {
        adapter.notifyItemChanged(adapter.getMessagePosition(messageInfo));
    }


    @Override
    public void showMessages(List<MessageInfo> messageInfoList) {
        adapter.setItems(messageInfoList);
        // the replies are loaded (the list comes off the UI thread): the loading row goes, and its timeout with it
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                mLoadingProgressIV.removeCallbacks(timeoutRunnable);
                mLoadingProgressIV.clearAnimation();
                mLoadingMoreRL.setVisibility(View.GONE);
            }
        });

        // Reports the visible rows only after the list has laid out the new items, so the
        // positions match the new data.
        reportVisibleMessages(mRecyclerView);
    }

    /**
     * Adds a one-shot layout listener. Removing itself first means it runs once per call. Example:
     * if rows 3 to 7 are on screen after layout, messages 3 to 7 go to delegate.onDeleteMessages.
     */
    private void reportVisibleMessages(final RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                List<MessageInfo> messageInfoList = adapter.getMessagesInRange(first, last, true);
                delegate.onDeleteMessages(messageInfoList);
            }
        });
    }

    /**
     * Creates the dialog on first use and returns the same instance afterwards.
     */
    private TranslateFeedbackDialog getTranslateFeedbackDialog() {
        if (translateFeedbackDialog == null) {
            translateFeedbackDialog = new TranslateFeedbackDialog(activity);
        }
        return translateFeedbackDialog;
    }

    /**
     * Builds the popup for one message. Null items, pre-messages and messages that cannot be shown
     * get no menu. The items are added in this order: mute, urgent, type-specific entries, save,
     * pin, recall, translate, and remove last.
     */
    private void showMessageMenu(FrameLayout menuContainer, View anchorView, MessageInfo item) {
        if (item == null) {
            return;
        }
        Message message = item.getMessage();
        if (message.isPreMessage() || !message.canShow()) {
            return;
        }

        // 是否显示Recall
        boolean recallEnable = (!isChatterDimission() && MessageUtils.isRecallable(message)) ||
                ChatUtils.isOwner(chat, accountManager.getUserId());
        // 是否显示翻译
        boolean showTranslateItem = true;
        // The 8 is only an initial capacity; more items can still be added.
        List<MenuUtils.DialogItem> items = new ArrayList<>(8);
        // Forwarding is off in secret chats and for vote or text cards; other cards and types keep
        // it.
        boolean isCanForward = !chat.isSecret();
        if (message.getType() == Message.Type.CARD) {
            CardContent content = (CardContent) message.getMessageContent();
            if (content.getType() == CardContent.Type.VOTE || content.getType() == CardContent.Type.TEXT) {
                isCanForward = false;
            }
        }
        MenuUtils.DialogItem forwardItem = null;
        if (isCanForward) {
            forwardItem = menuFactory.buildForwardItem(item, (MenuFactory.BeforeItemClickListener) null)
                    .setIconRes(R.drawable.ic_post_menu_forward);
        }

        MenuUtils.DialogItem muteItem = null;
        // Only media messages get the mute item.
        if (message.getType() == Message.Type.MEDIA) {
            muteItem = buildMuteItem(item);
            muteItem.setIconRes(R.drawable.ic_post_menu_mute);
        }


        MenuUtils.DialogItem urgentItem = null;
        if (chat != null) {
            urgentItem = menuFactory.buildUrgentItem(item, chat, chatter).setIconRes(R.drawable.ic_post_menu_urgent);
        }

        // A successful recall passes the id to delegate.onClearDraft; a failure passes the error
        // to delegate.onError.
        MenuUtils.DialogItem recallItem = menuFactory.buildRecallItem(item, new MenuFactory.RecallMessageListener() {
            @Override
            public void onRecall(String recalledMessageId) {
                delegate.onClearDraft(recalledMessageId);
            }

            @Override
            public void onRecallFailed(ErrorResult errorResult) {
                delegate.onError(errorResult);
            }
        }, null).setIconRes(R.drawable.ic_post_menu_recall);
        MenuUtils.DialogItem playItem = menuFactory.buildTitleItem(mTitleBar, true);
        // A save click passes the message id, as a one-element list, to delegate.deleteMessages.
        MenuUtils.DialogItem saveItem = menuFactory.buildSaveItem(item, new MenuFactory.PutSaveListener() {
            @Override
            public void onSaveClick(MessageInfo messageInfo) {
                delegate.deleteMessages(Collections.singletonList(messageInfo.getMessage().getId()));
            }
        });
        saveItem.setIconRes(R.drawable.ic_post_menu_favorite);
        // The translate listener hands the item to delegate.recallMessage.
        MenuUtils.DialogItem translateItem = menuFactory.buildTranslateItem(item, new MenuFactory.TranslateListener() {
            @Override
            public void onTranslate(MessageInfo item) {
                delegate.recallMessage(item);
            }
        }).setIconRes(R.drawable.ic_post_menu_translate);
        // The remove listener passes the removed message to delegate.replyToMessage.
        MenuUtils.DialogItem removeItem = menuFactory.buildRemoveItem(item, (MenuFactory.RemoveMessageListener) removedMessage -> delegate.replyToMessage(removedMessage), null)
                .setIconRes(R.drawable.ic_post_menu_remove);

        if (muteItem != null) {
            items.add(muteItem);
        }
        // Example: a message of mine in a chat with 2 members gets the urgent item; in a chat with
        // 1 member it does not.
        if (urgentItem != null && chat.getMemberCount() > 1 && message.isFromMe()) {
            items.add(urgentItem);
        }
        // Post and text keep the translate item; images, cards, files and merged forwards get
        // forward only; audio gets the play item and no forward; stickers get forward and possibly
        // add-sticker; every other type loses translate.
        switch (message.getType()) {
            case POST:
            case TEXT:
                if (forwardItem != null) {
                    items.add(forwardItem);
                }
                break;
            case IMAGE:
            case CARD:
            case FILE:
            case MERGE_FORWARD:
                showTranslateItem = false;
                if (forwardItem != null) {
                    items.add(forwardItem);
                }
                break;
            case AUDIO: {
                items.add(playItem);
                showTranslateItem = false;
            }
            break;
            case STICKER:
                if (forwardItem != null) {
                    items.add(forwardItem);
                }
                // Null when the sticker is already in the user's sticker service, so no add item
                // appears for it.
                MenuUtils.DialogItem dialogItem = buildAddStickerItem(item);
                if (dialogItem != null) {
                    dialogItem.setIconRes(R.drawable.ic_post_menu_save_sticker);
                    items.add(dialogItem);
                }
                showTranslateItem = false;
                break;
            default:
                showTranslateItem = false;
                break;
        }
        // Save is offered outside secret chats for every type except cards and shared group chats.
        if (!chat.isSecret() && message.getType() != Message.Type.CARD && message.getType() != Message.Type.SHARE_GROUP_CHAT) {
            items.add(saveItem);
        }

        IPinModule pinModule = LarkModuleManager.getModule(IPinModule.class);
        // The pin item's click ignores isShift and opens the pin dialog with the delegate's
        // current chatter. Its icon shows unpin when the message already has a pin.
        if (pinModule.canPinMessage(chat, message)) {
            MenuUtils.DialogItem pinItem = menuFactory.buildPinItem(item, new MenuFactory.PinListener() {
                @Override
                public void onPin(MessageInfo messageInfo, boolean isShift) {
                    LarkModuleManager.getModule(IPinModule.class).showPinDialog(ShowPinDialogUtil.buildShowPinDialogParam(activity, messageInfo, chat, delegate.getCurrentChatter()).build());
                }
            });
            int iconRes = item.getPin() == null ? R.drawable.ic_post_menu_pin : R.drawable.ic_post_menu_unpin;
            pinItem.setIconRes(iconRes);
            items.add(pinItem);
        }
        if (recallEnable) {
            items.add(recallItem);
        }
        // Translate needs both the type-based flag and a non-secret chat.
        if (showTranslateItem && !chat.isSecret()) {
            items.add(translateItem);
        }

        items.add(removeItem);
        MenuUtils.ReactionClickListener reactionClickListener = menuFactory.buildReactionListener(item, item);

        PostPopWindow popWindow = new PostPopWindow(activity);
        // Reactions are turned off by passing null when the chatter is marked as dismissed.
        popWindow.show(menuContainer, anchorView, items, isChatterDimission() ? null : reactionClickListener);
    }


    /**
     * When clicked, it finds the row's view at the message's adapter position. If that row is off
     * screen the view is null, so the click only logs. Otherwise it opens the media from the row's
     * cover view with the flag true.
     */
    private MenuUtils.DialogItem buildMuteItem(final MessageInfo item) {
        return new MenuUtils.DialogItem(R.id.msg_window_menu_mute_play, UIHelper.getString(R.string.Lark_Legacy_MutePlay), R.drawable.message_menu_mute_play, new MenuUtils.DialogItemClickListener() {
            @Override
            public void onClick() {
                View view = mRecyclerView.getLayoutManager().findViewByPosition(adapter.getMessagePosition(item));
                if (view != null) {
                    View operatingView = view.findViewById(R.id.media_cover);
                    List<PhotoItem> photoItems = PhotoUtils.toPhotoItems(Collections.singletonList(new MediaImageSet(item.getMessage())));
                    delegate.onPhotoClick(operatingView, photoItems.get(0), adapter.getPhotoItems(), true);
                } else {
                    Log.e("not found operating view, " + item.getMessage());
                }
            }
        });
    }

    /**
     * Returns an add item only for a sticker message whose key the sticker service does not know
     * yet; null messages, other types and known stickers get null. Added stickers are pushed into
     * the keyboard, which needs the activity to be a FragmentActivity.
     */
    private MenuUtils.DialogItem buildAddStickerItem(final MessageInfo item) {
        Message message = item.getMessage();
        if (message == null) {
            return null;
        }

        if (message.getType() == Message.Type.STICKER) {
            StickerContent stickerContent = (StickerContent) message.getMessageContent();
            if (stickerService.getSticker(stickerContent.getKey()) == null) {
                return menuFactory.buildStickerAddItem(item, new MenuUtils.StickerAddListener() {
                    @Override
                    public void onStickersAdded(List<Sticker> stickers) {
                        mKeyBoard.addStickers(stickers, ((FragmentActivity) activity).getSupportFragmentManager());
                    }
                });
            }
        }

        return null;
    }

    @Override
    public void resetKeyboardState() {
        mKeyBoard.hideKeyboard();
    }

    /**
     * Estimates the scroll distance by assuming every row has the height of the first visible row.
     * Example: position 2, height 300 and top -50 give 2 * 300 - (-50) = 650. An empty list
     * reports position -1 and gives 0.
     */
    private int getFirstVisibleOffset(RecyclerView mRecyclerView) {
        LinearLayoutManager topLayoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        final int firstVisibleItemPosition = topLayoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition >= 0) {
            View firstVisibleItemView = topLayoutManager.findViewByPosition(firstVisibleItemPosition);
            int height = firstVisibleItemView.getHeight();
            return firstVisibleItemPosition * height - firstVisibleItemView.getTop();
        }
        return 0;
    }

    /**
     * Walks every adapter item in list order, so the result follows the on-screen order. Images
     * add their origin image, posts add each image URL found in their text, stickers add the
     * sticker URL tagged with the message id, and other types or null content add nothing.
     */
    private List<PhotoItem> collectPhotoItems() {
        ChatThreadAdapter chatThreadAdapter = adapter;
        List<PhotoItem> photoItems = new ArrayList<>();
        for (int i = 0; i < chatThreadAdapter.getItemCount(); i++) {
            Message message = chatThreadAdapter.getItem(i).getMessage();
            Message.Type type = message.getType();
            if (type == Message.Type.IMAGE) {
                ImageContent content = (ImageContent) message.getMessageContent();
                if (content != null) {
                    photoItems.addAll(com.ss.android.lark.chat.utils.PhotoUtils.toPhotoItems(Collections.singletonList(content.getImageSet().getOrigin())));
                }
            } else if (type == Message.Type.POST) {
                PostContent content = (PostContent) message.getMessageContent();
                if (content != null) {
                    photoItems.addAll(PhotoUtils.fromUrls(PostService
                            .extractImageUrls(content.getText())));
                }
            } else if (type == Message.Type.STICKER) {
                StickerContent content = (StickerContent) message.getMessageContent();
                if (content != null) {
                    // The message identity is set as it is on the clicked item in onMessageClick,
                    // which lets indexOfPhoto line the two up.
                    photoItems.add(((PhotoItem) PhotoUtils.fromUrls(Collections.singletonList(AppUrls.getStickerUrl(content.getKey()))).get(0)).setMessageIdentity(new MessageIdentity(message.getId())));
                }
            }
        }
        return photoItems;
    }

    @Override
    public boolean canLoadMore() {
        if (mKeyBoard != null && mKeyBoard.isKeyboardShowing()) {
            mKeyBoard.hideKeyboard();
            return true;
        } else if (keyboardController.isHiddenMode()) {
            keyboardController.restoreFromHiddenMode(false);
            return true;
        }
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The handler was bound in showThreadInfo, so that call must have run before detach
        // reaches this line.
        autoScrollToBottomHandler.release();
    }

    /**
     * Reads the text draft and the post draft for the key on a pool thread; a missing draft
     * becomes empty rich text and an empty title. The result is posted back to the UI thread,
     * because restoreDraft changes the keyboard's views.
     */
    private static void loadDraft(final String messageId, final LarkKeyboardController keyboardController) {
        IDraftModule draftModule = LarkModuleManager.getModule(IDraftModule.class);
        final IDraftService draftService = draftModule.getDraftService();
        CoreThreadPool.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final Draft draft = draftService.getTextDraft(messageId);
                final RichText contentRichText = draft == null ? RichTextCreator.createEmpty() : draft.contentRichText;
                Draft title = draftService.getPostDraft(messageId);
                final String draftTitle = title == null ? "" : title.title;
                final RichText postRichText = title == null ? RichTextCreator.createEmpty() : title.postRichText;
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        keyboardController.restoreDraft(contentRichText, draftTitle, postRichText);
                    }
                });
            }
        });
    }
}
