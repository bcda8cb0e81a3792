/*
 * Hosts a chat window as a fragment whose presenter is rebuilt from a bundle each time `initMvp`
 * runs, from the fragment arguments in `onViewCreated` and from intent extras in `onNewIntent` and
 * `openChatById`. `onAttach` first creates a shared `RecyclerView` pool that every presenter
 * receives, and `onCreateView` inflates the root view once and reuses it afterwards. The presenter
 * reaches the outside only through `mViewDependency`, which turns its requests into calls on other
 * modules and routes. `onDestroyView`, `onHiddenChanged` and chat switching all go through
 * `onDestroyFrame`, which drops the presenter and lifts the screenshot block set for secret chats.
 * The fragment also acts as a push strategy that suppresses pushes for the chat it currently
 * shows.
 */
package com.ss.android.lark.chatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.audio.ProximitySensor;
import com.ss.android.lark.base.frame.FrameFragment;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.dto.chat.ChatWindowPrepareData;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.model.data.ChatWindowInitData;
import com.ss.android.lark.chatwindow.view.ChatWindowView;
import com.ss.android.lark.chatwindow.view.WindowAnimContainer;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.littleapp.service.ILittleAppModule;
import com.ss.android.lark.littleapp.service.ILittleAppService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.money.IMoneyModule;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.oldapp.api.IPushNotifyStrategy;
import com.ss.android.lark.pin.IPinModule;
import com.ss.android.lark.reactionpopup.ReactionPopupFacade;
import com.ss.android.lark.statistics.chat.ChatTypeStateKeeper;
import com.ss.android.lark.statistics.doc.DocHitPoint;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.lark.utils.notification.NotificationUtil;
import com.ss.android.lark.videochat.service.IVideoChatModule;
import com.ss.android.lark.videochat.service.IVideoChatService;
import com.ss.android.lark.voip.service.IVoIpCall;
import com.ss.android.lark.voip.service.IVoIpModule;
import com.ss.android.thread.CoreThreadPool;
import com.ss.android.util.KeyboardUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatWindowFragment extends FrameFragment implements IPushNotifyStrategy {
    /**
     * Null until the first `initMvp` and again after `onDestroyFrame`; every method that uses it
     * checks for null first, so lifecycle calls made while no chat is loaded do nothing.
     */
    @Nullable
    private ChatWindowPresenter mPresenter;
    /**
     * User preference key that is set to true only by the agree button of the secret chat dialog,
     * after which the dialog is no longer shown.
     */
    public static final String SP_KEY_HAS_READ_SECRET_CHAT_TOPS = "secret_chat_tip_readed";
    /**
     * Replaced on each `initMvp` call and read by `shouldNotifyPush`, so it always describes the
     * chat most recently loaded.
     */
    private ChatWindowInitData mChatWindowInitData;
    /**
     * Created once in `onAttach` and passed to every presenter, so view holders survive presenter
     * rebuilds when the chat is switched.
     */
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    private AudioSensorHandler mAudioSensorHandler;
    private ProximitySensor mProximitySensor;
    /**
     * When true, each `initMvp` reports the opened chat to the feed service with the source
     * "notification".
     */
    private boolean mIsFromNotification;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A `nextAnim` of 0 means no animation resource was requested, and returning null lets the
        // fragment change run without animation.
        if(nextAnim == 0) {
            return null;
        }
        // Animations are cached by resource id; a cached one is reset so that it plays again from
        // its start rather than from its end state.
        Animation animation = cachedAnim.get(nextAnim);
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            cachedAnim.put(nextAnim, animation);
        } else {
            animation.reset();
        }
        // The cache is static, so the listener is replaced on every request and the fragment that
        // asked last receives the end event.
        animation.setAnimationListener(mAnimationListener);
        return animation;
    }

    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener(){
        @Override
        public void onAnimationStart(Animation animation) {

        }
        @Override
        public void onAnimationEnd(Animation animation) {
            // Matches by identity against the cached `slide_right_in` instance, so only that
            // animation, loaded through this cache, dismisses the root view when it finishes.
            if(animation == cachedAnim.get(R.anim.slide_right_in)) {
                mRootView.dismiss();
            }
        }
        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Shared by all instances of the fragment for the process lifetime; 3 is only the starting
     * capacity.
     */
    private static SparseArray<Animation> cachedAnim = new SparseArray<>(3);

    /**
     * A null bundle is replaced by an empty one, so `getArguments` is never null for fragments
     * created here.
     */
    public static ChatWindowFragment instance(@Nullable Bundle args) {
        ChatWindowFragment fragment = new ChatWindowFragment();
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The pool must exist before `onViewCreated`, which hands it to the presenter through
        // `initMvp`.
        initRecyclerPool();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * These modules are looked up once, when the fragment object is constructed, not on each use.
     */
    IOldAppModule mOldAppModule = LarkModuleManager.getModule(IOldAppModule.class);
    private ILittleAppService mMiniAppService = LarkModuleManager.getModule(ILittleAppModule.class).getLittleAppService();
    private IMoneyModule mMoneyModule = LarkModuleManager.getModule(IMoneyModule.class);
    private IVoIpCall mVoIpCall = LarkModuleManager.getModule(IVoIpModule.class).getVoIpCall();
    private IVideoChatService mVideoChatService = LarkModuleManager.getModule(IVideoChatModule.class).getVideoChatService();
    /**
     * `createChatEvent` appends the chat id directly after "groupid=" without encoding it.
     */
    public static final String VOTE_MICROAPP_URL = "sslocal://microapp?app_id=YOUR_APP_ID&start_page=pages/vote-index/index?groupid=";

    /**
     * Callbacks the view and presenter use to leave the chat window: pickers, settings pages,
     * calls, payments and other chats; most of them read `getActivity` at the moment they are
     * called.
     */
    private ChatWindowView.ViewDependency mViewDependency = new ChatWindowView.ViewDependency() {
        @Override
        public void bind(ChatWindowView view) {
            // Binds the view's annotated fields to children of `mRootView`, so it only works after
            // `onCreateView` has set the root view.
            ButterKnife.bind(view, mRootView);
        }

        @Override
        public void showReactionDetail(List<ReactionInfo> reactionInfoList, String selectReactionType) {
            // The reaction list is copied into a new `ArrayList` before it is passed to the popup.
            ReactionPopupFacade.newInstance(new ArrayList<>(reactionInfoList), selectReactionType)
                    .show(getFragmentManager(), "ReactionPopupFacade");
        }

        @Override
        public void openAtPicker(String content) {
            mOldAppModule.showAtSelector(getActivity(), content, 1, 3);
        }

        @Override
        public void openP2pBuzz(Chatter chatter, MessageInfo info) {
            mOldAppModule.dingMessage(getActivity(), info.getMessage(), new ArrayList<>(Collections.singletonList(chatter)), 6);
        }

        @Override
        public void openGroupBuzz(Chat chat, MessageInfo messageInfo) {
            mOldAppModule.selectGroupMember(getActivity(), chat, messageInfo, 3, 6);
        }

        @Override
        public void finish() {
            // The keyboard is hidden first, and the finish is posted 50 ms later on the root view
            // instead of running directly.
            if (KeyboardUtils.isKeyboardShowing(getActivity())) {
                KeyboardUtils.hideKeyboard(getContext());
            }
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatWindowFragment.this.finish();
                }
            }, 50);
        }

        @Override
        public void openGroupSetting(String title, int type) {
            // The first argument is sent under the key chatID and the type under
            // calendar_meeting_setting_role.
            EasyRouter.build("/chat/group/setting")
                    .withString("chatID", title)
                    .withInt("calendar_meeting_setting_role", type)
                    .open(getActivity());

        }

        @Override
        public void openChatSetting(Chat chat) {
            LarkModuleManager.getModule(IPinModule.class).openPinPage(chat.getId(), chat.getOwnerId(), getActivity());
        }

        @Override
        public void openChatterProfile(Chatter otherChatter, Chat chat) {
            FragmentActivity activity = getActivity();
            // Returns without opening anything when the activity is missing or no longer running.
            if (!UIUtils.isActivityRunning(activity)) {
                return;
            }
            mOldAppModule.openP2pSetting(activity, otherChatter, chat, 8);

        }

        @Override
        public void openCreateGroup(Activity activity, Chat chat, ArrayList<String> chatterIds, String customChatName) {
            // Same call as `backToCreateGroup`, except that it uses the given activity and passes
            // no menu list.
            mOldAppModule.launchGroupChatStructure(activity, chat, chatterIds, customChatName, null, 7);
        }

        @Override
        public void backToCreateGroup(Chat chat, ArrayList<String> addIds, String customChatName, int[] menuList) {
            mOldAppModule.launchGroupChatStructure(getActivity(), chat, addIds, customChatName, menuList, 7);
        }

        @Override
        public void mergeForwardMessages(Chat chat, ArrayList<String> medias) {
            mOldAppModule.forwardChat(getActivity(), chat, medias, 6, 9);
        }

        @Override
        public void openChatById(String chatId) {
            // Switches this fragment to another chat: on success it replays pause, stop and frame
            // teardown, delivers a bundle holding the chat id and the loaded data through
            // `onNewIntent` (which rebuilds the presenter), and then replays start and resume. The
            // preload check still reads the fragment's original arguments, not this bundle.
            LauncherDataManager.getInstance().loadChatWindowData(chatId, new UIGetDataCallback<>(new IGetDataCallback<ChatWindowPrepareData>() {
                @Override
                public void onSuccess(ChatWindowPrepareData prepareData) {
                    onPause();
                    onStop();
                    onDestroyFrame();

                    Intent intent = new Intent();
                    Bundle bundle = ChatBundle.builder()
                            .chatId(chatId)
                            .prepareData(prepareData)
                            .build()
                            .toBundle((ChatBundle.IBundleInjector) null);
                    intent.putExtras(bundle);
                    onNewIntent(intent);

                    onStart();
                    onResume();
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    // On failure only a toast is shown, and the current chat stays loaded.
                    UIToast.showToastRes(getContext(), R.string.Lark_Legacy_LaunchErrorChatWindow);
                }
            }));
        }

        @Override
        public void createChatEvent(String chatId) {
            mMiniAppService.openMiniApp(getActivity(), null, VOTE_MICROAPP_URL + chatId);
        }

        @Override
        public void startVoiceCall(Chatter chatter) {
            mVoIpCall.startCall(getActivity(), chatter);
        }

        @Override
        public void pickLocation() {
            DocHitPoint.INSTANCE.sendDocTabClick();
            LarkModuleManager.getModule(IDocModule.class).openDocTab(getActivity(), 16);
        }

        @Override
        public void startVideoCall(Chatter chatter, String chatId, boolean fromMore) {
            mVideoChatService.startCall(chatter, chatId, 2, fromMore);
        }
        @Override
        public void startP2pVideoChat(Chat chat, Chatter targetChatter, String chatId, boolean fromMore) {
            // Does nothing unless the chat exists and is a one-to-one chat, and the target chatter
            // exists and is not a bot.
            if (chat == null || !chat.isP2PChat()) {
                return;
            }
            if (targetChatter == null || targetChatter.isBot()) {
                return;
            }
            mVideoChatService.startCall(targetChatter, chatId, 3, fromMore);
        }
        @Override
        public void startGroupVideoChat(String meetingId, boolean from) {
            // A null or empty meeting id is ignored.
            if (TextUtils.isEmpty(meetingId)) {
                return;
            }
            mVideoChatService.startVideoChat(getActivity(), meetingId, from);
        }

        @Override
        public void startChatterCall(Chatter chatter, String chatId, boolean fromMore) {
            mVideoChatService.startCall(chatter, chatId,4, fromMore);
        }

        @Override
        public void openChatAnnouncement(Chat chat) {
            // A chat that has an announcement URL navigates to that URL; otherwise the
            // announcement route is opened with the chat object. The chat and its announcement are
            // used without a null check.
            if(!TextUtils.isEmpty(chat.getChatAnnouncement().getAnnounceUrl())) {
                Log.d("gotoAnnouncementActivity", "AnnounceUrl = " + chat.getChatAnnouncement().getAnnounceUrl());
                LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator()
                        .navigate(getContext(), chat.getChatAnnouncement().getAnnounceUrl());
            } else {
                EasyRouter.build("/chat/group/announcement")
                        .withObject("chat", chat)
                        .open(getActivity());
            }
        }

        @Override
        public void openChatHistory(String chatterId) {
            mOldAppModule.openUserProfile(getActivity(), chatterId);
        }

        @Override
        public void sendRedPacket(String currentChatId, boolean isAdmin, int entranceType) {
            mMoneyModule.sendRedPacket(getActivity(), currentChatId, isAdmin, entranceType);
        }

        @Override
        public void showRedPacketSendFailed() {
            mMoneyModule.openWallet(mContext);
        }
    };

    /**
     * Kept across view recreation; `show()` is called from `initMvp` when the arguments ask for
     * the window animation, and `dismiss()` is called when the fragment is hidden or the cached
     * `slide_right_in` animation ends.
     */
    @Nullable
    private WindowAnimContainer mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and kept when the view is recreated. A kept view must be
        // detached from its old parent first, because a view that already has a parent cannot be
        // added again.
        if (mRootView == null) {
            // It is inflated with a null parent, so the layout root's `layout_` attributes are
            // ignored; the MATCH_PARENT params on the next line stand in for them.
            mRootView = (WindowAnimContainer) LayoutInflater.from(getContext()).inflate(R.layout.activity_chat_window, null);
            mRootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The presenter is built before the sensor objects exist; `onResume`, which registers the
        // sensor, always runs later.
        initMvp(getArguments());
        mAudioSensorHandler = new AudioSensorHandler();
        // The sensor is built on the application context rather than on the activity.
        mProximitySensor = new ProximitySensor(getContext().getApplicationContext());
    }

    /**
     * Rebuilds the chat window from a bundle. Any previous presenter is destroyed first, so at
     * most one presenter exists at a time. The init data is then derived, secret chat handling
     * runs, and the new presenter is created with the shared pool.
     */
    public void initMvp(Bundle args) {
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        mChatWindowInitData = getChatWindowInitData(args);
        prepareForSecretChat(mChatWindowInitData.chat);
        mPresenter = new ChatWindowPresenter(getActivity(), mChatWindowInitData, mViewDependency, mRecycledViewPool);
        mPresenter.create();
        // A preloaded window creates its presenter but does not load messages.
        if (!isFromPreload()) {
            mPresenter.loadMessages();
        }
        if(mIsFromNotification) {
            LarkModuleManager.getModule(IFeedModule.class).getFeedService().onChatOpened(mChatWindowInitData.chat, "notification");
        }
        // The root view animates in only when the bundle sets `switch_fragment_with_anim` to true.
        if(needShowWindowAnim(args)) {
            mRootView.show();
        }
    }

    private boolean needShowWindowAnim(Bundle bundle) {
        // A null bundle or a missing key both count as no animation.
        return bundle != null && bundle.getBoolean("switch_fragment_with_anim", false);
    }

    /**
     * The pool's overrides only call the superclass, so its behavior is the stock pool's.
     */
    private void initRecyclerPool() {
        mRecycledViewPool = new RecyclerView.RecycledViewPool() {
            @Override
            public void setMaxRecycledViews(int viewType, int max) {
                super.setMaxRecycledViews(viewType, max);
            }

            @Override
            public int getRecycledViewCount(int viewType) {
                return super.getRecycledViewCount(viewType);
            }

            @Nullable
            @Override
            public RecyclerView.ViewHolder getRecycledView(int viewType) {
                return super.getRecycledView(viewType);

            }

            @Override
            public void putRecycledView(RecyclerView.ViewHolder scrap) {
                super.putRecycledView(scrap);

            }
        };
        // These lines cap how many idle holders are kept per view type: types 2, 6 and 7 keep up
        // to 8, types 1 and 5 up to 4, and type 0 up to 3. Any other type keeps the library
        // default of 5.
        mRecycledViewPool.setMaxRecycledViews(2, 8);
        mRecycledViewPool.setMaxRecycledViews(1, 4);
        mRecycledViewPool.setMaxRecycledViews(7, 8);
        mRecycledViewPool.setMaxRecycledViews(5, 4);
        mRecycledViewPool.setMaxRecycledViews(0, 3);
        mRecycledViewPool.setMaxRecycledViews(6, 8);
    }

    private void prepareForSecretChat(Chat chat) {
        // Skipped when there is no activity, no chat, or the chat is not secret.
        if (getActivity() == null || chat == null || !chat.isSecret()) {
            return;
        }
        boolean alreadyReadTips = UserSP.getInstance().getBoolean(SP_KEY_HAS_READ_SECRET_CHAT_TOPS, false);
        // The note dialog appears only if the user has not yet agreed and is not a guest. Agreeing
        // stores the flag; refusing finishes the window through `mViewDependency`.
        if (!alreadyReadTips && !LarkModuleManager.getModule(ILoginModule.class).getLoginService().isGuest()) {
            String secretChatTips = getString(R.string.Lark_Legacy_SecretChatNote);
            String agreeTips = getString(R.string.Lark_Legacy_AgreeAndUse);
            String refuseTips = getString(R.string.Lark_Legacy_NotNow);
            DialogInterface.OnClickListener agreeClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserSP.getInstance().putBoolean(SP_KEY_HAS_READ_SECRET_CHAT_TOPS, true);
                }
            };
            DialogInterface.OnClickListener refuseListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mViewDependency.finish();
                }
            };
            DialogUtils.generateWhiteNormalDialog(getActivity(), null, secretChatTips, agreeTips, refuseTips, agreeClickListener,
                    refuseListener).show();
        }
        // Screenshots are blocked for every secret chat, whether or not the dialog was shown.
        disableScreenshots();
    }

    /**
     * Clears `FLAG_SECURE` on the activity window; `onDestroyFrame` calls this on every teardown,
     * whatever the chat type was.
     */
    private void enableScreenshots() {
        if (getActivity() == null) {
            return;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * `FLAG_SECURE` applies to the whole activity window, so it blocks screenshots and screen
     * capture for everything in that activity, not only this fragment.
     */
    private void disableScreenshots() {
        if (getActivity() == null) {
            return;
        }
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.pauseModel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A preloaded fragment hides itself on resume and skips all of the work below.
        if (isFromPreload()) {
            hiddenMySelf();
            return;
        } else {
            if (mPresenter == null) {
                return;
            }
            // The chat and chatter are read on the calling thread before the background task is
            // posted, so the task uses the values as they were at resume.
            final Chat chat = this.mPresenter.getChat();
            final ChatChatter chatChatter = this.mPresenter.getChatChatter();
            CoreThreadPool.getBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached by the time the task runs, so a null context
                    // skips only the notification cancel.
                    Context appContext = ChatWindowFragment.this.getContext();
                    if (appContext != null) {
                        NotificationUtil.inst(appContext).cancelAll();
                    }
                    ChatTypeStateKeeper.Companion.updateChatState(chat, chatChatter != null ? chatChatter.getChatter() : null);
                    mProximitySensor.register(mAudioSensorHandler.getSensorListener());
                }
            });
            // Runs on the calling thread right away, without waiting for the posted task.
            this.mPresenter.updateChatInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The unregister is posted to the same background handler as the register call in
        // `onResume`.
        CoreThreadPool.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                mProximitySensor.unregister();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            this.mPresenter.resumeModel();
            mPresenter.refreshChatWindow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is destroyed and screenshots are allowed again, but `mRootView` is kept so
        // the next `onCreateView` can reuse it.
        this.onDestroyFrame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleBack() {
        // With no presenter, back is not consumed; otherwise the presenter's `isViewShowing`
        // decides.
        if (mPresenter == null) {
            return false;
        } else {
            return mPresenter.isViewShowing();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The intent extras become the bundle for a new presenter; `getArguments` itself is not
        // replaced.
        initMvp(intent.getExtras());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 判断是否是预加载进来的窗口
     */
    private boolean isFromPreload() {
        Bundle data = getArguments();
        // A missing `gochatwin_from` value reads as an empty string and so never matches
        // `SOURCE_PRELOAD`.
        return data != null && TextUtils.equals(data.getString("gochatwin_from", ""), SOURCE_PRELOAD);
    }

    public static final String SOURCE_PRELOAD = "source_preload";

    /**
     * 将预加载的Fragment隐藏
     */
    private void hiddenMySelf() {
        // Only a visible fragment is hidden; `commitAllowingStateLoss` lets the commit go through
        // even after the activity state has been saved.
        if (isVisible()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(this);
            transaction.commitAllowingStateLoss();
        }
    }

    public static final String IS_FROM_MAIN_TAB = "isFromMainTab";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The keyboard is closed only when the fragment becomes invisible, while refreshing
        // follows visibility both ways.
        if (!isVisibleToUser) {
            closeKeyboard();
        }
        if (mPresenter != null) {
            mPresenter.setRefreshing(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding a fragment does not run its lifecycle callbacks, so pause, stop and teardown are
        // called by hand here, and the root view is dismissed if it is still visible.
        if(hidden) {
            this.onPause();
            this.onStop();
            this.onDestroyFrame();
            if(mRootView.isVisible()) {
                mRootView.dismiss();
            }
        } else {
            String fromFragment = null;
            Bundle arg = getArguments();
            if(arg != null) {
                fromFragment = arg.getString("fragment_switch_from", null);
            }
            // Start and resume are replayed only when `fragment_switch_from` names a class other
            // than this one; a missing value replays nothing. The presenter destroyed on hide is
            // not rebuilt here, so those calls find it null unless `initMvp` has run in between.
            if(fromFragment != null && !TextUtils.equals(fromFragment, ChatWindowFragment.class.getName())) {
                this.onStart();
                onResume();
            }
        }
        // The superclass is notified last, after the local teardown or restart.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyFrame() {
        // Safe to call twice: the second call finds no presenter and only clears the secure flag
        // again.
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        enableScreenshots();
    }

    @Override
    public Bundle getSaveInstanceState() {
        // The state handed back is the arguments bundle itself, not a separate snapshot.
        return getArguments();
    }

    /**
     * Both `arg` and its `prepareData` must be non-null, since neither is checked here.
     * `needRefresh` comes from `switch_to_inbox` and defaults to false.
     */
    private ChatWindowInitData getChatWindowInitData(Bundle arg) {
        ChatBundle chatBundle = ChatBundle.fromBundle(arg);
        ChatWindowInitData initData = new ChatWindowInitData();
        initData.needRefresh = arg.getBoolean("switch_to_inbox");
        initData.chatId = chatBundle.chatId;
        initData.chatType = chatBundle.chatType;
        initData.title = chatBundle.title;
        ChatWindowPrepareData data = chatBundle.prepareData;
        initData.chat = data.chat;
        initData.chatter = data.p2pChatter;
        initData.otherChatter = data.self;
        initData.isFromPush = chatBundle.isFromPush;
        return initData;
    }

    private void closeKeyboard() {
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        // `peekDecorView` returns null when the window has no decor yet, and in that case there is
        // no keyboard to hide.
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void setIsFromNotification(boolean canShowToast) {
        this.mIsFromNotification = canShowToast;
    }

    @Override
    public boolean shouldNotifyPush(String chatId) {
        // Before any chat has been loaded, every push is allowed.
        if (mChatWindowInitData == null) {
            return true;
        }
        // A push is suppressed only when its chatId equals the chat id of the open window.
        return !TextUtils.equals(mChatWindowInitData.chatId, chatId);
    }
}
