/*
 * Drives the chat window screen. It shows the message list, title bar, input keyboard, side menu
 * and selection modes, sends user actions to a Delegate set through setDelegate, and sends
 * navigation to the ViewDependency given to the constructor. onInitialized binds the views and
 * creates the callback executor and tree observer, and updateChatHeader then stores the chat and
 * builds the keyboard controller, the list adapter and the title bar; most later methods read
 * these fields and assume this order. The current Chat, multiSelectMode, toolbarHidden and
 * autoScrollEnabled are shared across the callbacks. Delayed work is mostly posted through
 * callbackExecutor, so onPause can cancel it with one removeAll.
 */
package com.ss.android.lark.chatwindow.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.bytedance.ee.android.larkui.dialog.LKUIDialogBuilder;
import com.ss.android.callback.CancelableCallbackExecutor;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.appconfig.IAppConfigModule;
import com.ss.android.lark.appconfig.dto.AppConfig;
import com.ss.android.lark.base.activity.ActivityAnimationManager;
import com.ss.android.lark.calendar.ICalendarModule;
import com.ss.android.lark.calendar.chatwindow.ICalendarMeetingChatWindowDependency;
import com.ss.android.lark.calendar.chatwindow.IChatWindowCalendarMeetingDependency;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.AccessInfo;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;
import com.ss.android.lark.chat.entity.emoji.EmojiData;
import com.ss.android.lark.chat.entity.emoji.Emojicon;
import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageIdentity;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chat.entity.message.content.SystemContent;
import com.ss.android.lark.chat.entity.message.content.SystemContentChatterExtra;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextUtil;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.impl.R2;
import com.ss.android.lark.chat.utils.ChatUtils;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chat.utils.MessageInfoUtils;
import com.ss.android.lark.chat.utils.MessageStyleChecker;
import com.ss.android.lark.chat.utils.MessageUtils;
import com.ss.android.lark.chatbase.utils.ChatMessageUtils;
import com.ss.android.lark.chatbase.utils.ShowPinDialogUtil;
import com.ss.android.lark.chatbase.view.DocAuthSelectorDialog;
import com.ss.android.lark.chatbase.view.MenuFactory;
import com.ss.android.lark.chatwindow.AudioRecorderListener;
import com.ss.android.lark.chatwindow.ChatWindowFeatureGating;
import com.ss.android.lark.chatwindow.ChatWindowFragment;
import com.ss.android.lark.chatwindow.IChatWindowContract;
import com.ss.android.lark.chatwindow.NoAlphaItemAnimator;
import com.ss.android.lark.chatwindow.model.data.ReplyInfo;
import com.ss.android.lark.chatwindow.model.data.ReplyParentAndRootIds;
import com.ss.android.lark.chatwindow.statistics.ChatWindowHitPoint;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.bean.TimeUIItem;
import com.ss.android.lark.chatwindow.view.binder.BaseTextMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.CardMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.ImageMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.MediaMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.NoticeMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.PostMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.RecallMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.RedPacketMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.RedPacketSystemBinder;
import com.ss.android.lark.chatwindow.view.binder.StickerMessageBinder;
import com.ss.android.lark.chatwindow.view.firsttip.FirstMessageSentTip;
import com.ss.android.lark.chatwindow.view.firsttip.FirstSlideMenuShowPinTip;
import com.ss.android.lark.chatwindow.view.menu.MessageMenu;
import com.ss.android.lark.chatwindow.view.tip.BaseNewMessageTip;
import com.ss.android.lark.chatwindow.view.tip.NewMessageTip;
import com.ss.android.lark.chatwindow.view.tip.NewMessageTipController;
import com.ss.android.lark.chatwindow.view.translate.AutoTranslateTipsWindow;
import com.ss.android.lark.chatwindow.view.translate.TranslateFeedbackDialog;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.widget.TitleBarRedDotView;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.IDocs;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.doc.entity.DocPermission;
import com.ss.android.lark.doc.entity.DocResult;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.feed.IFeed;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.parser.internal.MediaImageSetParser;
import com.ss.android.lark.pin.IPinModule;
import com.ss.android.lark.recyclerview.RecyclerViewUtil;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.statistics.buzz.BuzzHitPoint;
import com.ss.android.lark.statistics.chat.ChatHitPoint;
import com.ss.android.lark.statistics.drive.DriveHitPoint;
import com.ss.android.lark.statistics.focus.InputAreaHitPoint;
import com.ss.android.lark.statistics.multiselect.MultiSelectHitPoint;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.statistics.redpacket.RedPacketHitPoint;
import com.ss.android.lark.statistics.sidemenu.SideMenuHitPoint;
import com.ss.android.lark.statistics.translate.TranslateHitHelper;
import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.sticker.service.StickerFileInfo;
import com.ss.android.lark.translate.service.TranslateFeedback;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.ui.LoadingView;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.lark.utils.AppPermission;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.utils.PhoneUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.AnimationUtil;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.lark.videochat.service.IVideoChatModule;
import com.ss.android.lark.voip.service.IVoIpCall;
import com.ss.android.lark.voip.service.IVoIpModule;
import com.ss.android.lark.widget.ChatWindowPtrLoadingHeader;
import com.ss.android.lark.widget.dialog.CommonLoadingDialog;
import com.ss.android.lark.widget.dialog.PhoneAlertDialogWrapper;
import com.ss.android.lark.widget.lark_chat_keyboard.BurnLifeSettingListener;
import com.ss.android.lark.widget.lark_chat_keyboard.InsertAtTagUtils;
import com.ss.android.lark.widget.lark_chat_keyboard.LarkKeyboardController;
import com.ss.android.lark.widget.lark_chat_keyboard.OnOperationListener;
import com.ss.android.lark.widget.lark_chat_keyboard.adapter.OnMoreItemsListener;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.KeyboardDetectorFrameLayout;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkPhotoPickerView;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkRecorderPanel;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.MoreItemsLayoutParams;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.listener.OnMenuItemSingleClickListener;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.lark.widget.menu.CustomDialogItem;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.lark.widget.photo_picker.PhotoPicker;
import com.ss.android.lark.widget.photo_picker.PhotoPreview;
import com.ss.android.lark.widget.photo_picker.animation.BaseData;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.utils.PhotoUtils;
import com.ss.android.lark.widget.recyclerview.PointRecoderRecyclerView;
import com.ss.android.lark.widget.recyclerview.RecyclerViewScrollDetector;
import com.ss.android.lark.widget.sidemenu.MenuDrawerLayout;
import com.ss.android.lark.widget.sidemenu.SideMenuItem;
import com.ss.android.lark.widget.sidemenu.SideMenuView;
import com.ss.android.lark.widget.span.UrlImageSpan;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.KeyboardUtils;
import com.ss.android.util.UIUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChatWindowView implements IChatWindowContract.IView {
    /**
     * Error code that showError compares against: a match opens the phone-permission dialog,
     * anything else re-enables the phone button and shows a failure toast. It is a mutable static,
     * so all instances share it.
     */
    private static int phoneErrorCode = 10000;
    /**
     * Tag text colours, resolved once when the class loads. bindTitleViews uses blue for
     * department and all-staff tags and orange for external tags.
     */
    private static final int BLUE_TAG_COLOR = UIHelper.getColor(R.color.tag_text_color_blue_6);
    private static final int ORANGE_TAG_COLOR = UIHelper.getColor(R.color.tag_text_color_orange_6);

    // 消息列表的选择模式
    private static final int UNSELECT = 0;
    /**
     * Values held in multiSelectMode. SYNCABLE is entered by showStringList to pick messages for a
     * new group, and MULTIPLE by enterMultiSelectMode for forward, save and delete. The code only
     * tests them for equality, and canSelect maps each mode to its own selectability test.
     */
    private static final int SYNCABLE = 1;
    private static final int MULTIPLE = 3;

    /**
     * 布局
     */
    @BindView(R2.id.mad_photo_picker_root) public ViewGroup mRootView;
    /**
     * The touch listener set in onInitialized copies this list's last touch Y into touchY, and the
     * long-press message menu is placed at that Y.
     */
    @BindView(R2.id.chattingwindow_recyclerview) public PointRecoderRecyclerView mMessageRV;
    /**
     * Pull-to-refresh wrapper. Pulling down loads older pages and load-more at the bottom loads
     * newer pages, both gated by the delegate in initPullRefresh. hideKeyboard() calls
     * refreshComplete on it to end either animation.
     */
    @BindView(R2.id.lark_chatwindow_ptr_frame) public PtrClassicFrameLayout mPtrFrame;
    @BindView(R2.id.title_bar) public CommonTitleBar mTitleBar;
    @BindView(R2.id.loading_layout) public LinearLayout loadingLayout;
    @BindView(R2.id.gif_loading) public LoadingView gifLoading;
    /**
     * Hosts the keyboard, the meeting banner and the selection bars, and reports soft-keyboard
     * open and close to softKeyboardListener. initKeyboard attaches it and onPause detaches it.
     */
    @BindView(R2.id.frame_container) public KeyboardDetectorFrameLayout mFrameContainer;
    @BindView(R2.id.keyboard) public LarkChatKeyBoard mKeyBoard;
    /**
     * Placeholder under the list. holdKeyboardSpace sets its height to the soft keyboard height
     * while a message menu is open, and collapseKeyboardHolder sets it back to 0.
     */
    @BindView(R2.id.keyboard_holder) public View mKeyboardHolder;
    /**
     * The title animators set this fab's alpha to one minus the title bar's alpha, so it fades in
     * as the title fades out. updateChatHeader and onPause start it at alpha 0.
     */
    @BindView(R2.id.fab) public View mFab;
    @BindView(R2.id.slide_menu_fab) public ImageView mSlideMenuFab;
    @BindView(R2.id.new_message_tip) NewMessageTip newMessageTip;
    @BindView(R2.id.guide_container) public FrameLayout mGuideContainer;
    @BindView(R2.id.lark_chatwindow_side_menu_container) public SideMenuView mSideMenu;
    /**
     * Nullable because inflateMultiSelectMenu falls back to searching mFrameContainer for the menu
     * views when this stub is absent.
     */
    @Nullable
    @BindView(R2.id.lark_chatwindow_multi_select_stub) public ViewStub mMultiSelectStub;
    /**
     * Shown by updateChatHeader when the P2P peer has left; its height is then reserved as the
     * list's bottom margin. onPause hides it again.
     */
    @BindView(R2.id.lark_chatwindow_p2p_chatter_dimission_tip_tv) public TextView mP2pChatterDeactiviedTipTV;
    @BindView(R2.id.lark_chatwindow_drawer_layout) public MenuDrawerLayout mMenuDrawerLayout;
    public ViewStub p2pBuildGroupStub;

    /**
     * 基础
     */
    private final FragmentActivity activity;
    /**
     * True when the root view has no top padding, so the title bar overlays the list and may
     * auto-hide on scroll. setPaddingZero sets it, setPaddingNormal clears it, and
     * updateChatHeader also sets it when showTitle is passed as true.
     */
    private boolean toolbarHidden = false;
    /**
     * While false, reportVisibleMessages and the scroll-end report stop sending visible messages
     * to the delegate. Tip clicks clear it before jumping, and restoreAutoScroll sets it back 100
     * ms after the shine animation ends.
     */
    private boolean autoScrollEnabled = true;
    private int multiSelectMode = UNSELECT;
    /**
     * Set by setInputVisible; showCallMenu adds the video call entry only when this is true.
     */
    private boolean videoCallEnabled = false;
    /**
     * True while the long-press menu is showing, so showTitleIfAtBottom leaves the title alone
     * behind the menu. The menu's dismiss listener clears it.
     */
    private boolean menuShowing = false;
    /**
     * Set by holdKeyboardSpace when the soft keyboard was open as a menu appeared. While true,
     * runAfterKeyboardHidden and runAfterKeyboardShown defer their runnables to the soft-keyboard
     * callbacks, and showReplyInfo does not reopen the keyboard. Most menu actions reset it to
     * false.
     */
    private boolean skipKeyboardRestore;
    private float touchY;
    /**
     * Id of the message highlighted by a tap; tapping the same message again clears the highlight
     * and sets this back to null.
     */
    private String highlightMessageId;
    private Chat chat;
    /**
     * Peer chatter of a P2P chat, passed in through updateChatHeader. Several callers check it for
     * null before reading it.
     */
    @Nullable
    private ChatChatter chatChatter;
    /**
     * Passed to the adapter and to the pin dialog; setupTitleBar reads its on-call duty flag to
     * decide whether the close button is shown.
     */
    private ChatChatter secondaryChatter;
    private String anchorId;
    private View p2pBuildGroupView;
    private View p2pBuildGroupCancel;
    private TextView p2pBuildGroupOk;
    private View phoneButton;
    private View multiSelectMenuView;
    private View multiForwardWrapper;
    private View multiSaveWrapper;
    private View multiDeleteWrapper;
    private TextView newMessageCountView;
    /**
     * Ids of the selected messages, recomputed by removeUIItems from the current item list and
     * passed to createP2pChat and createGroupWithPerms.
     */
    private List<String> selectedMessageIds;
    /**
     * Paths and parameter received by showStringList, handed back to createP2pChat,
     * createGroupWithPerms and backToCreateGroup when group creation continues or is left.
     */
    private ArrayList<String> selectedPaths;
    private String selectedParam;
    /**
     * Pool passed in from outside and set on mMessageRV, so item views can be recycled beyond this
     * view's lifetime.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private MenuFactory menuFactory;
    private MenuItemsHelper menuItemsHelper;
    private LarkPhotoPickerView photoPickerView;
    private CommonLoadingDialog commonLoadingDialog;
    private TranslateFeedbackDialog translateFeedbackDialog;
    private ChatWindowPtrLoadingHeader ptrHeader;
    /**
     * One-shot actions run by softKeyboardListener on the next keyboard close or open and then
     * cleared. Only one of each is held, so a newer one replaces an older one that has not yet
     * run.
     */
    private Runnable pendingKeyboardHidden;
    private Runnable pendingKeyboardShown;

    /**
     * 外部依赖
     */
    private ViewDependency viewDependency;
    /**
     * Receiver of data and send requests; set through setDelegate and used from many callbacks
     * without a null check, so it must be set before those callbacks fire.
     */
    private Delegate delegate;
    /**
     * Created in onInitialized on the main looper. Delayed title, tip, loading and highlight work
     * goes through it so onPause can cancel everything with removeAll.
     */
    private CancelableCallbackExecutor callbackExecutor;
    /**
     * Wraps mFrameContainer's view tree observer for one-shot layout and pre-draw listeners;
     * onPause releases it.
     */
    private CancelableGlobalTreeObserver treeObserver;
    private LarkChatWindowMsgListAdapter msgListAdapter;
    private LarkKeyboardController keyboardController;
    private NewMessageTipController newMessageTipController;
    private RichTextActionCallbackManager richTextCallbackManager;
    /**
     * Module services are looked up from LarkModuleManager when the object is constructed, through
     * these field initializers, not lazily.
     */
    private IGuideModule guideModule = LarkModuleManager.getModule(IGuideModule.class);
    private IUrlNavigator urlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();
    private IDocs docs = LarkModuleManager.getModule(IDocModule.class).getDocs();
    private IVoIpCall voIpCall = LarkModuleManager.getModule(IVoIpModule.class).getVoIpCall();
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    private IOldAppModule oldAppModule = LarkModuleManager.getModule(IOldAppModule.class);
    private ICalendarModule calendarModule = LarkModuleManager.getModule(ICalendarModule.class);
    private IFeed feed = LarkModuleManager.getModule(IFeedModule.class).getFeed();
    private IFeatureGatingService featureGatingService = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();

    /**
     * 侧边菜单栏
     */
    private IActionTitlebar.ViewAction titleBarAction;
    /**
     * Only the value 1 counts as shown in isSideMenuShown. setMeetingStatus writes it from the
     * calendar module, and going back to 0 hides the slide fab and schedules the title to
     * reappear.
     */
    private int sideMenuState = 0;

    /**
     * 日历接口
     */
    private IChatWindowCalendarMeetingDependency calendarMeetingDependency;

    /**
     * loading相关
     */
    private boolean loadingRequested;
    /**
     * Runs 300 ms after showEmptyView. It checks loadingRequested again, so a hideLoading call
     * made during the delay stops the loading layout from appearing.
     */
    private Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!loadingRequested) {
                Log.d("chatwindow", "延时显示loading的时候已经不需要显示了");
                return;
            }
            PerfeEnterChatMonitor.onLoadingShown();
            loadingLayout.setVisibility(View.VISIBLE);
            // A failure to start the loading animation is only logged; the loading layout stays
            // visible.
            try {
                gifLoading.startLoading();
            } catch (Exception e) {
                Log.e("chatwindow", "加载loadingGif异常");
            }
        }
    };

    /**
     * 标题栏显隐动画
     */
    private ValueAnimator titleHideAnimator = new ValueAnimator();
    /**
     * Two animators drive the title alpha. Each runnable cancels the opposite animator first, so a
     * quick change of scroll direction reverses the fade from the current alpha.
     */
    private ValueAnimator titleShowAnimator = new ValueAnimator();
    /**
     * Fades the title from its current alpha to 0 over alpha × 100 ms, so a fully shown title
     * (alpha 1.0) takes 100 ms and one at 0.6 takes 60 ms.
     */
    private Runnable hideTitleRunnable = () -> {
        titleShowAnimator.cancel();
        float alpha = mTitleBar.getAlpha();
        titleHideAnimator.setFloatValues(alpha, 0.0F);
        titleHideAnimator.setDuration((long) (alpha * 100.0F));
        // Old update listeners are removed before adding a new one; without this each run would
        // stack another listener on the shared animator.
        titleHideAnimator.removeAllUpdateListeners();
        titleHideAnimator.addUpdateListener((animation) -> {
            float value = (float) animation.getAnimatedValue();
            mTitleBar.setAlpha(value);
            mFab.setAlpha(1 - value);
            // The slide-menu fab fades with the title only while the side menu state is shown;
            // otherwise its alpha is left unchanged.
            if (isSideMenuShown()) {
                mSlideMenuFab.setAlpha(1 - value);
            }
        });
        titleHideAnimator.start();
        // The calendar meeting module is told when the title hides or shows, but only when a
        // meeting dependency exists, which is only for meeting chats.
        if (calendarMeetingDependency != null) {
            calendarMeetingDependency.onTitleBarHidden();
        }
    };

    private Runnable showTitleRunnable = () -> {
        titleHideAnimator.cancel();
        float alpha = mTitleBar.getAlpha();
        titleShowAnimator.setFloatValues(alpha, 1.0F);
        // Fade-in takes (1 − alpha) × 400 ms, so showing from alpha 0.25 takes 300 ms and from 0
        // takes the full 400 ms.
        titleShowAnimator.setDuration((long) ((1 - alpha) * 400.0F));
        titleShowAnimator.removeAllUpdateListeners();
        titleShowAnimator.addUpdateListener((animation) -> {
            float value = (float) animation.getAnimatedValue();
            mTitleBar.setAlpha(value);
            mFab.setAlpha(1 - value);
            if (isSideMenuShown()) {
                mSlideMenuFab.setAlpha(1 - value);
            }
        });
        titleShowAnimator.start();
        if (calendarMeetingDependency != null) {
            calendarMeetingDependency.onTitleBarShown();
        }
    };

    /**
     * Connects the recorder panel to the delegate. onRecordStart creates a placeholder message
     * with the current reply root and parent ids and keeps it, onRecordFinish sends the audio
     * against that message, and onRecordCancel asks the delegate to refresh it.
     */
    private AudioRecorderListener.RecorderCallback audioRecorderCallback = new AudioRecorderListener.RecorderCallback() {
        private Message recordingMessage;

        @Override
        public void onRecordFinish(String path, String duration, int sampleRate) {
            delegate.sendAudio(recordingMessage, path, duration, sampleRate);
            // showLoadMore here clears the keyboard's reply state, so the next message after a
            // voice reply is no longer a reply.
            showLoadMore();
        }

        @Override
        public void onRecordStart(String id, String tmpPath) {
            String rootId = keyboardController.getRootId();
            String parentId = keyboardController.getParentId();
            recordingMessage = delegate.createRecording(rootId, parentId, id, tmpPath);
        }

        @Override
        public void onRecordCancel(String pathCode) {
            // The null check covers a cancel that arrives before any recording started.
            if (recordingMessage != null) {
                delegate.refreshMessage(recordingMessage.getId());
            }
        }
    };

    /**
     * Callbacks from the calendar meeting module: placing its banner view, reporting the fab
     * state, opening or closing the side menu, and updating the countdown.
     */
    private ICalendarMeetingChatWindowDependency calendarMeetingChatWindowDependency = new ICalendarMeetingChatWindowDependency() {
        @Override
        public void setMeetingView(View v) {
            if (mFrameContainer == null) {
                return;
            }
            // The banner is tagged with the banner id so it can be found again here and in
            // onPause. findViewWithTag compares with equals, so the boxed id passed below matches
            // the Integer set as the tag.
            v.setTag(Integer.valueOf(R.id.banner_view));
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
            // The previous banner, found by tag, is removed so only one banner is kept. The new
            // one is added at the keyboard's child index, which places it before the keyboard in
            // drawing order, with a top margin of the title bar height.
            View container = mFrameContainer.findViewWithTag(R.id.banner_view);
            mFrameContainer.removeView(container);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = mTitleBar.getHeight();
            int index = mFrameContainer.indexOfChild(mKeyBoard);
            mFrameContainer.addView(v, index, params);
        }

        @Override
        public void setMeetingStatus(int fabState) {
            // Repeated states are ignored; only a change is stored and acted upon.
            if (sideMenuState == fabState) {
                return;
            }
            sideMenuState = fabState;
            if (sideMenuState == 0) {
                mSlideMenuFab.setVisibility(View.GONE);
                showTitleBarDelayed();
            }
        }

        @Override
        public void showMeetingChatWindow() {
            mMenuDrawerLayout.openMenu();
        }

        @Override
        public void hideMeetingChatWindow() {
            hideSideMenu();
        }

        @Override
        public void setMeetingCount(int countDownMinutes) {
            mSideMenu.setCountDown(countDownMinutes);
        }
    };

    /**
     * Runs and clears the pending one-shot actions set by the menu helper when the soft keyboard
     * actually opens or closes.
     */
    private KeyboardDetectorFrameLayout.SoftKeyboardStateListener softKeyboardListener = new KeyboardDetectorFrameLayout.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int height) {
            if (pendingKeyboardShown != null) {
                pendingKeyboardShown.run();
                pendingKeyboardShown = null;
            }
        }

        @Override
        public void onSoftKeyboardClosed() {
            if (pendingKeyboardHidden != null) {
                pendingKeyboardHidden.run();
                pendingKeyboardHidden = null;
            }
        }
    };

    /**
     * Only stores its arguments; views are not bound until onInitialized calls
     * viewDependency.bind.
     */
    public ChatWindowView(ViewDependency viewDependency,
                          FragmentActivity activity,
                          RecyclerView.RecycledViewPool recycledViewPool,
                          RichTextActionCallbackManager richTextCallbackManager) {
        super();
        this.activity = activity;
        this.viewDependency = viewDependency;
        this.recycledViewPool = recycledViewPool;
        this.richTextCallbackManager = richTextCallbackManager;
    }

    /**
     * Prepares the view before any chat is known: binds views, builds the menu helpers, tip
     * controller, pull-to-refresh and list layout, and creates the tree observer and callback
     * executor that later methods rely on.
     */
    @Override
    public void onInitialized() {
        // Binding must come first because every following line uses @BindView fields.
        viewDependency.bind(this);
        menuItemsHelper = new MenuItemsHelper();
        menuFactory = new MenuFactory(activity, mMessageRV);

        // Creates the first tip controller; setBottomMargin, reached through applyKeyboardOffset
        // inside it, needs that controller to exist. updateChatHeader replaces it later with a new
        // one.
        initNewMessageTip();
        initPullRefresh();
        LinearLayoutManager layoutManager;
        // A layout manager already set on the list is reused; otherwise a vertical one is created
        // whose children go back to the recycled pool when detached.
        layoutManager = (LinearLayoutManager) mMessageRV.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            layoutManager.setRecycleChildrenOnDetach(true);
            mMessageRV.setLayoutManager(layoutManager);
        }

        // Items are laid out from the top, so reaching the newest message needs the explicit
        // scroll calls used elsewhere.
        layoutManager.setStackFromEnd(false);
        mMessageRV.setRecycledViewPool(recycledViewPool);
        // The last touch Y is recorded for MessageMenu, which is shown at touchY.
        mMessageRV.setTouchViewListener(new PointRecoderRecyclerView.OnTouchViewListener() {
            @Override
            public void onTouchViewCallback(float x, float y) {
                touchY = y;
            }
        });
        treeObserver = new CancelableGlobalTreeObserver(mFrameContainer);
        ((SimpleItemAnimator) mMessageRV.getItemAnimator()).setSupportsChangeAnimations(false);
        FirstMessageSentTip.attachRecyclerView(mMessageRV);
        commonLoadingDialog = new CommonLoadingDialog();

        // Sets the input-area statistics location to message input for this screen.
        InputAreaHitPoint.Companion.setCurrentLocation("message_input");

        // The executor posts to the main looper, so delayed UI work runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        callbackExecutor = new CancelableCallbackExecutor(handler);
        // Resumes the first-slide pin tip; onPause releases it.
        FirstSlideMenuShowPinTip.resume();
    }

    /**
     * Binds a chat to the screen. It stores the chat and chatters, builds the keyboard, adapter,
     * title bar, drawer listener and side-menu items, applies secret-chat and input-availability
     * settings, and asks the delegate to load drafts. It relies on onInitialized and on a delegate
     * being set.
     */
    @Override
    public void updateChatHeader(Chat chat, ChatChatter secondaryChatter, ChatChatter chatChatter, String anchorId, MoreItemsLayoutParams moreItemsLayoutParams, boolean showTitle) {
        this.chat = chat;
        this.chatChatter = chatChatter;
        this.secondaryChatter = secondaryChatter;
        this.anchorId = anchorId;

        // The meeting dependency is created only for meeting chats, so it stays null for all other
        // chats.
        if (chat.isMeeting()) {
            calendarMeetingDependency = calendarModule.createChatWindowMeetingDependency(activity, chat.getId(), chat.getName(), calendarMeetingChatWindowDependency);
        }
        // initKeyboard reads chat.isSecret to pick the operation listener, so chat must be
        // assigned above before this call.
        initKeyboard();

        // When showTitle is true the title bar and both fabs are hidden and toolbarHidden is set,
        // which also makes updateTitlePadding stop changing the padding.
        if (showTitle) {
            toolbarHidden = true;
            mFab.setVisibility(View.GONE);
            mSlideMenuFab.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
        }

        // 新消息
        initNewMessageTip();
        // The input is hidden when the P2P peer has left or the chat is not chatable.
        if (isInputDisabled()) {
            mKeyBoard.setVisibility(View.GONE);
        } else {
            mKeyBoard.setVisibility(View.VISIBLE);
        }

        // With a departed peer the tip height becomes the bottom margin; applyKeyboardOffset later
        // skips margin changes while this holds, so the tip space is kept.
        if (isChatterDimission()) {
            mP2pChatterDeactiviedTipTV.setVisibility(View.VISIBLE);
            setBottomMargin(UIHelper.getDimens(R.dimen.p2p_chatter_is_dimission_tip_height));
        }
        // initMessageList builds a new adapter and sets it on the list each time, so all item
        // listeners are attached again.
        initMessageList(chat);
        msgListAdapter.setChat(chat);
        msgListAdapter.setChatChatter(chatChatter);
        msgListAdapter.setSecondaryChatter(secondaryChatter);
        // The input hint names the group for group chats, and otherwise the peer by alias name.
        if (chat.getType() == Chat.Type.GROUP) {
            mKeyBoard.setKeyboardHint(UIHelper.mustacheFormat(R.string.Lark_Legacy_SendTip, "name", chat.getName()));
        } else {
            mKeyBoard.setKeyboardHint(UIHelper.mustacheFormat(R.string.Lark_Legacy_SendTip, "name", ChatterNameUtil.getDisplayName(chatChatter, IChatterNameService.NameDisplayRule.ALIAS_NAME)));
        }

        // The burn life is pushed to the keyboard only for secret chats here; showChatInfo later
        // pushes it without this check.
        boolean secretMode = this.chat.isSecret();
        mKeyBoard.setSecretChatKeyboard(secretMode);
        int burnLife = this.chat.getBurnLife();
        if (secretMode) {
            mKeyBoard.setBurnLife(burnLife);
        }
        setupTitleBar();
        // The upload-log tool is shown only for customer-service chats whose owner is the current
        // user.
        boolean uploadLogToolVisibility = chat.isCustomerService() && accountManager.isCurrentUser(chat.getOwnerId());
        mKeyBoard.setUploadLogToolVisibility(uploadLogToolVisibility);
        // Both fabs start transparent; the title animators raise their alpha as the title fades.
        mFab.setAlpha(0);
        mSlideMenuFab.setAlpha(0);

        delegate.loadDrafts(chat.getId());
        // The extra keyboard items come from the caller's layout params. Their listener routes
        // file, vote, docs and red-packet taps to the file picker or the view dependency.
        mKeyBoard.setMoreItems(moreItemsLayoutParams.getItemCount(), moreItemsLayoutParams);
        mKeyBoard.setOnMoreItemsListener(new OnMoreItemsListener() {
            @Override
            public void onFileClick() {
                DriveHitPoint.sendFilePickerClick();
                openFilePicker();
            }

            @Override
            public void onVoteClick() {
                viewDependency.createChatEvent(ChatWindowView.this.chat.getId());
            }

            @Override
            public void onDocsClick() {
                viewDependency.pickLocation();
            }

            @Override
            public void onRedPacketClick() {
                Chat currentChat = ChatWindowView.this.chat;
                // The red-packet report is tagged single for P2P chats and group otherwise, and
                // the send request passes whether the chat is a group together with its member
                // count.
                RedPacketHitPoint.Companion.reportSend(currentChat.isP2PChat() ? "single" : "group");
                viewDependency.sendRedPacket(currentChat.getId(), !currentChat.isP2PChat(), currentChat.getUserCount());
            }
        });

        // Swaps the title action icon and the slide fab image between open and close states as the
        // drawer moves, and hides the keyboard panel when it opens.
        mMenuDrawerLayout.setOnMenuStatusChangeListener(new MenuDrawerLayout.OnMenuStatusChangeListener() {
            @Override
            public void onMenuClosed() {
                View view = mTitleBar.getActionView(titleBarAction);
                if (view instanceof TitleBarRedDotView) {
                    ((TitleBarRedDotView) view).setIconDrawableRes(R.drawable.ic_svg_title_bar_open_side_menu);
                }
                if (isSideMenuShown()) {
                    mSlideMenuFab.setImageResource(R.drawable.chat_window_slide_open_bg_selector);
                }

                // On close the guides are refreshed and the sidebar guide is marked not shown; on
                // open the first-slide pin tip may be shown.
                IGuideModule guideModule = ChatWindowView.this.guideModule;
                ChatWindowView.this.guideModule.refreshGuides();
                guideModule.setGuideShown("mobile_sidebar", false);
            }

            @Override
            public void onMenuOpened() {
                View closeView = mTitleBar.getActionView(titleBarAction);
                mKeyBoard.hidePanel();
                if (closeView instanceof TitleBarRedDotView) {
                    ((TitleBarRedDotView) closeView).setIconDrawableRes(R.drawable.ic_svg_title_bar_close_side_menu);
                }
                if (isSideMenuShown()) {
                    mSlideMenuFab.setImageResource(R.drawable.chat_window_slide_close_bg_selector);
                }

                FirstSlideMenuShowPinTip.showTipIfNeeded();
            }

            @Override
            public void onMenuSlide(float ratio) {

            }
        });

        // Side-menu items are built from the drawer, the dependency, the optional meeting
        // dependency and the peer, and a provider that reads the current chat field at call time.
        SideMenuFactory sideMenuFactory = new SideMenuFactory(mMenuDrawerLayout, viewDependency);
        List<SideMenuItem> menuItems = sideMenuFactory.createMenuItems(calendarMeetingDependency, chatChatter, new SideMenuFactory.IChatProvider() {
            @Override
            public Chat getChat() {
                return ChatWindowView.this.chat;
            }
        });
        mSideMenu.setMenuItems(menuItems);

        refreshPinTip(menuItems);
    }

    /**
     * Posted to the side menu so the item views exist after setMenuItems. The first item whose key
     * is Pin becomes the anchor of the first-slide pin tip; with no such item no anchor is set.
     */
    private void refreshPinTip(List<SideMenuItem> menuItems) {
        mSideMenu.post(() -> {
            for (int index = 0; index < menuItems.size(); index++) {
                SideMenuItem item = menuItems.get(index);
                if (TextUtils.equals(item.key, "Pin")) {
                    FirstSlideMenuShowPinTip.setAnchorView(mSideMenu.getItemView(index));
                    return;
                }
            }
        });
    }

    private boolean isInputDisabled() {
        // Input is disabled when the peer has left or the chat does not allow chatting.
        return isChatterDimission() || !chat.isChatable();
    }

    /**
     * Applies an updated chat. The old auto-translate flag is read before the field is replaced,
     * so turning auto-translate on triggers a report of the visible messages. Only group chats
     * rebind the title here.
     */
    @Override
    public void showChatInfo(final Chat newChat) {
        boolean showTool = newChat.isCustomerService() && accountManager.isCurrentUser(newChat.getOwnerId());
        mKeyBoard.setUploadLogToolVisibility(showTool);

        boolean lastAutoTranslate = chat.isAutoTranslate();
        chat = newChat;
        // The tip controller gets the new chat one second later through callbackExecutor, so
        // onPause can still cancel it.
        callbackExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                newMessageTipController.updateChat(newChat);
            }
        }, 1000L);
        if (newChat.getType() == Chat.Type.GROUP) {
            bindTitleViews(mTitleBar, newChat, newChat.getName());
        }

        int burnLife = newChat.getBurnLife();
        mKeyBoard.setBurnLife(burnLife);

        if (!lastAutoTranslate && newChat.isAutoTranslate()) {
            reportVisibleMessagesAfterLayout(mMessageRV);
        }

        msgListAdapter.setChat(newChat);
    }

    @Override
    public void showStickers(List<Sticker> holders) {
        FragmentManager fragmentManager;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ChatWindowFragment.class.getName());
        if (fragment == null) {
            fragmentManager = activity.getSupportFragmentManager();
        } else {
            fragmentManager = fragment.getChildFragmentManager();
        }
        mKeyBoard.loadStickers(holders, fragmentManager);
    }

    @Override
    public void setChatBackground(Drawable windowBackground) {
        if (windowBackground != null) {
            mRootView.setBackground(windowBackground);
        } else {
            mRootView.setBackgroundColor(UIUtils.getColor(activity, R.color.lkui_grey_1));
        }
    }

    @Override
    public void setUIItems(List<AbsUIItem> items) {
        msgListAdapter.setItems(items);
        PerfeEnterChatMonitor.onMessagesLoaded();

        updateTitlePadding(items);
        reportVisibleMessagesAfterLayout(mMessageRV);
    }

    @Override
    public void appendUIItems(List<AbsUIItem> items) {
        removeUIItems(items);
        msgListAdapter.setItemsWithDiff(items);

        updateTitlePadding(items);
        reportVisibleMessagesAfterLayout(mMessageRV);
    }

    @Override
    public void showMessageItem(final MessageUIItem item) {
        callbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                msgListAdapter.refreshItem(item);
                mMessageRV.setItemAnimator(new NoAlphaItemAnimator());
                callbackExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMessageRV.setItemAnimator(new DefaultItemAnimator());
                        ((SimpleItemAnimator) mMessageRV.getItemAnimator()).setSupportsChangeAnimations(false);
                    }
                }, 500L);
            }
        });

    }

    @Override
    public void setUIItemsWithInfo(List<AbsUIItem> msgList, MessageInfo messageInfo) {
        boolean updateToBottom = msgListAdapter.getItemCount() <= msgList.size();
        boolean shouldAlwaysToBottom = RecyclerViewUtil.isShowingLatest(mMessageRV) || messageInfo.getMessage().isFromMe();
        boolean needToLatest = updateToBottom && shouldAlwaysToBottom;

        removeUIItems(msgList);
        msgListAdapter.setItemsWithDiff(msgList);

        if (needToLatest) {
            msgListAdapter.scrollToBottom();
        }
        reportVisibleMessagesAfterLayout(mMessageRV);
    }

    @Override
    public boolean isViewActive() {
        return RecyclerViewUtil.isShowingLatest(mMessageRV);
    }

    @Override
    public void startItemShineAnim(int position, boolean loadLater, LarkChatWindowMsgListAdapter.onItemShineAnimListener listener) {
        List<AbsUIItem> itemsBefore = msgListAdapter.getItems();
        msgListAdapter.scrollToPosition(UIItemHelper.indexOfPosition(itemsBefore, position));

        reportVisibleMessagesAfterLayout(mMessageRV);
        msgListAdapter.shineItem(UIItemHelper.indexOfPosition(itemsBefore, position), loadLater, listener);
    }

    @Override
    public void updateUIItem(AbsUIItem msgUIItemInfo, MessageInfo msgInfo) {
        if (msgListAdapter != null) {
            int itemCount = msgListAdapter.getItemCount();
            //如果当前RV在最后一条（包括emptyview），而且消息是最后一条，那么需要自动滚动至最后一条
            boolean isLatest = RecyclerViewUtil.isShowingLatest(mMessageRV);
            boolean isLastMsg = false;
            if (isLatest) {
                int index = msgListAdapter.getItemPosition(msgUIItemInfo);
                isLastMsg = index == itemCount - 1;
            }
            msgListAdapter.refreshItem(msgUIItemInfo);
            if (isLatest && isLastMsg) {
                //当我只有emptyview的时候说明这条消息看不见，不需要滚动
                RecyclerViewUtil.scrollToBottom(mMessageRV, itemCount == 1);
            }
        }
        // Any open message menu is dismissed after an item update, even when the adapter is null.
        menuItemsHelper.dismissMenu();
    }

    @Override
    public void showReactions(List<ReactionInfo> infos, String msgId) {
        viewDependency.showReactionDetail(infos, msgId);
    }

    @Override
    public void showChatter(Chatter chatter) {
        voIpCall.startCall(activity, chatter);
    }

    @Override
    public void showChatterCard(Chatter chatter) {
        viewDependency.startChatterCall(chatter, chat.getId(), chat.isSecret());
    }

    @Override
    public void scrollToBottom() {
        if (mMessageRV.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (chat.getMessagePosition() == Chat.MessagePosition.NEWEST_UNREAD) {
            msgListAdapter.scrollToBottom();
        } else {
            scrollToLastTimeStamp();
        }
    }

    /**
     * 当点击新消息按钮时，找到最下面的时间戳并滚动过去。
     * 如果列表正在滚动，则不处理
     */
    private void scrollToLastTimeStamp() {
        if (mMessageRV.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            Log.w("点击新消息时列表正在滚动！");
            return;
        }
        int timeStampPosition = -1;
        List<AbsUIItem> list = msgListAdapter.getItems();
        // Scans from the end for the time item marked last. For items [msg, time(last), msg, msg]
        // the result is index 1; with none found the list scrolls to the bottom.
        for (int i = list.size() - 1; i >= 0; i--) {
            AbsUIItem item = list.get(i);
            if ((item instanceof TimeUIItem)
                    && ((TimeUIItem) item).isLast()) {
                timeStampPosition = i;
                break;
            }
        }
        if (timeStampPosition == -1) {
            msgListAdapter.scrollToBottom();
        } else {
            //防止弹出键盘时候时间戳漂移至顶部，都先归底一下
            if (mKeyBoard.isExpanded()) {
                msgListAdapter.scrollToBottom();
            } else {
                // When the title overlays the list, the time stamp is offset by the title height
                // so it is not hidden under the bar.
                if (toolbarHidden) {
                    msgListAdapter.scrollToPositionWithOffset(timeStampPosition, mTitleBar.getHeight());
                } else {
                    msgListAdapter.scrollToPosition(timeStampPosition);
                }
            }
        }
        reportVisibleMessagesAfterLayout(mMessageRV);
    }

    @Override
    public void hideKeyboard() {
        mPtrFrame.refreshComplete();
    }

    @Override
    public void showSubtitle(String msg) {
        UIToast.show(activity, msg);
    }

    @Override
    public void showDraftText(String msg) {
        UIToast.show(activity, msg);
    }

    /**
     * Forwards the messages now on screen to the new-message tip controller.
     */
    public void onMessagesShown(List<Message> messages) {
        newMessageTipController.onMessagesVisible(messages);
    }

    @Override
    public void hideLoadMore() {
        viewDependency.openCreateGroup(activity, this.chat, null, null);
    }

    /**
     * Inflated once: the stub is consumed on its first inflate, so a later lookup of the stub
     * fails and the already inflated container is found by id instead. The child views are cached
     * in fields.
     */
    private void inflateP2pBuildGroupView() {
        if (p2pBuildGroupView == null) {
            p2pBuildGroupStub = (ViewStub) mFrameContainer.findViewById(R.id.chat_window_p2p_build_group_stub);
            if (p2pBuildGroupStub != null) {
                p2pBuildGroupView = p2pBuildGroupStub.inflate();
            } else {
                p2pBuildGroupView = mFrameContainer.findViewById(R.id.p2p_build_group_container);
            }
            p2pBuildGroupCancel = p2pBuildGroupView.findViewById(R.id.p2p_build_group_cancel);
            p2pBuildGroupOk = (TextView) p2pBuildGroupView.findViewById(R.id.p2p_build_group_ok);
        }
    }

    private void inflateMultiSelectMenu() {
        // Inflated once; without a stub the menu and its three action wrappers are looked up
        // directly in mFrameContainer.
        if (multiSelectMenuView == null) {
            final View cycleRoot;
            if (mMultiSelectStub != null) {
                cycleRoot = mMultiSelectStub.inflate();
            } else {
                cycleRoot = mFrameContainer;
            }
            multiSelectMenuView = cycleRoot.findViewById(R.id.multi_select_menu_container);
            multiForwardWrapper = cycleRoot.findViewById(R.id.multi_forward_wrapper);
            multiSaveWrapper = cycleRoot.findViewById(R.id.multi_save_wrapper);
            multiDeleteWrapper = cycleRoot.findViewById(R.id.multi_delete_wrapper);
        }
    }

    @Override
    public void showStringList(final ArrayList<String> paths, String param) {
        this.selectedPaths = paths;
        this.selectedParam = param;
        inflateP2pBuildGroupView();
        p2pBuildGroupView.setVisibility(View.VISIBLE);
        mKeyBoard.setVisibility(View.GONE);
        applyKeyboardOffset(UIUtils.dp2px(activity, 49.0f));
        mTitleBar.removeRightActions();
        p2pBuildGroupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitSelectMode(false);
            }
        });
        p2pBuildGroupOk.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                delegate.createP2pChat(selectedPaths, selectedMessageIds);
            }
        });
        showUnreadCount(feed.getUnreadCount());
        msgListAdapter.setSelectionClickListener(new LarkChatWindowMsgListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, AbsUIItem item) {
                // Only synchable messages toggle, subject to the 100-message limit. removeUIItems
                // then refreshes the selected ids and the confirm text before the item is redrawn.
                if (item != null && item instanceof MessageUIItem) {
                    MessageUIItem messageUIItem = (MessageUIItem) item;
                    if (messageUIItem.getMessage().isMessageSynchable()) {
                        MessageInfo messageInfo = messageUIItem.getMessageInfo();
                        if (canSelectMore(msgListAdapter.getItems(), messageInfo)) {
                            messageUIItem.setSelected(!messageUIItem.isSelected());
                            removeUIItems(msgListAdapter.getItems());
                            msgListAdapter.notifyItemChanged(msgListAdapter.getPositionOfMessage(messageUIItem.getMessage()));
                        } else {
                            showWarning(UIHelper.getString(R.string.Lark_Legacy_P2pBuildMaxCountTip));
                        }
                    }
                }
            }
        });
        // The mode is set before the adapter enters selection mode, so mode checks already see
        // SYNCABLE.
        setMultiSelectMode(SYNCABLE);
        msgListAdapter.enterSelectionMode(new LarkChatWindowMsgListAdapter.ISelectablePolicy() {
            @Override
            public boolean isSelectable(Message message) {
                return message.isMessageSynchable();
            }
        });
    }

    public void enterMultiSelectMode(final int position) {
        // 展示界面
        inflateMultiSelectMenu();
        multiSelectMenuView.setVisibility(View.VISIBLE);
        mKeyBoard.setVisibility(View.GONE);
        applyKeyboardOffset(UIUtils.dp2px(activity, 90.0f));

        // 顶栏修改
        mTitleBar.removeAllActions();
        mTitleBar.addAction(new IActionTitlebar.TextAction(UIHelper.getString(R.string.Lark_Legacy_CancelTitle)) {
            @Override
            public void performAction(View view) {
                super.performAction(view);
                MultiSelectHitPoint.Companion.sendCancel();
                isAtBottom();
            }
        });
        updateTitleMaxWidth();
        // 功能区按钮
        multiForwardWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forward needs at least one selected message and every selected one must be
                // merge-forwardable; otherwise an alert explains the limit.
                if (CollectionUtils.isEmpty(collectSelectedIds(msgListAdapter.getItems()))) {
                    showSubtitle(UIHelper.getString(R.string.Lark_Legacy_MultiSelectCountMinLimit));
                    return;
                }
                if (allSelectedValid(msgListAdapter.getItems(), new IMessageValidChecker() {
                    @Override
                    public boolean isValid(Message message) {
                        return message != null && message.isMessageMergeForwardable();
                    }
                })) {
                    MultiSelectHitPoint.Companion.sendForward();
                    viewDependency.mergeForwardMessages(chat, collectSelectedIds(msgListAdapter.getItems()));
                } else {
                    showAlertDialog(UIHelper.getString(R.string.Lark_Legacy_MultiMergeForwardAlert));
                }
            }
        });
        multiSaveWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save follows the same checks, using the multi-save test instead.
                if (CollectionUtils.isEmpty(collectSelectedIds(msgListAdapter.getItems()))) {
                    showSubtitle(UIHelper.getString(R.string.Lark_Legacy_MultiSelectCountMinLimit));
                    return;
                }
                if (allSelectedValid(msgListAdapter.getItems(), new IMessageValidChecker() {
                    @Override
                    public boolean isValid(Message message) {
                        return message != null && message.isMessageMultiSaveable();
                    }
                })) {
                    MultiSelectHitPoint.Companion.sendSave();
                    delegate.combineFavorites(collectSelectedIds(msgListAdapter.getItems()));
                } else {
                    showAlertDialog(UIHelper.getString(R.string.Lark_Legacy_MultiMergeSaveAlert));
                }
            }
        });
        multiDeleteWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids are captured at click time, so the confirm action deletes the selection
                // as it was when delete was tapped.
                final List<String> msgIds = collectSelectedIds(msgListAdapter.getItems());
                if (CollectionUtils.isEmpty(msgIds)) {
                    showSubtitle(UIHelper.getString(R.string.Lark_Legacy_MultiSelectCountMinLimit));
                    return;
                }

                MultiSelectHitPoint.Companion.sendDeleteClick();
                MenuFactory.showDeleteConfirmDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MultiSelectHitPoint.Companion.sendDeleteConfirm();
                        delegate.fetchMessages(msgIds);
                    }
                });
            }
        });

        // 消息选中
        msgListAdapter.setSelectionClickListener(new LarkChatWindowMsgListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, AbsUIItem item) {
                if (item != null && item instanceof MessageUIItem) {
                    MessageUIItem messageUIItem = (MessageUIItem) item;
                    MessageInfo messageInfo = messageUIItem.getMessageInfo();
                    // The limit is checked before selectability, so a non-selectable message can
                    // still raise the too-many warning when 100 are already selected.
                    if (canSelectMore(msgListAdapter.getItems(), messageInfo)) {
                        if (messageUIItem.getMessage().isMessageMultiSelectable()) {
                            messageUIItem.setSelected(!messageUIItem.isSelected());
                            msgListAdapter.refreshItem(item);
                        }
                    } else {
                        showWarning(UIHelper.getString(R.string.Lark_Legacy_MultiSelectTooManyMessagesTips));
                    }
                }
            }
        });
        setMultiSelectMode(MULTIPLE);
        msgListAdapter.enterSelectionMode(new LarkChatWindowMsgListAdapter.ISelectablePolicy() {
            @Override
            public boolean isSelectable(Message message) {
                return message.isMessageMultiSelectable();
            }
        });

        // The long-pressed message is preselected. skipKeyboardRestore is cleared so the keyboard
        // is not reopened after the menu closes.
        restoreSelection(position);
        skipKeyboardRestore = false;
    }

    /**
     * 进入选择模式时，选中长按的那条消息
     */
    private void restoreSelection(int lastClickPosition) {
        // Out-of-range positions are ignored. The item is selected only if it is a message that
        // canSelect accepts for the current mode.
        if (lastClickPosition < 0 || lastClickPosition >= msgListAdapter.getItemCount()) {
            return;
        }

        AbsUIItem item = (AbsUIItem) msgListAdapter.getItem(lastClickPosition);
        if (item instanceof MessageUIItem) {
            int mode = multiSelectMode;
            MessageUIItem messageUIItem = (MessageUIItem) item;
            if (canSelect(mode, messageUIItem.getMessage())) {
                messageUIItem.setSelected(true);
                msgListAdapter.notifyItemChanged(lastClickPosition);
            }
        }
    }

    @Override
    public boolean isAtBottom() {
        if (isSelectingSynchable()) {
            quitSelectMode(true);
            return true;
        }
        if (isSelectingMultiple()) {
            quitSelectMode(false);
            return true;
        }
        return false;
    }

    @Override
    public void removeUIItems(List<AbsUIItem> msgList) {
        // Recomputes selectedMessageIds. With 3 selected the tail is "（3）" with full-width
        // brackets, and with none it is empty; only SYNCABLE mode shows it on the confirm button
        // and re-enables it.
        selectedMessageIds = collectSelectedIds(msgList);
        String tail = CollectionUtils.isEmpty(selectedMessageIds) ? "" : String.format(Locale.getDefault(), "（%d）", Integer.valueOf(selectedMessageIds.size()));
        if (multiSelectMode == SYNCABLE) {
            setConfirmText(UIHelper.getString(R.string.Lark_Legacy_ConfirmInfo) + tail);
            setEnabledState(true);
        }
    }

    @Override
    public ReplyParentAndRootIds getReplyParentAndRootIds() {
        return new ReplyParentAndRootIds(keyboardController.getParentId(), keyboardController.getRootId());
    }

    @Override
    public void showMessages(List<Message> messages, boolean loading) {
        // The controller can be null before initialization, so the update is skipped then.
        if (newMessageTipController != null) {
            newMessageTipController.updateMessages(messages, chat, loading);
        }
    }

    @Override
    public void showChatMenu(Chat chat) {
        viewDependency.openChatById(chat.getId());
    }

    private ArrayList<String> collectSelectedIds(List<AbsUIItem> msgList) {
        // Ids are collected in list order from selected message items only; the result is empty,
        // not null, when nothing is selected.
        ArrayList<String> ids = new ArrayList<>();
        for (AbsUIItem absUIItem : msgList) {
            if (absUIItem instanceof MessageUIItem) {
                MessageUIItem messageUIItem = (MessageUIItem) absUIItem;
                if (messageUIItem.isSelected()) {
                    ids.add(messageUIItem.getMessageInfo().getMessage().getId());
                }
            }
        }
        return ids;
    }

    private boolean allSelectedValid(List<AbsUIItem> msgList, IMessageValidChecker checker) {
        // Returns true when nothing is selected, so callers check for an empty selection first.
        for (AbsUIItem absUIItem : msgList) {
            if (absUIItem instanceof MessageUIItem) {
                MessageUIItem messageUIItem = (MessageUIItem) absUIItem;
                if (messageUIItem.isSelected()) {
                    if (!checker.isValid(messageUIItem.getMessage())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void setConfirmText(String text) {
        if (p2pBuildGroupOk == null) {
            return;
        }
        p2pBuildGroupOk.setText(text);
    }

    private boolean canSelectMore(List<AbsUIItem> msgList, MessageInfo messageInfo) {
        // Counts the selection as it would be after the toggle: with 100 selected, tapping an
        // unselected message gives 101 and returns false, while tapping a selected one gives 99
        // and returns true.
        List<String> ids = collectSelectedIds(msgList);
        int toSelect = ids.size();
        if (ids.contains(messageInfo.getMessage().getId())) {
            toSelect--;
        } else {
            toSelect++;
        }
        return toSelect <= 100;
    }

    @Override
    public void showWarning(String msg) {
        CommonDialog dialog = new CommonDialog(activity);
        // Gravity value 1 is Gravity.CENTER_HORIZONTAL, which centres the warning text.
        dialog.setMessageGravity(1);
        dialog.setMessageColor(UIHelper.getColor(R.color.black));
        dialog.setMessage(msg);
        dialog.setConfirmText(UIHelper.getString(R.string.Lark_Legacy_ShareAlertOK));
        dialog.show();
    }

    public void showAlertDialog(String msg) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage(msg);
        dialog.setConfirmText(UIHelper.getString(R.string.Lark_Legacy_ShareAlertOK));
        dialog.show();
    }

    @Override
    public void showHint(String title) {
        DialogUtils.generateSingleButtonDialog(activity, title, UIHelper.getString(R.string.Lark_Legacy_ConfirmTip));
    }

    @Override
    public void showMessageInfos(List<MessageInfo> msgList) {
        DocAuthSelectorDialog.newInstance(msgList)
                .setDocAuthSelectListener(new DocAuthSelectorDialog.DocAuthSelectListener() {
            @Override
            public void onSelected(List<DocPermPair> pairs) {
                HashMap<String, DocPermPair.PermType> docPermissionMap = new HashMap<>();
                for (DocPermPair pair : pairs) {
                    docPermissionMap.put(pair.getMessageId(), pair.getPerm());
                }
                delegate.createGroupWithPerms(selectedPaths, selectedMessageIds, docPermissionMap);
            }

            @Override
            public void onCancel() {
                setEnabledState(true);
            }
        }).show(activity);
    }

    @Override
    public void showToast(String avatarKey) {
        // Updates the avatar key of the sender of my own messages, skipping items with missing
        // info, message or sender, then rebinds the whole list.
        for (AbsUIItem uiItem : msgListAdapter.getItems()) {
            if (uiItem instanceof MessageUIItem) {
                MessageUIItem messageUIItem = (MessageUIItem) uiItem;
                if (messageUIItem.getMessageInfo() != null && messageUIItem.getMessageInfo().getMessage() != null && messageUIItem.getMessageInfo().getMessage().isFromMe() && messageUIItem.getMessageInfo().getMessageSender() != null) {
                    messageUIItem.getMessageInfo().getMessageSender().setAvatarKey(avatarKey);
                }
            }
        }
        msgListAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideNetworkError() {
        KeyboardUtils.showKeyboard(activity);
    }

    @Override
    public void onStart() {
        viewDependency.finish();
    }

    @Override
    public void setEnabledState(boolean enable) {
        if (p2pBuildGroupOk != null) {
            p2pBuildGroupOk.setEnabled(enable);
        }
    }

    @Override
    public void setInputVisible(boolean videoCallEnabled) {
        this.videoCallEnabled = videoCallEnabled;
    }

    public void showTranslateFeedback(final Message message) {
        // The dialog is created once and reused; its listener is replaced on each call so feedback
        // is sent for the current message.
        TranslateFeedbackDialog feedbackDialog = getTranslateFeedbackDialog();
        feedbackDialog.setFeedbackListener(new TranslateFeedbackDialog.FeedbackListener() {
            @Override
            public void onFeedbackSubmitted(TranslateFeedback feedback) {
                delegate.submitTranslateFeedback(message.getId(), feedback);
            }
        });
        feedbackDialog.show();

        TranslateHitHelper.sendFeedbackShow(chat, chatChatter, message.getId());
    }

    private TranslateFeedbackDialog getTranslateFeedbackDialog() {
        if (translateFeedbackDialog == null) {
            translateFeedbackDialog = new TranslateFeedbackDialog(activity);
        }
        return translateFeedbackDialog;
    }

    @Override
    public void showError(ErrorResult errorResult) {
        if (errorResult.getErrorCode() == phoneErrorCode) {
            PhoneAlertDialogWrapper.show(activity, chatChatter, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    LarkModuleManager.getModule(IAppConfigModule.class).fetchAppConfig(new UIGetDataCallback<AppConfig>() {

                        @Override
                        public void handleSuccess(AppConfig appConfig) {
                            phoneButton.setEnabled(true);
                            PerfeEnterChatMonitor.endWithSource("key_doc", PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);
                            urlNavigator.openUrl(v.getContext(), appConfig.getAddress("help-about-telephone-permission"), "lark");
                        }

                        @Override
                        public void handleError(ErrorResult errorResult) {
                            phoneButton.setEnabled(true);
                        }
                    });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneButton.setEnabled(true);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneButton.setEnabled(true);
                }
            });
        } else {
            phoneButton.setEnabled(true);
            String text = UIHelper.getString(R.string.Lark_Legacy_ProfileDetailGettingPhoneFailed);
            UIToast.show(activity, text);
        }
    }

    @Override
    public boolean isKeyboardShown() {
        if (mKeyBoard != null && mKeyBoard.isToolBoxShowing()) {
            mKeyBoard.hidePanel();
            return true;
        } else if (keyboardController.isPostMode()) {
            keyboardController.setPostMode(false);
            return true;
        } else {
            return isAtBottom();
        }
    }

    @Override
    public boolean isMultiSelectShown() {
        if (keyboardController.isPostMode()) {
            keyboardController.setPostMode(false);
            return true;
        }
        return false;
    }

    @Override
    public void showLoadMore() {
        if (keyboardController != null) {
            keyboardController.setReplyState(false);
        }
    }

    @Override
    public boolean isLoadingMore() {
        return keyboardController.isPostMode();
    }

    @Override
    public void insertMessages(List<Message> messages) {
        newMessageTipController.addMessages(messages, chat);
        callbackExecutor.postDelayed(() -> newMessageTipController.showTip(), 1000L);
    }

    @Override
    public void showNetworkError() {
        newMessageTipController.refresh(chat);
    }

    @Override
    public void removeMessages(List<Message> messages) {
        newMessageTipController.setMessages(messages, chat);
        callbackExecutor.postDelayed(() -> newMessageTipController.showTip(), 1000L);
    }

    @Override
    public void showEmptyView() {
        if (!loadingRequested) {
            callbackExecutor.remove(showLoadingRunnable);
            callbackExecutor.postDelayed(showLoadingRunnable, 300L);
            loadingRequested = true;
        }
    }

    @Override
    public void hideLoading() {
        loadingRequested = false;
        callbackExecutor.remove(showLoadingRunnable);
        gifLoading.stopLoading();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearMultiSelect() {
        newMessageTipController.hide();
    }

    @Override
    public void showFab() {
        newMessageTipController.show();
    }

    @Override
    public void showKeyboard() {
        newMessageTipController.onKeyboardHidden();
    }

    @Override
    public void hideFab() {
        newMessageTipController.onKeyboardShown();
    }

    @Override
    public void showMultiSelect() {
        commonLoadingDialog.show(activity);
    }

    @Override
    public void hideMultiSelect() {
        commonLoadingDialog.dismiss();
    }

    @Override
    public void showNewMessageCount(int titleResId) {
        if (titleResId == -1) {
            onStart();
            return;
        }

        DialogUtils.generateSingleButtonDialog(activity,
                "",
                UIHelper.getString(titleResId),
                UIHelper.getString(R.string.Lark_Legacy_ConfirmTip),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onStart();
                    }
                }, new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            onStart();
                        }
                        return true;
                    }
                })
        .setCancelable(false);
    }

    @Override
    public void showImage(Image image) {
        List<String> urls = image.getUrls();
        if (CollectionUtils.isNotEmpty(urls)) {
            String url = urls.get(0);
            UrlImageSpan urlImageSpan = new UrlImageSpan(activity, url, mKeyBoard.getCurrentEditText(), new UrlImageSpan.OnImageReadyListener() {
                @Override
                public void onImageReady() {
                }
            });
            if (keyboardController.isPostMode()) {
                mKeyBoard.insertPostPhoto(urlImageSpan, url, ImageUtils.buildImageTag(url, image.getWidth(), image.getHeight()), image.getToken(), image.getWidth(), image.getHeight());
            }
        }
    }

    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        if (photoPickerView != null) {
            photoPickerView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 发送选中的图片
     *
     * @param paths 图片路径列表
     */
    @Override
    public void showTagAdapterData(List<String> paths) {
        // Sends the paths with the current reply root and parent. A non-empty root id means a
        // reply was active, so the reply state is cleared afterwards.
        if (keyboardController.isPostMode()) {
            // post消息暂时不支持发送图片
            return;
        }
        String rootId = keyboardController.getRootId();
        String parentId = keyboardController.getParentId();
        delegate.sendBatchText(rootId, parentId, paths);
        if (!TextUtils.isEmpty(rootId)) {
            mKeyBoard.clearReplyState();
        }
    }

    /**
     * 保存输入框的草稿
     */
    @Override
    public void onResume() {
        // Saves the draft under the current parent id; the keyboard controller exists only after
        // updateChatHeader.
        if (keyboardController != null) {
            saveDraftWith(keyboardController.getParentId());
        }
    }

    private void saveDraftWith(String parentId) {
        // Sends the plain input rich text, the post title text and the post body rich text
        // together, keyed by parent id and chat id.
        delegate.saveDraft(parentId, chat.getId(), mKeyBoard.getKeyboardRichText(), mKeyBoard.getPostTitleEt().getStringText(false), mKeyBoard.getPostMessageEt().getRichText());
    }

    @Override
    public void hideEmptyView() {
        LarkModuleManager.getModule(IVideoChatModule.class).getVideoChatService().showFloatingWindow();
    }

    @Override
    public void showReplyInfo(final ReplyInfo replyInfo, boolean isReply) {
        keyboardController.setReplyInfo(replyInfo.rootId, replyInfo.parentId, replyInfo.content);
        keyboardController.restoreDraft(replyInfo.textRichText, replyInfo.postTitle, replyInfo.postRichText);
        if (isReply) {
            boolean needEditorContainer = !TextUtils.isEmpty(replyInfo.postTitle) || !RichTextUtil.isEmpty(replyInfo.postRichText);
            if (needEditorContainer) {
                mKeyBoard.showPostMessageInput();
            }
        } else {
            if (!mKeyBoard.isExpanded() && !skipKeyboardRestore) {
                KeyboardUtils.showKeyboard(activity);
            }
            callbackExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToPosition(replyInfo.position);
                }
            }, 200L);
        }
    }

    /**
     * 往输入框区域插入@标签
     *
     * @param chatters 被@的人列表
     */
    @Override
    public void showChatters(List<Chatter> chatters) {
        // Inserts the chatters as @ tags into the edit text that has focus, with a P2P flag taken
        // from the chat.
        InsertAtTagUtils.addChattersAsAtTags(activity, mKeyBoard.getCurrentEditText(), chatters, chat.isP2PChat());
    }

    @Override
    public void onDestroy() {
        if (mKeyBoard != null) {
            mKeyBoard.onRelease();
        }
    }

    @Override
    public void showUnreadCount(int newMessageCount) {
        if (newMessageCountView == null) {
            return;
        }

        if (newMessageCount > 0) {
            String countText = newMessageCount <= 99 ? String.valueOf(newMessageCount) : "99+";
            newMessageCountView.setText(countText);
            newMessageCountView.setBackgroundResource(R.drawable.common_round11dp_gray_c6_bg);
        } else {
            newMessageCountView.setText("");
            newMessageCountView.setBackground(null);
        }
        updateTitleMaxWidth();
    }

    @Override
    public void showPlaceholder(String messageId) {
        msgListAdapter.refreshMessage(messageId);
    }

    private void setupTitleBar() {
        // Rebuilds the title bar for the chat type. Group chats get a side-menu action with
        // statistics, P2P chats go through setupP2pTitle, and other types get no custom title. It
        // runs again from quitSelectMode to undo selection-mode changes.
        mTitleBar.removeAllActions();
        mTitleBar.setRightVisible(true);
        mTitleBar.setLeftVisible(false);
        mTitleBar.setSecLeftVisible(false);

        // 左边：返回和新消息数
        LinearLayout leftLayout = mTitleBar.getLeftLayout();
        // The left layout is built only when empty, so repeated calls keep the same back and count
        // views.
        if (leftLayout.getChildCount() == 0) {
            leftLayout.removeAllViews();
            leftLayout.addView(TitleBarLayoutFactory.createLeftLayout(leftLayout.getContext()));
        }
        newMessageCountView = (TextView) leftLayout.findViewById(R.id.new_message_text);
        showUnreadCount(feed.getUnreadCount());

        // 中间：群名|成员数量|在职状态(还有Tag)
        View centerView;
        // An existing single centre child is detached and reused so it can be set again as the
        // custom title; any other child count builds a new one.
        if (mTitleBar.getCenterLayout().getChildCount() != 1) {
            centerView = TitleBarLayoutFactory.createCenterLayout(mTitleBar.getContext());
        } else {
            centerView = mTitleBar.getCenterLayout().getChildAt(0);
            mTitleBar.getCenterLayout().removeAllViews();
        }
        if (chat.getType() == Chat.Type.GROUP) {
            bindTitleViews(centerView, chat, chat.getName());
            mTitleBar.setCustomTitleView(centerView);

            final TitleBarRedDotView redDotView = new TitleBarRedDotView(activity);
            redDotView.setIconDrawableRes(R.drawable.ic_svg_title_bar_open_side_menu);
            titleBarAction = new IActionTitlebar.ViewAction(redDotView) {
                @Override
                public void performAction(View view) {
                    String tag = SideMenuHitPoint.Companion.resolveChatType(chat, chatChatter);
                    if (mMenuDrawerLayout.isMenuOpened()) {
                        SideMenuHitPoint.Companion.reportClose(tag);
                    } else {
                        SideMenuHitPoint.Companion.reportOpen(tag);
                    }
                    mMenuDrawerLayout.toggleMenu();
                }
            };
            mTitleBar.addAction(titleBarAction);
            updateTitleMaxWidth();
        } else if (chat.getType() == Chat.Type.P2P) {
            setupP2pTitle(centerView, ChatUtils.isSelfP2PChat(chat));
        }

        // The back area hides an open panel, then quits the active selection mode, or finishes the
        // screen when no mode is active.
        leftLayout.setOnClickListener(v -> {
            if (mKeyBoard.isExpanded()) {
                mKeyBoard.hidePanel();
            }
            if (isSelectingSynchable()) {
                quitSelectMode(true);
            } else if (isSelectingMultiple()) {
                quitSelectMode(false);
            } else {
                viewDependency.finish();
            }
        });
        centerView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ChatHitPoint.Companion.reportClickTitlebar();
                ChatHitPoint.Companion.reportChatConfigView();
                if (!chat.isP2PChat()) {
                    // Group settings receive the meeting fab state for meeting chats with a
                    // dependency, and 0 otherwise.
                    int status = chat.isMeeting() && calendarMeetingDependency != null
                            ? calendarMeetingDependency.getFabState() : 0;
                    viewDependency.openGroupSetting(chat.getId(), status);
                } else {
                    viewDependency.openChatterProfile(chatChatter, chat);
                }
            }
        });
        // secondaryChatter is read only when the chat is on call, because of the short-circuit.
        updateCloseButton(chat.isOnCall() && secondaryChatter.isOncallDuty());
    }

    private void updateCloseButton(boolean oncallDuty) {
        // With duty on, the close button asks for confirmation and then asks the delegate to end
        // the on-call session; success finishes the screen and failure shows a toast.
        View closeView = mTitleBar.findViewById(R.id.close);
        if (oncallDuty) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new LKUIDialogBuilder<>(activity)
                            .title(R.string.Lark_Legacy_FinishDutyTipTitle)
                            .message(R.string.Lark_Legacy_FinishDutyTipMessage)
                            .addActionButton(R.id.lkui_dialog_btn_left, R.string.Lark_Legacy_CancelTip, null)
                            .addActionButton(R.id.lkui_dialog_btn_right, R.string.Lark_Legacy_ConfirmInfo, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    delegate.loadOnCallInfo(new UIGetDataCallback<Void>() {
                                        @Override
                                        public void handleSuccess(Void aVoid) {
                                            viewDependency.finish();
                                        }

                                        @Override
                                        public void handleError(ErrorResult errorResult) {
                                            UIToast.showRes(activity, R.string.Lark_Legacy_FinishFailToast);
                                        }
                                    });
                                }
                            })
                            .show();
                }
            });
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    private void bindTitleViews(final View titleView, Chat chat, String groupName) {
        // The secret icon and the P2P test use the chat argument, while the member count and the
        // tags read the chat field.
        ImageView secretIv = (ImageView) titleView.findViewById(R.id.secret_iv);
        if (chat.isSecret()) {
            secretIv.setVisibility(View.VISIBLE);
        } else {
            secretIv.setVisibility(View.GONE);
        }

        TextView groupTextView = (TextView) titleView.findViewById(R.id.group_name);
        TextView groupNumTextView = (TextView) titleView.findViewById(R.id.group_num);
        groupTextView.setText(groupName);
        if (chat.getType() == Chat.Type.P2P) {
            groupNumTextView.setVisibility(View.GONE);
        } else {
            int count = this.chat.getUserCount();
            groupNumTextView.setText(UIHelper.mustacheFormat(R.string.Lark_Legacy_NumFormat, "count", Integer.toString(count)));
            groupNumTextView.setVisibility(View.VISIBLE);
            groupTextView.setVisibility(View.VISIBLE);
        }

        TextView chatTag = (TextView) titleView.findViewById(R.id.chat_tag);
        // Tag precedence: none when the tenant id is zero, then department, then all staff, then
        // external; otherwise the tag is hidden.
        if (accountManager.isTenantIdZero()) {
            chatTag.setVisibility(View.GONE);
        } else if (this.chat.is_department()) {
            setTagView(chatTag, R.string.Lark_Legacy_TagDepartment,
                    R.drawable.blue_tag_bg, BLUE_TAG_COLOR);
        } else if (this.chat.isTenant()) {
            setTagView(chatTag, R.string.Lark_Legacy_TagAllStaff,
                    R.drawable.blue_tag_bg, BLUE_TAG_COLOR);
        } else if (this.chat.isCrossTenant()) {
            setTagView(chatTag, R.string.Lark_Legacy_External, R.drawable.red_tag_bg, ORANGE_TAG_COLOR);
        } else {
            chatTag.setVisibility(View.GONE);
        }
        TextView workDayTextView = (TextView) titleView.findViewById(R.id.workday_leave);
        // Work status appears only for P2P chats with a peer whose status is valid.
        if (this.chat == null || !this.chat.isP2PChat() || chatChatter == null || WorkStatus.isInvalid(chatChatter.getWorkStatus())) {
            workDayTextView.setVisibility(View.GONE);
        } else {
            workDayTextView.setText(chatChatter.getWorkStatus().getDisplayTextNoDuration());
            workDayTextView.setVisibility(View.VISIBLE);
        }

        ImageView botTag = (ImageView) titleView.findViewById(R.id.bot_tag);
        bindBotTag(botTag);

        UserStatusLinearLayout userStatusLayout = (UserStatusLinearLayout) titleView.findViewById(R.id.user_status_layout);
        bindUserStatus(userStatusLayout);
    }

    private static boolean isEmptyDescription(ChatterDescription description) {
        // Null, empty and whitespace-only descriptions all count as empty.
        return description == null || TextUtils.isEmpty(description.description) || TextUtils.isEmpty(description.description.trim());
    }

    private void bindUserStatus(UserStatusLinearLayout userStatusLayout) {
        // Only P2P chats with a non-empty peer description show the status line, with links and
        // phone numbers recognised and no arrow.
        Chat.Type chatType = chat.getType();
        if (chatType == Chat.Type.GROUP) {
            userStatusLayout.setVisibility(View.GONE);
        } else if (chatType == Chat.Type.P2P) {
            ChatterDescription description = chatChatter.getDescription();

            if (isEmptyDescription(description)) {
                userStatusLayout.setVisibility(View.GONE);
            } else {
                userStatusLayout.setVisibility(View.VISIBLE);
                userStatusLayout.setNeedToRecognize(true);
                userStatusLayout.setOnURLClickListener(createUrlClickListener());
                userStatusLayout.setOnPhoneClickListener(createPhoneClickListener());
                userStatusLayout.setShowArrow(false);
                userStatusLayout.setStatus(description.description, description.type, null);
            }
        } else {
            userStatusLayout.setVisibility(View.GONE);
        }
    }

    private LinkEmojiTextView.IURLStringClickListener createUrlClickListener() {
        return new LinkEmojiTextView.IURLStringClickListener() {
            @Override
            public boolean onUrlLongClick(View view, String url) {
                // Long clicks return false, so they are not consumed here.
                return false;
            }

            @Override
            public void onUrlClick(View view, String url) {
                urlNavigator.openUrl(activity, url, "self_signature");
            }
        };
    }

    private LinkEmojiTextView.IPhoneStringClickListener createPhoneClickListener() {
        return new LinkEmojiTextView.IPhoneStringClickListener() {
            @Override
            public boolean onPhoneLongClick(View view, String phoneNum) {
                return false;
            }

            @Override
            public void onPhoneClick(View view, String phoneNum) {
                // A phone tap first shows an identify dialog, whose call step opens a phone menu
                // for the number.
                PhoneUtils.generatePhoneIdentifyDialog(activity, phoneNum, new PhoneUtils.IMakeCall() {
                    @Override
                    public void onCall(Context context, List<PhoneUtils.DialogItem> phoneItems, String phoneNumber) {
                        MenuUtils.createPhoneMenu(context, phoneItems, phoneNumber).show();
                    }
                });
            }
        };
    }

    private void bindBotTag(ImageView botTagImageView) {
        // Group chats hide the bot tag and P2P chats show it only when the peer is a bot flagged
        // to show it; other chat types leave it unchanged.
        Chat.Type chatType = chat.getType();
        if (chatType == Chat.Type.GROUP) {
            botTagImageView.setVisibility(View.GONE);
        } else if (chatType == Chat.Type.P2P) {
            boolean isBot = chatChatter.isBot();
            boolean showBotTag = chatChatter.showBotTag();
            if (isBot && showBotTag) {
                botTagImageView.setVisibility(View.VISIBLE);
            } else {
                botTagImageView.setVisibility(View.GONE);
            }
        }
    }

    public void setTagView(TextView bindTagTv, @StringRes int tagResId, @DrawableRes int backgroundResource, @ColorInt int textColor) {
        // Makes the tag visible and applies its text, background and text colour.
        bindTagTv.setVisibility(View.VISIBLE);
        bindTagTv.setText(tagResId);
        bindTagTv.setBackgroundResource(backgroundResource);
        bindTagTv.setTextColor(textColor);
    }

    private void quitSelectMode(boolean needSetTitle) {
        // Acts only while the build-group bar or the multi-select menu is visible. It restores the
        // title bar and keyboard, resets the mode and selection, then either returns to group
        // creation with the saved paths or refreshes the unread count.
        if (!((p2pBuildGroupView != null && p2pBuildGroupView.getVisibility() == View.VISIBLE)
                || (multiSelectMenuView != null && multiSelectMenuView.getVisibility() == View.VISIBLE))) {
            return;
        }
        TransitionManager.beginDelayedTransition(mFrameContainer);
        setupTitleBar();
        if (p2pBuildGroupView != null) {
            p2pBuildGroupView.setVisibility(View.GONE);
        }
        if (multiSelectMenuView != null) {
            multiSelectMenuView.setVisibility(View.GONE);
        }
        mKeyBoard.setVisibility(View.VISIBLE);
        setMultiSelectMode(UNSELECT);
        msgListAdapter.clearSelection();
        if (!needSetTitle) {
            showUnreadCount(feed.getUnreadCount());
        } else {
            viewDependency.backToCreateGroup(chat, selectedPaths, selectedParam, ActivityAnimationManager.pushRightInOut);
        }
        TransitionManager.endTransitions(mFrameContainer);
    }

    private void initKeyboard() {
        // Attaches the keyboard and registers the listeners for the tool box, input operations,
        // photos, video chat and audio, then creates the keyboard controller used by the send
        // paths.
        mFrameContainer.attachKeyboard(mKeyBoard);
        mFrameContainer.addSoftKeyboardStateListener(softKeyboardListener);
        mKeyBoard.setOnToolBoxListener(new LarkChatKeyBoard.OnToolBoxListener() {
            @Override
            public void onToolBoxHidden(int height) {
                // The list is scrolled to its last item after the next layout. Selection modes
                // keep their own bottom offset, so the tool-box height is not applied then.
                scrollToBottomLater();
                // 选择模式下不调整键盘偏移
                if (!isSelectingSynchable() && !isSelectingMultiple()) {
                    applyKeyboardOffset(height);
                }
            }

            @Override
            public void onToolBoxShown(int height) {
                // Opening the tool box closes the side menu. The adapter check covers the time
                // before initMessageList runs and after onPause clears the adapter.
                hideSideMenu();
                applyKeyboardOffset(height);
                if (mMessageRV.getAdapter() != null) {
                    msgListAdapter.ensureBottomVisible();
                }
            }

            @Override
            public void onToolBoxHeightChanged(int height) {
                applyKeyboardOffset(height);
            }

            @Override
            public void onKeyboardDismissed() {
                // After the keyboard is dismissed the list returns to the bottom and the title may
                // reappear.
                scrollToBottomLater();
                showTitleIfAtBottom();
            }

        });

        // 注册输入框各种Listener
        mKeyBoard.setOnOperationListener(chat.isSecret() ? new SecretChatOperationListener() : new CommonOperationListener());

        // 注册图片控件事件监听
        mKeyBoard.setPhotoPickerListener(new LarkPhotoPickerView.PhotoPickerListener() {
            @Override
            public void onOverMaxCount(int maxPhotoCount) {
                showSubtitle(UIHelper.mustacheFormat(
                        R.string.Lark_Legacy_PickerOverMaxCountTips,
                        "max_count", Integer.toString(maxPhotoCount)
                ));
            }

            @Override
            public void onShowTip(int resId) {
                showSubtitle(UIHelper.getString(resId));
            }

            /**
             * 发送选中的图片
             */
            @Override
            public void onPhotosPicked(List<Photo> photos, boolean isOriginPhoto) {
                // Any video in the batch sends the whole batch through showPhotos. Otherwise post
                // mode inserts images without reply ids, and normal mode sends image files with
                // the reply ids and then clears an active reply.
                ArrayList<String> photoList = new ArrayList<>(photos.size());
                boolean containsVideo = false;
                for (Photo photo : photos) {
                    if (photo.isVideo()) {
                        containsVideo = true;
                    }
                    photoList.add(photo.getPath());
                }
                String rootId = keyboardController.getRootId();
                String parentId = keyboardController.getParentId();
                if (!containsVideo) {
                    if (keyboardController.isPostMode()) {
                        delegate.sendImages(photoList, isOriginPhoto);
                    } else {
                        delegate.sendImageFiles(photoList, isOriginPhoto, rootId, parentId);
                        if (!TextUtils.isEmpty(rootId)) {
                            mKeyBoard.clearReplyState();
                        }
                    }
                } else {
                    showPhotos(photos, rootId, parentId);
                }
            }

        });

        mKeyBoard.setOnStartVideoChatListener(new LarkChatKeyBoard.OnStartVideoChatListener() {
            @Override
            public void onStartVideoChat() {
                // P2P chats start a peer video chat; other chats start a group video chat with the
                // cross-tenant flag.
                if (chat == null) {
                    return;
                }
                if (chat.isP2PChat()) {
                    viewDependency.startP2pVideoChat(chat, chatChatter, chat.getId(), chat.isSecret());
                } else {
                    viewDependency.startGroupVideoChat(chat.getId(), chat.isCrossTenant());
                }
            }
        });

        LarkRecorderPanel mRecorderPanel = mKeyBoard.getRecorderPanel();
        // The recorder listener reports to audioRecorderCallback, which sends through the
        // delegate.
        mKeyBoard.setAudioRecordListener(new AudioRecorderListener(activity, mRecorderPanel, audioRecorderCallback));

        photoPickerView = mKeyBoard.getPhotoPickerView();

        // Dragging hides the keyboard panel; any movement schedules the title hide and coming to
        // rest schedules the title show.
        mMessageRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mKeyBoard.hidePanel();
                }
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideTitleBarDelayed();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showTitleBarDelayed();
                }
            }
        });

        // A change of reply target saves the draft under the new message id, and a draft change
        // reloads the chat's drafts.
        keyboardController = new LarkKeyboardController(mKeyBoard, new LarkKeyboardController.KeyboardDraftListener() {
            @Override
            public void onReplyIdChanged(String messageId) {
                saveDraftWith(messageId);
            }

            @Override
            public void onDraftChanged() {
                delegate.loadDrafts(chat.getId());
            }
        });
        keyboardController.setModeListener(new LarkKeyboardController.SimpleKeyboardModeListener() {
            @Override
            public void onModeEnter(int height) {
                // Entering a keyboard mode closes the side menu and tells the tip controller the
                // keyboard is up, once that controller exists.
                if (newMessageTipController != null) {
                    hideSideMenu();
                    newMessageTipController.onKeyboardShown();
                }
            }

            @Override
            public void onModeReset() {
                if (newMessageTipController != null) {
                    newMessageTipController.onKeyboardHidden();
                }
            }
        });
    }

    private void showTitleIfAtBottom() {
        // Schedules the title show only when the side menu state is shown, the list is at the
        // bottom and no message menu is open.
        if (isSideMenuShown() && RecyclerViewUtil.isAtBottom(mMessageRV) && !menuShowing) {
            showTitleBarDelayed();
        }
    }

    private void scrollToBottomLater() {
        // Posted so the scroll runs after the pending layout change.
        mMessageRV.post(() -> RecyclerViewUtil.scrollToLast(activity, mMessageRV, false));
    }

    @Override
    public void showChatterAlias(final Chatter p2PChatter, final String phoneNum) {
        // Asks for confirmation before a phone call; confirming passes the number to the delegate,
        // and the dialog cannot be cancelled.
        CommonDialog dialog = DialogUtils.generateWhiteNormalDialog(activity,
                // title
                UIHelper.mustacheFormat(R.string.Lark_Legacy_PhoneCallDialogTitleTemplet, "call_name", ChatterNameUtil.getDisplayName(p2PChatter, IChatterNameService.NameDisplayRule.ALIAS_NAME)),
                // message
                phoneNum,
                UIHelper.getString(R.string.Lark_Legacy_LarkCall),
                UIHelper.getString(R.string.Lark_Legacy_Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        delegate.makeCall(activity, phoneNum);
                    }
                },
                null);
        dialog.setCancelable(false);
        dialog.setTitleGravity(1);
        dialog.setMessageTextSize(14);
        dialog.setMessageColor(UIHelper.getColor(R.color.lkui_grey_6));
    }

    @Override
    public void showPhotos(List<Photo> photos, String rootId, String parentId) {
        // Removes items above 1024³ = 1,073,741,824 bytes from the caller's list in place and
        // warns if any were removed. Only the first remaining item is checked: a duration above
        // 300000 or a size above 314,572,800 bytes offers to send it as a file instead; otherwise
        // all are sent as media.
        boolean oversized = false;
        Iterator<Photo> iterator = photos.iterator();
        while (iterator.hasNext()) {
            Photo photo = iterator.next();
            if (photo.getSize() > 1024 * 1024 * 1024) {
                oversized = true;
                iterator.remove();
            }
        }
        if (oversized) {
            showSubtitle(UIHelper.getString(R.string.Lark_Legacy_MaxVideoTip));
        }
        if (CollectionUtils.isNotEmpty(photos)) {
            if (photos.isEmpty()) {
                return;
            }
            Photo videoPhoto = photos.get(0);
            if (videoPhoto.getDuration() > 1000 * 60 * 5) {
                showVideoLimitDialog(videoPhoto, R.string.Lark_Legacy_VideoTransmissionTimeExceeded);
            } else if (videoPhoto.getSize() > 300 * 1024 * 1024) {
                showVideoLimitDialog(videoPhoto, R.string.Lark_Legacy_VideoMessageReachMaxSize);
            } else {
                sendMedia(photos, rootId, parentId);
            }
        } else {
            Log.i("视频文件太大！");
        }
    }

    private void showVideoLimitDialog(final Photo videoPhoto, int message) {
        // Confirming sends only the video's file path, as a single file, through sendFiles.
        final String title = UIHelper.getString(message);
        final String confirmText = UIHelper.getString(R.string.Lark_Legacy_PickerSend);
        final String cancelText = UIHelper.getString(R.string.Lark_Legacy_CancelTip);
        DialogUtils.generateWhiteNormalDialog(activity, "", title, confirmText, cancelText, (di, which) -> delegate.sendFiles(Collections.singletonList(new File(videoPhoto.getPath()))));
    }

    @Override
    public void showTitle(String url) {
        urlNavigator.openUrl(activity, url, "message");
    }

    @Override
    public void showPhotoPreview(View v, List<PhotoItem> photoItems, int i, boolean canSave) {
        boolean hasEmojiAction = !chat.isSecret();
        boolean hasShareAction = !chat.isSecret();
        boolean hasDeleteAction = true;
        boolean hasMoveAction = true;
        oldAppModule.previewPhotos(activity, photoItems, i, v,
                hasEmojiAction, hasShareAction, hasDeleteAction, hasMoveAction, canSave, chat.getId(), true, true);
    }

    @Override
    public void clearReplyState() {
        if (titleBarAction == null) {
            return;
        }
        openSideMenu();
        callbackExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSideMenuGuideView();
            }
        }, 300L);
    }

    private void showSideMenuGuideView() {
        // Inflates the guide and places its tip next to the menu icon. Window coordinates include
        // the status bar, so it is subtracted: an icon at y = 120 with a 72 px status bar and 6 dp
        // = 18 px gives a top margin of 66.
        TransitionManager.beginDelayedTransition(mGuideContainer);
        mGuideContainer.setVisibility(View.VISIBLE);

        LayoutInflater.from(activity).inflate(R.layout.guide_side_menu, mGuideContainer, true);
        View pinTip = mGuideContainer.findViewById(R.id.side_menu_guide_tip);
        View icon = ((TitleBarRedDotView) mTitleBar.getActionView(titleBarAction)).getIconView();
        int[] location = new int[2];
        icon.getLocationInWindow(location);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pinTip.getLayoutParams();
        layoutParams.leftMargin = location[0] + UIHelper.dp2px(5.0F);
        layoutParams.topMargin = location[1] - DeviceUtils.getStatusBarHeight(activity) + UIHelper.dp2px(6.0F);
        pinTip.setLayoutParams(layoutParams);
        View iKnow = mGuideContainer.findViewById(R.id.side_menu_guide_i_known);
        // A tap on the button or on the container marks the guide shown, hides it, tells the
        // delegate, and closes the menu 100 ms later.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IGuideModule guideModule = ChatWindowView.this.guideModule;
                ChatWindowView.this.guideModule.refreshGuides();
                guideModule.setGuideShown("mobile_sidebar", true);

                TransitionManager.beginDelayedTransition(mGuideContainer);
                mGuideContainer.setVisibility(View.GONE);
                TransitionManager.endTransitions(mGuideContainer);

                delegate.markSideMenuGuideShown();

                callbackExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSideMenu();
                    }
                }, 100L);
            }
        };
        iKnow.setOnClickListener(listener);
        mGuideContainer.setOnClickListener(listener);
        TransitionManager.endTransitions(mGuideContainer);
    }

    private void hideSideMenuGuide() {
        // Hides the container and removes the guide views inflated by showSideMenuGuideView.
        mGuideContainer.setVisibility(View.GONE);
        mGuideContainer.removeAllViews();
    }

    public void openSideMenu() {
        // The null check covers calls made before the views are bound.
        if (mMenuDrawerLayout != null) {
            mMenuDrawerLayout.openMenu();
        }
    }

    @Override
    public void refreshView() {
        skipKeyboardRestore = false;
    }

    @Override
    public void showChatterTip(Chatter input) {
        TextView nameTv = (TextView) mTitleBar.findViewById(R.id.group_name);
        nameTv.setText(ChatterNameUtil.getDisplayName(input, IChatterNameService.NameDisplayRule.ALIAS_NAME));
    }

    @Override
    public void setLoadingState(boolean oncallDuty) {
        updateCloseButton(oncallDuty);
    }

    @Override
    public void showTitleWithSubtitle(String url, String title, String content) {
        if (!TextUtils.isEmpty(url)) {
            mKeyBoard.getMsgEditText().addTextInCurrentPosition(url);
        }
        if (!keyboardController.hasPostTitle() && !TextUtils.isEmpty(title)) {
            mKeyBoard.getPostTitleEt().append(title);
        }
        if (!TextUtils.isEmpty(content)) {
            mKeyBoard.getPostMessageEt().addTextInCurrentPosition(content);
        }
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
            mKeyBoard.showPostMessageInput();
        }
    }

    @Override
    public void showRichTextDraft(RichText richText, String title, RichText titleRichText) {
        if (keyboardController != null) {
            keyboardController.restoreDraft(richText, title, titleRichText);
        }
    }

    @Override
    public void showTipView(View anchor) {
        final AutoTranslateTipsWindow autoTranslateTipsWindow = new AutoTranslateTipsWindow(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!chat.isP2PChat()) {
                    int status = chat.isMeeting() && calendarMeetingDependency != null
                            ? calendarMeetingDependency.getFabState() : 0;
                    viewDependency.openGroupSetting(chat.getId(), status);
                } else {
                    viewDependency.openChatterProfile(chatChatter, chat);
                }
            }
        });
        callbackExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (anchor != null && anchor.isShown()) {
                    autoTranslateTipsWindow.showAtAnchor(anchor);
                }
            }
        }, 1000L);
    }

    /**
     * 发送选中的媒体
     */
    private void sendMedia(List<Photo> photos, String rootId, String parentId) {
        // A non-empty root id means a reply was active, so the reply state is cleared after
        // sending.
        delegate.sendPhotos(photos, rootId, parentId);
        if (!TextUtils.isEmpty(rootId)) {
            mKeyBoard.clearReplyState();
        }
    }

    private void showTitleBarDelayed() {
        // While the side menu state is shown the title returns only at the bottom of the list;
        // otherwise it returns on every call. Any pending hide is cancelled and the show runs 300
        // ms later.
        if (isSideMenuShown()) {
            if (RecyclerViewUtil.isAtBottom(mMessageRV)) {
                callbackExecutor.remove(hideTitleRunnable);
                callbackExecutor.postDelayed(showTitleRunnable, 300L);
            }
        } else {
            callbackExecutor.remove(hideTitleRunnable);
            callbackExecutor.postDelayed(showTitleRunnable, 300L);
        }
    }

    private void hideTitleBarDelayed() {
        // Hides only when the title overlays the list and the list is not at the bottom,
        // cancelling a pending show and hiding 100 ms later.
        if (toolbarHidden && !RecyclerViewUtil.isAtBottom(mMessageRV)) {
            callbackExecutor.remove(showTitleRunnable);
            callbackExecutor.postDelayed(hideTitleRunnable, 100L);
        }
    }

    // 输入框@菜单的点击处理：0 打开选人页，1 插入@符号
    private void handleMenuAction(boolean isSinglePoint, boolean isAtAll) {
        // Action types other than 0 and 1 are ignored.
        int clickActionType = oldAppModule.getAtActionType(chat, isSinglePoint, isAtAll);
        if (clickActionType == 0) {
            viewDependency.openAtPicker(chat.getId());
        } else if (clickActionType == 1) {
            insertAtSymbol();
        }
    }

    /**
     * 根据键盘区域高度调整列表底部偏移，离职提示展示时不调整
     */
    private void applyKeyboardOffset(int height) {
        // While the departed-peer tip is shown the margin stays at the tip height.
        if (!isChatterDimission()) {
            setBottomMargin(height);
        }
    }

    private void initMessageList(final Chat chat) {
        // 设置adapter
        if (chat.isSecret()) {
            // Secret chats pass 2 as the adapter's third argument, other chats pass 0.
            msgListAdapter = new LarkChatWindowMsgListAdapter(mMessageRV, activity, 2);
        } else {
            msgListAdapter = new LarkChatWindowMsgListAdapter(mMessageRV, activity, 0);
        }

        msgListAdapter.setRichTextActionCallbackManager(richTextCallbackManager);
        mMessageRV.setAdapter(msgListAdapter);

        // 处理Item展示
        observeFirstDraw();

        // Item内容点击事件响应
        msgListAdapter.setItemClickListener(new LarkChatWindowMsgListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final AbsUIItem item) {
                // A tap while the soft keyboard is open only hides the keyboard and does not
                // change the highlight.
                if (mFrameContainer.isSoftKeyboardShown()) {
                    KeyboardUtils.hideKeyboard((Context) activity);
                    return;
                }

                // 切换消息的高亮
                callbackExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!(item instanceof MessageUIItem)) {
                            return;
                        }
                        String messageId = ((MessageUIItem) item).getMessage().getId();
                        if (messageId.equals(highlightMessageId)) {
                            msgListAdapter.setHighlightMessage(highlightMessageId, null);
                            highlightMessageId = null;
                        } else {
                            msgListAdapter.setHighlightMessage(highlightMessageId, messageId);
                            highlightMessageId = messageId;
                        }
                    }
                }, 100L);
            }
        });

        // 消息长按点击事件响应监听
        msgListAdapter.setItemLongClickListener(new LarkChatWindowMsgListAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, String viewId) {
                // 展示消息的操作面板
                int position = msgListAdapter.findPositionByCid(viewId);
                if (position != -1) {
                    menuItemsHelper.showMenu(position);
                }
                return true;
            }
        });

        // 消息的重试点击事件响应监听
        msgListAdapter.setOnRetryClickListener(new LarkChatWindowMsgListAdapter.OnRetryClickListener() {
            @Override
            public void onRetryClick(MessageInfo msgInfo) {
                delegate.resendMessage(msgInfo);
            }
        });

        msgListAdapter.setFileMessageRemoveListener(new LarkChatWindowMsgListAdapter.OnFileMessageRemoveListener() {
        });

        msgListAdapter.setAvatarClickListener(new LarkChatWindowMsgListAdapter.OnAvatarClickListener() {
            @Override
            public boolean onAvatarLongClick(View view, Object item) {
                // Long-pressing an avatar inserts an @ tag and clicking it opens the profile; both
                // cast the item to MessageUIItem.
                return startMention(view, (MessageUIItem) item);
            }

            @Override
            public void onAvatarClick(View view, Object item) {
                openProfile(view, (MessageUIItem) item);
            }

            // Opens the profile only for a sender whose profile is enabled, with an empty chat id
            // when no chat is set.
            public void openProfile(View view, MessageUIItem item) {
                if (item == null) {
                    return;
                }
                ChatChatter chatter = getSenderChatter(item);
                if (chatter != null && chatter.isProfileEnable()) {
                    oldAppModule.openProfile(activity, chatter, ChatWindowView.this.chat != null ? ChatWindowView.this.chat.getId() : "");
                }
            }

            public boolean startMention(View view, MessageUIItem item) {
                if (item == null) {
                    return false;
                }

                // A missing sender or the current user returns false, leaving the long click
                // unconsumed. P2P chats tag with the alias name and groups with the nickname rule,
                // and the keyboard opens if it is not expanded.
                Chatter chatter = getSenderChatter(item);
                if (chatter == null || accountManager.isCurrentUser(chatter.getId())) {
                    return false;

                }
                IChatterNameService.NameDisplayRule replaceRule = IChatterNameService.NameDisplayRule.NICKNAME_ALIAS_NAME;
                if (chat.isP2PChat()) {
                    replaceRule = IChatterNameService.NameDisplayRule.ALIAS_NAME;
                }
                String displayName = ChatterNameUtil.getDisplayName(chatter, replaceRule);
                mKeyBoard.getCurrentEditText().insertAtTag(chatter.getId(), displayName);
                if (!mKeyBoard.isExpanded()) {
                    KeyboardUtils.showKeyboard(activity);
                    mKeyBoard.getCurrentEditText().requestFocus();
                }
                return true;
            }
        });

        msgListAdapter.setDocProcessListener(new BaseTextMessageBinder.OnDocProcessListener() {
            @Override
            public void onDocAction(View view, MessageInfo messageInfo) {
                // The doc action opens the permission dialog, and a doc URL tap asks the delegate
                // to refresh that doc's status.
                showDocPermDialog(messageInfo);
            }

            @Override
            public void onUrlClick(@NonNull String url) {
                delegate.refreshDocStatus(url);
            }
        });

        msgListAdapter.setImageClickListener(new ImageMessageBinder.OnImageClickListener() {
            @Override
            public void onImageClick(View v, MessageInfo msgInfo) {
                // Image taps preview without the save option.
                previewImage(v, msgInfo, false);
            }
        });

        msgListAdapter.setRedPacketClickListener(new RedPacketMessageBinder.OnRedPacketClickListener() {
            @Override
            public void onRedPacketClick(View v, MessageInfo msgInfo) {
                onRedPacketClicked(msgInfo);
            }
        });

        msgListAdapter.setRedPacketSystemClickListener(new RedPacketSystemBinder.RedPacketSystemClickListener() {
            @Override
            public void onRedPacketSystemClick(MessageInfo msgInfo) {
                onRedPacketSystemClicked(msgInfo);
            }
        });
        msgListAdapter.setNoticeClickListener(new NoticeMessageBinder.OnNoticeClickListener() {
            @Override
            public void onVCClick(SystemContent content) {
                delegate.onVideoCallClicked(content);
            }

            @Override
            public void onVoIPClick(SystemContent content) {
                delegate.onVoipClicked(content);
            }

            @Override
            public void onPhoneCallClick() {
                delegate.reloadChatterInfo();
            }
        });

        msgListAdapter.setPostImageClickListener(new PostMessageBinder.OnPostImageClickListener() {
            @Override
            public void onPostImageClick(View v, PhotoItem i) {
                // Post images go straight to the delegate's preview without the save option.
                delegate.showPhotoPreview(v, i, false);
            }
        });

        msgListAdapter.setMediaClickListener(new MediaMessageBinder.OnMediaClickListener() {

            @Override
            public void onRetryClick(View v, MessageInfo msgInfo) {
                delegate.retryMessage(msgInfo);
            }

            @Override
            public void onCancelClick(View v, MessageInfo msgInfo) {
                delegate.deleteMessage(msgInfo);
            }

            @Override
            public void onContentClick(View v, MessageInfo msgInfo) {
                previewImage(v, msgInfo, false);
            }
        });

        msgListAdapter.setStickerClickListener(new StickerMessageBinder.OnStickerClickListener() {
            @Override
            public void onStickerClick(View v, MessageInfo msgInfo) {
                previewSticker(v, msgInfo);
            }
        });

        msgListAdapter.setVoteCardClickListener(new CardMessageBinder.OnVoteCardClickListener() {
            @Override
            public void onVoteCardClick(String newVote, String multiVote, Map<String, String> extra) {
                delegate.sendVoteAction(newVote, multiVote, extra);
            }
        });
        msgListAdapter.setCardActionListener(new CardMessageBinder.OnCardActionListener() {
            @Override
            public void onCardAction(String idField, String idValue, Map<String, String> extra) {
                delegate.sendVoteActionWithCallback(idField, idValue, extra);
            }
        });

        // A burned message is handed to the delegate by id.
        msgListAdapter.setItemBurnedListener(new LarkChatWindowMsgListAdapter.OnItemBurnedListener() {
            @Override
            public void onItemBurned(String messageId) {
                delegate.burnMessage(messageId);
            }
        });
        msgListAdapter.setFeedbackClickListener(new LarkChatWindowMsgListAdapter.OnFeedbackClickListener() {
            @Override
            public void onFeedbackClick(View view, AbsUIItem item) {
                if (item instanceof MessageUIItem) {
                    showTranslateFeedback(((MessageUIItem) item).getMessage());
                }
            }
        });

        // Passes the recalled message to the delegate together with the current reply ids,
        // post-title flag and all editor contents.
        msgListAdapter.reEditListener = new RecallMessageBinder.OnReEditListener() {
            @Override
            public void onReEdit(MessageInfo messageInfo) {
                keyboardController.isPostMode();
                String rootId = keyboardController.getRootId();
                String parentId = keyboardController.getParentId();
                boolean hasPostTitle = keyboardController.hasPostTitle();
                RichText richText = mKeyBoard.getKeyboardRichText();
                String postTitle = mKeyBoard.getPostTitleEt().getStringText(false);
                RichText postMessage = mKeyBoard.getPostMessageEt().getRichText();
                delegate.replyMessage(messageInfo, hasPostTitle, rootId, parentId, richText, postTitle, postMessage);
            }
        };

        // 长文Item点击
        msgListAdapter.setLongTextClickListener(new LarkChatWindowMsgListAdapter.OnLongTextClickListener() {
            @Override
            public void onLongTextClick(View view, String messageId) {
                delegate.unfoldMessage(messageId);
            }
        });

        // The identity is cast to String and used as the user id of the profile to open.
        msgListAdapter.setReactionNameTriggerListener((LarkChatWindowMsgListAdapter.OnReactionNameTriggerListener) identity -> {
            if (identity != null) {
                oldAppModule.openUserProfile((Context) activity, (String) identity);
            }
        });
        msgListAdapter.setReactionMoreTriggerListener((LarkChatWindowMsgListAdapter.OnReactionMoreTriggerListener) (msgId, reactionType) -> {
            delegate.onReactionsUpdated(msgId, reactionType);
        });
    }

    private void observeFirstDraw() {
        // Stays registered until the chat has no messages (last position -1) or the list has
        // children, then removes itself and posts the end of the chat-load measurement. It returns
        // true so drawing goes on.
        treeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (chat != null && (chat.getLastMessagePosition() == -1 || mMessageRV.getChildCount() > 0)) {
                    treeObserver.removeOnPreDrawListener(this);
                    mMessageRV.post(new Runnable() {
                        @Override
                        public void run() {
                            // 结束一次聊天窗口加载的统计
                            PerfeEnterChatMonitor.PerfLoadChat.ChatType type;
                            // Bots are checked first, so a P2P chat with a bot counts as
                            // SINGLE_BOT. An unmatched type is logged and not reported.
                            if (chatChatter != null && chatChatter.isBot()) {
                                type = PerfeEnterChatMonitor.PerfLoadChat.ChatType.SINGLE_BOT;
                            } else if (chat.isP2PChat()) {
                                type = PerfeEnterChatMonitor.PerfLoadChat.ChatType.SINGLE;
                            } else if (chat.isMeeting()) {
                                type = PerfeEnterChatMonitor.PerfLoadChat.ChatType.MEETING;
                            } else if (chat.getType() == Chat.Type.GROUP) {
                                type = PerfeEnterChatMonitor.PerfLoadChat.ChatType.GROUP;
                            } else {
                                Log.e("unknow chat type for statitics chatName = " + chat.getName());
                                type = null;
                            }
                            if (type != null) {
                                PerfeEnterChatMonitor.onChatShown();
                                PerfeEnterChatMonitor.endWithChatType("key_chatwindow", type);
                            }
                        }
                    });
                }
                return true;
            }
        });
    }

    private void showDocPermDialog(final MessageInfo msgInfo) {
        // The current permission comes from the doc card. The dialog's which value is compared
        // with that code, and only a different choice is sent to the delegate.
        DocResult docResult = msgInfo.getDocResult();
        if (docResult == null) {
            return;
        }
        final DocPermission docPermission = MessageUtils.getSelectedPermission(docResult.getDocCard());

        Dialog dialog = docs.createPermDialog(activity, DocPermPair.PermType.forNumber(docPermission.getPermCode()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (which != docPermission.getPermCode()) {
                    delegate.setDocPermission(msgInfo, DocPermPair.PermType.forNumber(which));
                }
            }
        }, isGroupChat(), getDocName());
        AnimationUtil.showDialogFromBottom(activity, dialog);
    }

    private void previewImage(View v, MessageInfo msgInfo, boolean canSave) {
        // Pre-messages are ignored. Image messages use their image set and media messages a parsed
        // one, each tagged with the message id; other types show the fetch-failure toast.
        Message message = msgInfo.getMessage();
        if (message == null || message.isPreMessage()) {
            return;
        }

        ImageSet imageSet = null;
        if (message.getType() == Message.Type.IMAGE) {
            ImageContent content = (ImageContent) message.getMessageContent();
            imageSet = content.getImageSet();
            imageSet.setMessageIdentity(new MessageIdentity(message.getId()));
        } else if (message.getType() == Message.Type.MEDIA) {
            MediaContent content = (MediaContent) message.getMessageContent();
            imageSet = MediaImageSetParser.parse(content);
            imageSet.setMessageIdentity(new MessageIdentity(message.getId()));
        }
        if (imageSet == null) {
            showSubtitle(UIHelper.getString(R.string.Lark_Legacy_PhotoGetFail));
            return;
        }
        // Only the first photo item goes to the delegate's preview.
        List<PhotoItem> photoItems = PhotoUtils.toPhotoItems(Collections.singletonList(imageSet));
        if (!CollectionUtils.isEmpty(photoItems)) {
            final PhotoItem photoItem = photoItems.get(0);
            delegate.showPhotoPreview(v, photoItem, canSave);
        }
    }

    private void previewSticker(View v, MessageInfo msgInfo) {
        // Pre-messages and missing content are handled as in previewImage. The sticker URL is
        // built from its key, and !chat.isSecret() and false are passed as the preview's last
        // flags.
        Message message = msgInfo.getMessage();
        if (message == null || message.isPreMessage()) {
            return;
        }

        StickerContent content = (StickerContent) message.getMessageContent();
        if (content == null) {
            showSubtitle(UIHelper.getString(R.string.Lark_Legacy_PhotoGetFail));
            return;
        }
        String url = AppUrls.getStickerUrl(content.getKey());
        PhotoItem photoItem = new PhotoItem().setPath(content.getKey()).addPaths(Collections.singletonList(url));
        List<PhotoItem> photoItems = new ArrayList<>();
        photoItems.add(photoItem);
        PhotoPreview.show(
                activity,
                photoItems,
                0,
                v,
                BaseData.AnimationType.TRANSLATE_ANIMATION,
                !chat.isSecret(),
                false
        );
    }

    private void onRedPacketClicked(MessageInfo msgInfo) {
        // Opening the red packet is handled by the delegate with the activity.
        delegate.openRedPacket(activity, msgInfo);
    }

    private void onRedPacketSystemClicked(MessageInfo msgInfo) {
        // The three grab types read message_id and hongbao_id from the contents and stop if the
        // map or hongbao_id is empty. The history flag is true for OTHER_GRAB_MY_HONGBAO and
        // LAST_HONGBAO_IS_GRABBED and false for GRAB_OTHER_HONGBAO.
        SystemContent systemContent = (SystemContent) msgInfo.getMessage().getMessageContent();
        switch (systemContent.getType()) {
            case GRAB_OTHER_HONGBAO:
            case OTHER_GRAB_MY_HONGBAO:
            case LAST_HONGBAO_IS_GRABBED:
                Map<String, String> map = systemContent.getContents();
                if (CollectionUtils.isMapEmpty(map)) {
                    break;
                }
                String messageId = map.get("message_id");
                String hongbaoId = map.get("hongbao_id");
                if (TextUtils.isEmpty(hongbaoId)) {
                    break;
                }
                boolean isSeeHistory = systemContent.getType() == SystemContent.SystemMessageType.OTHER_GRAB_MY_HONGBAO ||
                        systemContent.getType() == SystemContent.SystemMessageType.LAST_HONGBAO_IS_GRABBED;
                delegate.openRedPacketSystem(activity, isSeeHistory, messageId, hongbaoId);
                break;
            case SEND_HONGBAO_MESSAGE_FAILED:
                viewDependency.showRedPacketSendFailed();
                break;
            default:
                break;
        }
    }

    private String getDocName() {
        // The peer's plain name is used as the document dialog's name.
        return ChatterNameUtil.getDisplayName(chatChatter, IChatterNameService.NameDisplayRule.NAME);
    }

    private boolean isGroupChat() {
        // Null-tolerant group check used by the document permission dialog.
        return chat != null && chat.getType() == Chat.Type.GROUP;
    }

    private ChatChatter getSenderChatter(MessageUIItem messageUIItem) {
        // Chatter system messages use the extra's from-chatter, which stays null without an extra.
        // Video and VoIP call messages use the extra's from-chatter, other call messages and all
        // remaining types use the sender.
        ChatChatter chatter = null;
        Message message = messageUIItem.getMessageInfo().getMessage();
        if (MessageStyleChecker.isChatterSystemMessage(message)) {
            SystemContentChatterExtra extra = ((SystemContent) message.getMessageContent()).getChatterExtra();
            if (extra != null) {
                chatter = extra.getFromChatter();
            }
        } else if (MessageStyleChecker.isCallSystemMessage(message)) {
            SystemContent messageContent = (SystemContent) message.getMessageContent();
            if (messageContent.isVCSystemMessage()) {
                chatter = messageContent.getChatterExtra().getFromChatter();
            } else if (messageContent.isVoIPSystemMessage()) {
                chatter = messageContent.getChatterExtra().getFromChatter();
            } else {
                chatter = messageUIItem.getMessageInfo().getMessageSender();
            }
        } else {
            chatter = messageUIItem.getMessageInfo().getMessageSender();
        }
        return chatter;
    }

    @Override
    public void onPause() {
        FirstMessageSentTip.detachRecyclerView();
        FirstSlideMenuShowPinTip.release();

        if (newMessageTipController != null) {
            newMessageTipController.destroy();
        }
        // removeAll cancels the delayed title, tip, loading and highlight work queued through this
        // executor.
        callbackExecutor.removeAll();
        gifLoading.stopLoading();
        if (calendarMeetingDependency != null) {
            calendarMeetingDependency.destroy();
        }
        if (keyboardController != null) {
            keyboardController.release();
        }

        mMessageRV.clearOnScrollListeners();
        mMessageRV.setAdapter(null);
        hideSideMenu();
        mPtrFrame.removePtrUIHandler(ptrHeader);
        mFrameContainer.removeSoftKeyboardStateListener(softKeyboardListener);
        mFrameContainer.detachKeyboard(mKeyBoard);
        treeObserver.release();

        View bannerView = mFrameContainer.findViewWithTag(R.id.banner_view);
        mFrameContainer.removeView(bannerView);

        hideSideMenuGuide();
        mP2pChatterDeactiviedTipTV.setVisibility(View.GONE);
        mPtrFrame.setPtrHandler(null);

        titleHideAnimator.cancel();
        titleShowAnimator.cancel();
        mFab.setAlpha(0);
        mSlideMenuFab.setAlpha(0);
        mTitleBar.setAlpha(1);
    }

    @Override
    public void setDelegate(Delegate viewDelegate) {
        this.delegate = viewDelegate;
    }

    private void setBottomMargin(int height) {
        // The margin changes only when it differs from the current one, but the layout params are
        // applied again and the height is always passed to the tip controller.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRootView.getLayoutParams();
        if (layoutParams != null && layoutParams.bottomMargin != height) {
            layoutParams.setMargins(0, 0, 0, height);
        }
        newMessageTipController.setBottomMargin(height);
        mRootView.setLayoutParams(layoutParams);
    }

    private void insertAtSymbol() {
        // A cursor inside the text inserts at it. A cursor at the end or no selection (-1)
        // appends: "ab" with the cursor at 1 gives "a@b", and at 2 gives "ab@".
        EditText currentEditText = mKeyBoard.getCurrentEditText();
        int selectionStart = currentEditText.getSelectionStart();
        Editable editable = currentEditText.getEditableText();
        if (selectionStart >= 0 && selectionStart < editable.length()) {
            editable.insert(selectionStart, "@");
        } else {
            editable.append("@");
        }
    }

    private void initNewMessageTip() {
        //新消息提示
        newMessageTipController = new NewMessageTipController(activity, newMessageTip, mKeyBoard) {
            @Override
            public void showTip() {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ChatWindowFragment.class.getName());
                if (fragment != null && !fragment.isVisible()) {
                    return;
                }
                super.showTip();
            }
        };
        // The list margin starts at the current tool-box height, subject to the departed-peer
        // rule.
        applyKeyboardOffset(mKeyBoard.getToolBoxHeight());
        newMessageTipController.setOnTipClickListener(new BaseNewMessageTip.OnTipClickListener() {
            @Override
            public void onMessageTipClick(Message message) {
                // A message already in the list is scrolled to and shined with visibility reports
                // paused until the shine ends. Otherwise the delegate loads around its position,
                // and reports stay on.
                int position = msgListAdapter.getPositionOfMessage(message);
                if (position != -1) {
                    autoScrollEnabled = false;
                    msgListAdapter.scrollToPosition(position);
                    msgListAdapter.shineItem(position, false, new LarkChatWindowMsgListAdapter.onItemShineAnimListener() {
                        @Override
                        public void onShineEnd() {//闪完恢复监听
                            restoreAutoScroll();
                        }

                        @Override
                        public void onShineStart() {
                        }
                    });
                } else {//如果找不到，让页面执行数据拉取
                    delegate.loadMessagesAround(message.getPosition(), true, null);
                }
            }

            @Override
            public void onPositionTipClick(int position, boolean isLatest) {
                if (msgListAdapter == null) {
                    return;
                }
                LarkChatWindowMsgListAdapter.onItemShineAnimListener listener = new LarkChatWindowMsgListAdapter.onItemShineAnimListener() {
                    @Override
                    public void onShineStart() {
                        newMessageTipController.showTip();
                    }

                    @Override
                    public void onShineEnd() {//闪完恢复监听
                        restoreAutoScroll();
                    }
                };
                if (isLatest) {//跳转到底部
                    autoScrollEnabled = false;
                    msgListAdapter.scrollToBottom();
                    msgListAdapter.shineItem(msgListAdapter.getItemCount() - 1, false, listener);
                    delegate.loadMessagesAround(position, false, listener);
                } else if (msgListAdapter.findMessageUIItemIndex(position) != -1) {//当前存在这个消息
                    autoScrollEnabled = false;
                    int index = msgListAdapter.findMessageUIItemIndex(position);
                    msgListAdapter.scrollToPosition(index);
                    msgListAdapter.shineItem(index, false, listener);
                } else {//如果找不到，让页面执行数据拉取
                    autoScrollEnabled = false;
                    delegate.loadMessagesAround(position, false, listener);
                }
            }
        });
    }

    private void restoreAutoScroll() {
        // Waits 100 ms before re-enabling reports and sending the visible messages, so the scroll
        // and shine have settled.
        callbackExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoScrollEnabled = true;
                reportVisibleMessages(mMessageRV);
            }
        }, 100L);
    }

    private void initPullRefresh() {
        // The header stays during refresh and snaps back when done; horizontal swipes do not
        // trigger it.
        ptrHeader = new ChatWindowPtrLoadingHeader(activity);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setHeaderView(ptrHeader);
        mPtrFrame.setForceBackWhenComplete(true);
        mPtrFrame.addPtrUIHandler(ptrHeader);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more and refresh proceed only if the delegate has more newer or older
                // messages and the base handler's position check also allows it.
                return delegate.hasMoreNewerMessages() && super.checkCanDoLoadMore(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                delegate.loadNextPageMessages();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return delegate.hasMoreHistoryMessages() && super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                delegate.loadPrePageMessages();
            }
        });
        mMessageRV.addOnScrollListener(new RecyclerViewScrollDetector() {
            //用于通知presenter数据
            @Override
            public void onScrollEnd(int firstVisibleItem, int lastVisibleItem) {
                // At scroll end the visible messages are sent in a batch unless reports are
                // paused.
                if (autoScrollEnabled) {
                    List<MessageInfo> messageInfo = msgListAdapter.getMessageInfosInRange(firstVisibleItem, lastVisibleItem, true);
                    delegate.batchUpdateMessages(messageInfo);
                }
            }

            @Override
            public void onScrollStart() {
                reportVisibleMessagesAfterLayout(mMessageRV);
            }

            @Override
            public void onVisibleRangeChanged(int firstVisibleItem, int lastVisibleItem) {
                // Prefetches near either edge: a first visible index of 3 or less triggers a
                // history refresh, and with 50 items a last visible index of 47 or more triggers
                // load-more.
                if (firstVisibleItem <= 3 && delegate.hasMoreHistoryMessages()) {
                    mPtrFrame.autoRefresh();
                }

                if (lastVisibleItem >= (msgListAdapter.getItemCount() - 3) && delegate.hasMoreNewerMessages()) {
                    mPtrFrame.autoLoadMore();
                }
                // Visible messages go to the tip controller only while it has unread messages; the
                // third argument here is false, unlike the batch reports.
                if (newMessageTipController != null && newMessageTipController.hasUnreadMessages()) {
                    List<MessageInfo> messageInfo = msgListAdapter.getMessageInfosInRange(firstVisibleItem, lastVisibleItem, false);
                    notifyVisibleMessages(messageInfo);
                }
            }
        });
    }

    private void notifyVisibleMessages(List<MessageInfo> messages) {
        // Unwraps each MessageInfo into its Message, keeping order, before passing them on.
        List<Message> visibleMessages = new ArrayList<>(messages.size());
        for (MessageInfo message : messages) {
            visibleMessages.add(message.getMessage());
        }
        onMessagesShown(visibleMessages);
    }

    private void reportVisibleMessagesAfterLayout(final RecyclerView recyclerView) {
        // Waits for the next global layout, removes the listener, then reports 100 ms later. That
        // delay uses UICallbackExecutor rather than callbackExecutor, so onPause's removeAll does
        // not cancel it; the activity check in reportVisibleMessages covers that case.
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                treeObserver.removeOnGlobalLayoutListener(this);
                UICallbackExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportVisibleMessages(recyclerView);
                    }
                }, 100L);
            }
        });
    }

    private void reportVisibleMessages(RecyclerView recyclerView) {
        // Skips when the activity is no longer valid or reports are paused. Otherwise the visible
        // range is batch-updated through the delegate and passed to the tip controller.
        if (!UIUtils.isActivityValid(activity)) {
            return;
        }
        if (!autoScrollEnabled) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        List<MessageInfo> messages = msgListAdapter.getMessageInfosInRange(firstVisibleItem, lastVisibleItem, true);
        delegate.batchUpdateMessages(messages);
        notifyVisibleMessages(messages);
    }

    private MenuUtils.DialogItem buildReplyItem(final MessageUIItem clickedItemInfo, final int position) {
        // Reply asks the delegate to load reply info for the message and its list position.
        MenuUtils.DialogItem replyItem = new MenuUtils.DialogItem(
                R.id.msg_window_menu_reply,
                UIUtils.getString(activity, R.string.Lark_Legacy_ReplyNow),
                R.drawable.ic_svg_message_menu_reply,
                new MenuUtils.DialogItemClickListener() {
                    @Override
                    public void onClick() {
                        delegate.loadReplyInfo(clickedItemInfo.getMessage().getId(), position);
                    }
                });
        return replyItem;
    }

    private MenuUtils.DialogItem buildRecallItem(final MessageUIItem clickedItemInfo, MenuFactory factory) {
        // Recall results go to the delegate, and the click itself clears keyboard-restore
        // suppression first.
        MenuUtils.DialogItem recallItem = factory.buildRecallItem(clickedItemInfo.getMessageInfo(), new MenuFactory.RecallMessageListener() {
            @Override
            public void onRecallSuccess(String messageId) {
                delegate.recallMessage(clickedItemInfo, messageId);
            }

            @Override
            public void onRecallFailed(ErrorResult result) {
                delegate.onWithdrawFailed(clickedItemInfo, result);
            }
        }, new MenuFactory.BeforeItemClickListener() {
            @Override
            public void beforeItemClick() {
                skipKeyboardRestore = false;
            }
        });
        return recallItem;
    }

    private MenuUtils.DialogItem buildDeleteItem(final MessageUIItem clickedItemInfo, MenuFactory factory) {
        // After removal the delegate refreshes the message by id.
        MenuUtils.DialogItem deleteItem = factory.createDeleteItem(clickedItemInfo.getMessageInfo(), new MenuFactory.RemoveMessageListener() {
            @Override
            public void onRemove(MessageInfo message) {
                delegate.refreshMessage(message.getMessage().getId());
            }
        }, new MenuFactory.BeforeItemClickListener() {
            @Override
            public void beforeItemClick() {
                skipKeyboardRestore = false;
            }
        });
        return deleteItem;
    }

    private MenuUtils.DialogItem buildBuzzItem(final MessageInfo messageInfo) {
        // In P2P chats a departed peer gets a notice and no buzz, and a null peer is logged.
        // Groups open the group buzz. The report is sent unless the early return was taken.
        return new MenuUtils.DialogItem(
                R.id.msg_window_menu_forward,
                UIUtils.getString(activity, R.string.Lark_Legacy_ChatViewBuzz),
                R.drawable.ic_svg_message_menu_urgent,
                new MenuUtils.DialogItemClickListener() {
                    @Override
                    public void onClick() {
                        final Chat currentChat = chat;
                        final ChatChatter currentChatChatter = chatChatter;
                        skipKeyboardRestore = false;
                        if (currentChat.getType() == Chat.Type.P2P) {
                            if (isChatterDimission()) {
                                showDraftText(UIHelper.getString(R.string.Lark_Legacy_ChatterResignPermissionUrgent));
                                return;
                            }
                            if (currentChatChatter != null) {
                                viewDependency.openP2pBuzz(currentChatChatter, messageInfo);
                            } else {
                                Log.e("单聊ding消息时，无chatter信息");
                            }
                        } else {
                            viewDependency.openGroupBuzz(currentChat, messageInfo);
                        }
                        BuzzHitPoint.Companion.reportBuzzCreate();
                    }
                });
    }

    private MenuUtils.DialogItem buildMuteItem(final MessageUIItem clickedItem) {
        // The item's current view supplies the media cover as the preview source with save
        // allowed; an item off screen is only logged.
        MenuUtils.DialogItem mutePlayItem = new MenuUtils.DialogItem(
                R.id.msg_window_menu_mute_play,
                UIHelper.getString(R.string.Lark_Legacy_MutePlay),
                R.drawable.ic_svg_message_menu_mute_play,
                new MenuUtils.DialogItemClickListener() {
                    @Override
                    public void onClick() {
                        skipKeyboardRestore = false;
                        View itemView = mMessageRV.getLayoutManager().findViewByPosition(msgListAdapter.getItemPosition(clickedItem));
                        if (itemView != null) {
                            View v = itemView.findViewById(R.id.media_cover);
                            previewImage(v, clickedItem.getMessageInfo(), true);
                        } else {
                            Log.e("not found operating view, " + clickedItem.getMessage());
                        }
                    }
                });
        return mutePlayItem;
    }

    /**
     * 滚动到特定位置
     */
    private void scrollToPosition(int toPosition) {
        // Offset 0 puts the target item at the top of the list.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mMessageRV.getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(toPosition, 0);
    }

    private void updateTitleMaxWidth() {
        // Runs only for groups with both title texts present. After the next layout the name width
        // is capped at screen − 2 × left width − count width − 2: screen 1080, left 200 and count
        // 120 give 558.
        if (chat == null || chat.getType() != Chat.Type.GROUP) {
            return;
        }
        final TextView nameTv = (TextView) mTitleBar.findViewById(R.id.group_name);
        final TextView groupNumTv = (TextView) mTitleBar.findViewById(R.id.group_num);
        if (nameTv == null || groupNumTv == null) {
            return;
        }
        final int screenWidth = DeviceUtils.getScreenWidth(activity);
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                treeObserver.removeOnGlobalLayoutListener(this);
                int leftLayoutWidth = mTitleBar.getLeftLayout().getWidth();
                int maxWidth = screenWidth - leftLayoutWidth * 2;
                int groupNumWidth = UIUtils.getViewWidth(groupNumTv);
                final int unReadWidth = 2;

                int nameMaxWidth = maxWidth - groupNumWidth - unReadWidth;
                nameTv.setMaxWidth(nameMaxWidth);
            }
        });
    }

    private void setupP2pTitle(View titleView, boolean p2pSelf) {
        // Without a peer no title, phone button or side-menu button is set up.
        if (chatChatter == null) {
            return;
        }
        mTitleBar.setCustomTitleView(titleView);
        bindTitleViews(titleView, chat, ChatterNameUtil.getDisplayName(chatChatter, IChatterNameService.NameDisplayRule.ALIAS_NAME));

        if (shouldShowPhoneButton(p2pSelf)) {
            showPhoneButton();
        }
        showSideMenuButton();
    }

    private boolean shouldShowPhoneButton(boolean p2pSelf) {
        // Hidden when access is fully disabled, in self chats, for bots and in secret chats.
        AccessInfo accessInfo = chatChatter.getAccessInfo();
        if (accessInfo != null && chatChatter.getAccessInfo().isDisableAll()) {
            return false;
        }
        return !p2pSelf && !chatChatter.isBot() && !chat.isSecret();
    }

    private void showPhoneButton() {
        // Single taps are debounced by 1000 ms and open the call menu. A long press starts a VoIP
        // call directly. Both refuse with a notice when the peer has left.
        phoneButton = mTitleBar.addAction(new IActionTitlebar.ImageAction(R.drawable.titlebar_phone_bg_selector));
        phoneButton.setOnClickListener(new OnSingleClickListener(1000L) {
            @Override
            public void onSingleClick(View v) {
                ChatWindowHitPoint.clickCall();
                if (chatChatter.isDimission()) {
                    showDraftText(UIHelper.getString(R.string.Lark_Legacy_ChatterResignPermissionPhone));
                    return;
                }
                showCallMenu();
            }
        });
        phoneButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatChatter.isDimission()) {
                    showDraftText(UIHelper.getString(R.string.Lark_Legacy_ChatterResignPermissionPhone));
                    return true;
                }
                showChatter(chatChatter);
                return true;
            }
        });
    }

    private void showSideMenuButton() {
        // The P2P side-menu action hides the soft keyboard before toggling, and sends no hit
        // point.
        final TitleBarRedDotView redDotView = new TitleBarRedDotView(activity);
        redDotView.setIconDrawableRes(R.drawable.ic_svg_title_bar_open_side_menu);
        titleBarAction = new IActionTitlebar.ViewAction(redDotView) {
            @Override
            public void performAction(View view) {
                KeyboardUtils.hideKeyboard((Context) activity);
                mMenuDrawerLayout.toggleMenu();
            }
        };
        mTitleBar.addAction(titleBarAction);
    }

    private boolean isChatterDimission() {
        // True only for a non-null peer that has left.
        return chatChatter != null && chatChatter.isDimission();
    }

    private void openFilePicker() {
        // The file picker opens with request code 4, and only after storage permission is granted.
        AppPermission.checkStoragePermission(activity, new AppPermission.PermissionResult() {
            @Override
            public void permissionGranted(boolean granted) {
                if (granted) {
                    EasyRouter.build("/file/picker").open(activity, 4);
                }
            }
        });
    }

    private void updateTitlePadding(List<AbsUIItem> items) {
        // Does nothing once the title overlays the list. With 15 or more items the padding is
        // zero; with fewer, 10 ms later an empty or fully visible list keeps the 44 dp padding.
        // Five items at indexes 0 to 4 all visible keeps it. Reaching setPaddingZero sets
        // toolbarHidden, so later calls return early.
        if (toolbarHidden) {
            return;
        }
        if (items.size() >= 15) {
            setPaddingZero();
        } else {
            // 根据当前可见的消息决定顶部是否留出标题栏的位置
            callbackExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int firstVisible = ((LinearLayoutManager) mMessageRV.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastVisible = ((LinearLayoutManager) mMessageRV.getLayoutManager()).findLastVisibleItemPosition();
                    boolean noMessageVisible = firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION;
                    boolean messageFullVisible = (firstVisible == 0 && lastVisible >= msgListAdapter.getItemCount() - 1);
                    if (!noMessageVisible && !messageFullVisible) {
                        setPaddingZero();
                    } else {
                        setPaddingNormal();
                    }
                }
            }, 10L);
        }
    }

    private void setPaddingNormal() {
        // Reserves 44 dp at the top so the title bar does not cover the list.
        toolbarHidden = false;
        mRootView.setPadding(0, UIHelper.dp2px(44.0F), 0, 0);
    }

    private void setPaddingZero() {
        toolbarHidden = true;
        mRootView.setPadding(0, 0, 0, 0);
    }

    private boolean isSelectingSynchable() {
        return multiSelectMode == SYNCABLE;
    }

    private boolean isSelectingMultiple() {
        return multiSelectMode == MULTIPLE;
    }

    public static boolean canSelect(int mode, Message message) {
        // Null messages cannot be selected; each mode accepts only messages that pass its own
        // test.
        if (message == null) {
            return false;
        }
        if (mode == SYNCABLE && message.isMessageSynchable()) {
            return true;
        }
        return mode == MULTIPLE && message.isMessageMultiSelectable();
    }

    private void setMultiSelectMode(int mode) {
        multiSelectMode = mode;
    }

    private void showCallMenu() {
        // 提供语音通话、手机通话和视频通话的入口，跨租户会话不显示手机通话
        List<MenuUtils.DialogItem> dialogItems = new ArrayList<>();
        final CustomDialogItem voipCallItem = new CustomDialogItem.Builder()
                .setBackgroundColor(R.color.lkui_grey_3)
                .setText(UIUtils.getString(activity, R.string.Lark_Legacy_VoIPCallMessage))
                .setTextColor(R.color.lkui_grey_8)
                .setIcon(R.drawable.ic_svg_call_menu_voip_call)
                .setClickListener(new MenuUtils.DialogItemClickListener() {
                    @Override
                    public void onClick() {
                        ChatWindowHitPoint.clickVoipCall();
                        phoneButton.setEnabled(true);
                        viewDependency.startVoiceCall(chatChatter);
                    }
                })
                .build();
        final CustomDialogItem phoneTelItem = new CustomDialogItem.Builder()
                .setBackgroundColor(R.color.lkui_grey_3)
                .setText(UIUtils.getString(activity, R.string.Lark_Legacy_StartPhoneCall))
                .setTextColor(R.color.lkui_grey_8)
                .setIcon(R.drawable.ic_svg_call_menu_phone_call)
                .setClickListener(new MenuUtils.DialogItemClickListener() {
                    @Override
                    public void onClick() {
                        ChatWindowHitPoint.clickPhoneCall();
                        phoneButton.setEnabled(true);
                        delegate.loadChatterInfo();
                    }
                })
                .build();
        final CustomDialogItem videoChatItem = new CustomDialogItem.Builder()
                .setBackgroundColor(R.color.lkui_grey_3)
                .setText(UIUtils.getString(activity, R.string.Lark_Legacy_StartCall))
                .setTextColor(R.color.lkui_grey_8)
                .setIcon(R.drawable.ic_svg_call_menu_video_chat)
                .setClickListener(new OnMenuItemSingleClickListener() {
                    @Override
                    public void onSingleItemClick() {
                        ChatWindowHitPoint.clickVideoCall();
                        phoneButton.setEnabled(true);
                        viewDependency.startVideoCall(chatChatter, chat.getId(), chat.isSecret());
                    }
                })
                .build();
        final MenuUtils.DialogItem cancelItem = new MenuUtils.DialogItem(
                1,
                UIUtils.getString(activity, R.string.Lark_Legacy_Cancel),
                new MenuUtils.DialogItemClickListener() {
                    @Override
                    public void onClick() {
                        ChatWindowHitPoint.clickCancelCall();
                        phoneButton.setEnabled(true);
                    }
                }
        );
        cancelItem.setTextColor(R.color.lkui_grey_8).setBackgroundColor(R.color.lkui_grey_3);
        AccessInfo accessInfo = chatChatter.getAccessInfo();
        if (accessInfo == null || accessInfo.isVoiceCall()) {
            dialogItems.add(voipCallItem);
        }

        if ((accessInfo == null || accessInfo.isPhoneCall()) && !chat.isCrossTenant()) {
            dialogItems.add(phoneTelItem);
        }
        if ((accessInfo == null || accessInfo.isVideoCall()) && videoCallEnabled) {
            dialogItems.add(videoChatItem);
        }
        dialogItems.add(cancelItem);
        MenuUtils.showMenu(activity, dialogItems);
    }

    private void translateMessage(MessageInfo messageInfo) {
        // Translates without an anchor view.
        showTranslation((View) null, messageInfo);
    }

    private void showTranslation(@Nullable View translateBinderView, MessageInfo translateInfo) {
        delegate.translateMessage(translateBinderView, translateInfo);
    }

    @Override
    public void setRefreshing(boolean showBadge) {
        if (!featureGatingService.isEnabled("pin.badge.enable")) {
            return;
        }
        View view = mTitleBar.getActionView(titleBarAction);
        if (view instanceof TitleBarRedDotView) {
            ((TitleBarRedDotView) view).setRedDotVisible(showBadge);
        }
        List<SideMenuItem> menuItems = new ArrayList<>(mSideMenu.getMenuItems());
        for (SideMenuItem item : menuItems) {
            if (TextUtils.equals(item.key, "Pin")) {
                if (item.showBadge != showBadge) {
                    item.showBadge = showBadge;
                    mSideMenu.setMenuItems(menuItems);
                }
                return;
            }
        }
    }

    private boolean isSideMenuShown() {
        // Only state 1 counts as shown.
        return sideMenuState == 1;
    }

    private void hideSideMenu() {
        mMenuDrawerLayout.closeMenu();
    }

    @Override
    public void applyFeatureGating(ChatWindowFeatureGating gating) {
    }

    /**
     * Selection test used by allSelectedValid for the multi-select forward and save checks.
     */
    interface IMessageValidChecker {

        /**
         * 检验消息是否有效
         */
        boolean isValid(Message message);
    }

    /**
     * Secret chats use this listener, which adds burn-life changes: the new time and its index go
     * to the delegate with the chat id.
     */
    class SecretChatOperationListener extends CommonOperationListener implements BurnLifeSettingListener {

        SecretChatOperationListener() {
            super();
        }

        @Override
        public void onBurnLifeChanged(int burnedTime, int burnedTimeIndex) {
            delegate.updateReadPosition(chat.getId(), burnedTime, burnedTimeIndex);
        }
    }

    /**
     * 键盘输入监听代理类
     */
    class CommonOperationListener implements OnOperationListener {
        /**
         * 文字消息发送
         */
        @Override
        public void onPostSend(String rawText, String postMsg, RichText richText) {
            // Scrolls to the bottom first. Post mode sends a post with the raw text, and normal
            // mode sends text, both with the reply ids.
            msgListAdapter.scrollToBottom();
            String rootId = keyboardController.getRootId();
            String parentId = keyboardController.getParentId();
            if (keyboardController.isPostMode()) {
                delegate.sendPost(rawText, postMsg, richText, rootId, parentId);
            } else {
                delegate.sendText(postMsg, richText, rootId, parentId);
            }
        }

        @Override
        public void onStickerSelected(StickerFileInfo stickerFileInfo) {
            String rootId = keyboardController.getRootId();
            String parentId = keyboardController.getParentId();
            // Sticker picks are sent only outside post mode; in post mode they are only logged.
            if (!keyboardController.isPostMode()) {
                delegate.sendSticker(stickerFileInfo, rootId, parentId);
            } else {
                Log.w("在post状态下点击了自定义表情");
            }
        }

        /**
         * 表情输入
         */
        @Override
        public void onEmojiSelected(Emojicon e) {
            EditText mMsgEditText = mKeyBoard.getCurrentEditText();
            // A cursor inside the text inserts the emoji there; no selection or a cursor at the
            // end appends it.
            int index = mMsgEditText.getSelectionStart();
            Editable editable = mMsgEditText.getEditableText();
            if (index >= 0 && index < editable.length()) {
                editable.insert(index, e.getEmoji());
            } else {
                editable.append(e.getEmoji());
            }
            // 统计Emoji输入次数
            Statistics.trackFaceSelect(e.getEmojiKey());
        }

        /**
         * 表情后退
         */
        @Override
        public void onEmojiBackspace() {
            // EmojiData.backspace removes from the edit text that has focus.
            EmojiData.backspace(mKeyBoard.getCurrentEditText());
        }

        @Override
        public void onPictureClick() {
            // Pick type 2 is used outside post mode when the short-video gate is on, and pick type
            // 1 otherwise, both with request code 233.
            boolean shortVideoEnabled = featureGatingService.isEnabled("short.video.android.v118");
            if (!keyboardController.isPostMode() && shortVideoEnabled) {
                PhotoPicker.builder().setPickType(2).start(activity, 233);
            } else {
                PhotoPicker.builder().setPickType(1).start(activity, 233);
            }
        }

        @Override
        public void onKeyboardStateChanged(boolean isSinglePoint, boolean isAtAll) {
            // The @ menu choice goes to handleMenuAction.
            handleMenuAction(isSinglePoint, isAtAll);
        }

        @Override
        public void onUploadLogClick() {
            // Asks the delegate to send the journal logs.
            delegate.sendJournalLogs();
        }

        @Override
        public void onAppendixClick() {
            // The appendix entry opens the same file picker as the more-items file entry.
            DriveHitPoint.sendFilePickerClick();
            openFilePicker();
        }
    }

    /**
     * Item菜单管理
     */
    class MenuItemsHelper {

        // 最低位总是置上，仅有此位时表示没有可用菜单
        private final int flagDisabled = 1;
        /**
         * Menu flags, one bit each from 2 up to 1 << 16. getMenuFlags ORs them with flagDisabled
         * and showMenu adds one menu entry per set bit.
         */
        private final int flagBuzz = 2;
        private final int flagTitleBar = 4;
        private final int flagReply = 8;
        private final int flagCopy = 16;
        private final int flagForward = 32;
        private final int flagRecall = 64;
        private final int flagReaction = 128;
        private final int flagDelete = 256;
        private final int flagAddSticker = 512;
        private final int flagPreviewOff = 1024;
        private final int flagFavorite = 1 << 12;
        private final int flagTranslate = 1 << 13;
        private final int flagMute = 1 << 14;
        private final int flagPin = 1 << 15;
        private final int flagMultiSelect = 1 << 16;
        /**
         * 管理弹出的菜单
         */
        private MessageMenu messageMenu;

        /**
         * Private constructor; the outer view creates the single instance in onInitialized.
         */
        private MenuItemsHelper() {
        }

        void dismissMenu() {
            // Dismisses the most recently shown menu, if any.
            if (messageMenu != null) {
                messageMenu.dismiss();
            }
        }

        /**
         * 展示指定位置消息的菜单
         */
        void showMenu(final int position) {
            // Returns early for non-message items or when only flagDisabled is set. Otherwise it
            // marks the row selected, holds the keyboard space, closes the side menu and adds one
            // entry per flag, then shows the menu at touchY.
            skipKeyboardRestore = false;
            AbsUIItem clickedItem = (AbsUIItem) msgListAdapter.getItem(position);
            boolean isSecure = chat.isSecret();
            if (!(clickedItem instanceof MessageUIItem)) {
                return;
            }

            // 被点击的msg
            final MessageUIItem clickedItemInfo = (MessageUIItem) clickedItem;
            MessageInfo messageInfo = clickedItemInfo.getMessageInfo();
            int flag = getMenuFlags(messageInfo, isSecure);
            if (flag == flagDisabled) {
                return;
            }

            setItemSelected(position, true);
            holdKeyboardSpace();
            hideSideMenu();
            List<MenuUtils.DialogItem> itemInfoList = new ArrayList<>();

            // Add-sticker asks the delegate to add the sticker from that message.
            if ((flag & flagAddSticker) > 0) {
                MenuUtils.DialogItem addStickerItem = menuFactory.createAddStickerItem(messageInfo, new MenuFactory.AddStickerClickListener() {
                    @Override
                    public void onAddSticker(MessageInfo messageInfo) {
                        delegate.addStickerFromMessage(messageInfo.getMessage().getId());
                    }
                });
                addStickerItem.setIcon(R.drawable.ic_svg_message_menu_add_emoji);
                itemInfoList.add(addStickerItem);
            }

            if ((flag & flagBuzz) > 0) {
                itemInfoList.add(buildBuzzItem(messageInfo));
            }

            if ((flag & flagTitleBar) > 0) {
                itemInfoList.add(menuFactory.buildTitleItem(mTitleBar, false));
            }

            if ((flag & flagMute) > 0) {
                itemInfoList.add(buildMuteItem(clickedItemInfo));
            }

            if ((flag & flagReply) > 0) {
                itemInfoList.add(buildReplyItem(clickedItemInfo, position));
            }

            if ((flag & flagCopy) > 0) {
                MenuUtils.DialogItem copyItem = menuFactory.createCopyItem(messageInfo);
                copyItem.setIcon(R.drawable.ic_svg_message_menu_copy);
                itemInfoList.add(copyItem);
            }

            if ((flag & flagForward) > 0) {
                // Forwarding clears keyboard-restore suppression before its own click runs.
                MenuUtils.DialogItem forwardItem = menuFactory.buildForwardItem(messageInfo, new MenuFactory.BeforeItemClickListener() {
                    @Override
                    public void beforeItemClick() {
                        skipKeyboardRestore = false;
                    }
                });
                forwardItem.setIcon(R.drawable.ic_svg_message_menu_forward);
                itemInfoList.add(forwardItem);
            }

            if ((flag & flagFavorite) > 0) {
                MenuUtils.DialogItem favItem = menuFactory.buildSaveItem(messageInfo, new MenuFactory.PutSaveListener() {
                    @Override
                    public void onSave(MessageInfo message) {
                        // Favoriting sends a one-element id list to the delegate.
                        delegate.addToFavorites(Collections.singletonList(message.getMessage().getId()));
                    }
                });
                favItem.setIcon(R.drawable.ic_svg_message_menu_add_favorite);
                itemInfoList.add(favItem);
            }

            if ((flag & flagMultiSelect) > 0) {
                // Multi-select starts from this position, so the pressed message is preselected.
                MenuUtils.DialogItem multiSelectItem = menuFactory.createMultiSelectItem(messageInfo, position, new MenuUtils.DialogItemClickListener() {
                    @Override
                    public void onClick() {
                        MultiSelectHitPoint.Companion.sendEnter();
                        enterMultiSelectMode(position);
                    }
                });
                itemInfoList.add(multiSelectItem);
            }

            if ((flag & flagPin) > 0) {
                MenuUtils.DialogItem pinItem = menuFactory.buildPinItem(messageInfo, new MenuFactory.PinListener() {
                    @Override
                    public void onPin(MessageInfo pinInfo, boolean pinned) {
                        skipKeyboardRestore = false;
                        // Each pin adds one to a stored counter. On the first pin ever (counter
                        // becomes 1), if the side menu is closed it opens 500 ms later.
                        IPinModule.ShowPinDialogParam.Builder builder = ShowPinDialogUtil.buildShowPinDialogParam(activity, pinInfo, chat, secondaryChatter)
                                .setPinActionListener(new IPinModule.IPinActionListener() {
                                    @Override
                                    public void onPinAction(boolean isPin) {
                                        if (isPin) {
                                            int times = UserSP.getInstance().getInt("key_has_add_pin_times", 0);
                                            UserSP sp = UserSP.getInstance();
                                            int newTimes = times + 1;
                                            sp.putInt("key_has_add_pin_times", newTimes);
                                            if (newTimes == 1 && !mMenuDrawerLayout.isMenuOpened()) {
                                                mMenuDrawerLayout.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        openSideMenu();
                                                    }
                                                }, 500L);
                                            }
                                        }
                                    }
                                });
                        LarkModuleManager.getModule(IPinModule.class).showPinDialog(builder.build());
                    }
                });
                itemInfoList.add(pinItem);
            }

            if ((flag & flagTranslate) > 0) {
                // The holder is captured when the menu is built. Its translate icon anchors the
                // translation unless the holder is not a ChatWindowCommonHolder or the item is the
                // last one, in which case no anchor is used.
                RecyclerView.ViewHolder holder = mMessageRV.findViewHolderForAdapterPosition(position);
                MenuUtils.DialogItem translateItem = menuFactory.buildTranslateItem(messageInfo, new MenuFactory.TranslateListener() {
                    @Override
                    public void onTranslate(final MessageInfo translateInfo) {
                        if (holder instanceof ChatWindowCommonHolder && position < msgListAdapter.getItemCount() - 1) {
                            showTranslation(((ChatWindowCommonHolder) holder).translateIcon, translateInfo);
                        } else {
                            translateMessage(translateInfo);
                        }
                    }
                });
                itemInfoList.add(translateItem);
            }

            if ((flag & flagRecall) > 0) {
                MenuUtils.DialogItem recallItem = buildRecallItem(clickedItemInfo, menuFactory);
                recallItem.setIcon(R.drawable.ic_svg_message_menu_recall);
                itemInfoList.add(recallItem);
            }

            if ((flag & flagDelete) > 0) {
                MenuUtils.DialogItem deleteItem = buildDeleteItem(clickedItemInfo, menuFactory);
                deleteItem.setIcon(R.drawable.ic_svg_message_menu_delete);
                itemInfoList.add(deleteItem);
            }

            if ((flag & flagPreviewOff) > 0) {
                MenuUtils.DialogItem urlPreviewItem = menuFactory.createDeleteUrlPreviewItem(messageInfo, new MenuFactory.DeleteMessageUrlPreviewListener() {
                    @Override
                    public void onDeleteUrlPreview(MessageInfo messageInfo) {
                        delegate.hidePreview(messageInfo.getMessage().getId());
                    }
                });
                urlPreviewItem.setIcon(R.drawable.ic_svg_message_menu_preview_off);
                itemInfoList.add(urlPreviewItem);
            }

            MenuUtils.ReactionClickListener menuEmotionClickListener = null;
            if ((flag & flagReaction) > 0) {
                // Reactions are shown only when the reaction flag is set, and each is passed to
                // the delegate as the message id and the tapped index.
                menuEmotionClickListener = menuFactory.createReactionListener(clickedItemInfo, messageInfo, new MenuFactory.ReactionActionListener() {
                    @Override
                    public void onReaction(MessageInfo msg, int pos) {
                        delegate.toggleReaction(msg.getMessage().getId(), pos);
                    }
                });
            }

            if (flag == flagDisabled) {
                return;
            }

            // Dismissal clears the row highlight and menuShowing, then restores the keyboard state
            // held by holdKeyboardSpace.
            messageMenu = new MessageMenu(activity, mMessageRV, itemInfoList, menuEmotionClickListener, touchY);
            messageMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setItemSelected(position, false);/*消息菜单取消,背景恢复*/
                    menuShowing = false;
                    collapseAfterKeyboard();
                }
            });
            messageMenu.show();
            menuShowing = true;
        }

        private void setItemSelected(int position, boolean selected) {
            // Rows off screen have no holder, so nothing changes for them.
            RecyclerView.ViewHolder vh = mMessageRV.findViewHolderForAdapterPosition(position);
            if (vh != null) {
                vh.itemView.setSelected(selected);
            }
        }

        private void collapseAfterKeyboard() {
            // If the keyboard was open before the menu, it is reopened and the holder collapses
            // once it shows; otherwise the holder collapses at once.
            runAfterKeyboardShown(() -> collapseKeyboardHolder());
        }

        private void collapseKeyboardHolder() {
            // Height 0 removes the placeholder space.
            final ViewGroup.LayoutParams params = mKeyboardHolder.getLayoutParams();
            params.height = 0;
            mKeyboardHolder.setLayoutParams(params);
        }

        // 菜单弹出时收起键盘，并用占位保持列表位置
        private void holdKeyboardSpace() {
            // The keyboard height is used only if the soft keyboard was open; otherwise 0. When it
            // was open, the step that hides the keyboard and sets the holder waits in
            // pendingKeyboardHidden for the next close callback; otherwise it runs now.
            skipKeyboardRestore = mFrameContainer.isSoftKeyboardShown();
            int tempHeight = skipKeyboardRestore ? KeyboardUtils.getKeyboardHeight(activity) : 0;
            runAfterKeyboardHidden(() -> {
                ViewGroup.LayoutParams params = mKeyboardHolder.getLayoutParams();
                KeyboardUtils.hideKeyboard((Context) activity);
                params.height = tempHeight;
                mKeyboardHolder.setLayoutParams(params);
            });
        }

        private boolean runAfterKeyboardHidden(Runnable r) {
            // The panel is hidden in both branches. The return value tells whether the runnable
            // was deferred.
            mKeyBoard.hidePanel();

            if (skipKeyboardRestore) {
                pendingKeyboardHidden = r;
                return true;
            } else {
                if (r != null) {
                    r.run();
                }
                pendingKeyboardHidden = null;
                return false;
            }
        }

        private boolean runAfterKeyboardShown(Runnable r) {
            // When deferred, the keyboard is asked to show and the runnable waits for the open
            // callback.
            if (skipKeyboardRestore) {
                pendingKeyboardShown = r;
                KeyboardUtils.showKeyboard(activity);
                return true;
            } else {
                if (r != null) {
                    r.run();
                }
                pendingKeyboardShown = null;
                return false;
            }
        }

        /**
         * 返回支持的菜单
         *
         * @param messageInfo msg
         * @return flag
         */
        private int getMenuFlags(MessageInfo messageInfo, boolean isSecure) {
            // Bit 1 is in every result, so a result equal to flagDisabled means no menu. A plain
            // text message, not recallable, not owned, no other recipients and no pin, gives
            // 1|8|32|128|256|4096|65536 = 70057, plus copy and translate = 78265; a secret chat
            // removes favorite, forward, translate and multi-select, leaving 409.
            Message message = messageInfo.getMessage();
            if (message.getStatus() == Message.Status.DELETED || ChatMessageUtils.isUnsupportedMessage(message)) {
                return flagDisabled;
            }

            // Messages not yet sent offer only delete, plus copy for text.
            if (message.isPreMessage()) {
                return message.getType() == Message.Type.TEXT
                        ? flagDisabled | flagDelete | flagCopy
                        : flagDisabled | flagDelete;
            }

            // With a departed peer, audio gets the title item, other types get forward and
            // multi-select, text adds copy, and all of them get delete and buzz; secret chats drop
            // forward.
            if (isChatterDimission()) {
                int flag;
                if (message.getType() == Message.Type.AUDIO) {
                    flag = flagDisabled | flagTitleBar;
                } else {
                    flag = flagDisabled | flagForward | flagMultiSelect;
                }
                if (message.getType() == Message.Type.TEXT) {
                    flag |= flagCopy;
                }
                flag |= flagDelete | flagBuzz;
                return isSecure ? flag & ~flagForward : flag;
            }

            String userId = accountManager.getUserId();
            int flag;
            // Recall is offered if the message is recallable or the user owns the chat.
            if (!MessageUtils.isRecallable(message) && !ChatUtils.isOwner(chat, userId)) {
                flag = flagDisabled;
            } else {
                flag = flagDisabled | flagRecall;
            }
            if (ChatMessageUtils.hasOtherRecipients(message, chat, chatChatter)) {
                flag |= flagBuzz;
            }
            if (canAddSticker(messageInfo)) {
                flag |= flagAddSticker;
            }
            if (MessageInfoUtils.hasSingleUrlPreview(message)) {
                flag |= flagPreviewOff;
            }
            flag |= flagReply | flagForward | flagReaction | flagDelete | flagMultiSelect | flagFavorite;

            int result = flagDisabled;
            // Types not listed stay at flagDisabled, so they show no menu unless pinning is
            // allowed, which gives a pin-only menu.
            switch (message.getType()) {
                case TEXT:
                    result = flag | flagCopy | flagTranslate;
                    break;
                case AUDIO:
                    result = (flag | flagTitleBar) & ~flagForward;
                    break;
                case FILE:
                    result = flag & ~flagBuzz;
                    break;
                case SHARE_GROUP_CHAT:
                    result = flag & ~flagBuzz & ~flagFavorite;
                    break;
                case MERGE_FORWARD:
                case IMAGE:
                case STICKER:
                    result = flag;
                    break;
                case POST:
                    result = flag | flagCopy | flagTranslate;
                    break;
                case MEDIA:
                    result = flag | flagMute;
                    break;
                case CARD: {
                    // Vote, text and video-chat cards lose favorite and forward; other card types
                    // keep every flag.
                    CardContent.Type type = ((CardContent) message.getMessageContent()).getType();
                    if (type != CardContent.Type.VOTE && type != CardContent.Type.TEXT
                            && type != CardContent.Type.VCHAT) {
                        result = flag;
                        break;
                    }
                    result = flag & ~flagFavorite & ~flagForward;
                    break;
                }
                case SHARE_CALENDAR_EVENT:
                    // Calendar events lose favorite, reply and buzz, and also forward when the
                    // tenant id is zero.
                    result = flag & ~flagFavorite & ~flagReply & ~flagBuzz;
                    if (LarkModuleManager.getModule(ILoginModule.class).getAccountManager().isTenantIdZero()) {
                        result &= ~flagForward;
                    }
                    break;
                default:
                    break;
            }

            // Secret chats remove favorite, forward, translate and multi-select from any type.
            if (isSecure) {
                result = result & ~flagFavorite & ~flagForward & ~flagTranslate & ~flagMultiSelect;
            }
            return LarkModuleManager.getModule(IPinModule.class).canPinMessage(chat, messageInfo.getMessage())
                    ? result | flagPin : result;
        }

        private boolean canAddSticker(MessageInfo messageInfo) {
            // Only stickers not yet added can be added.
            if (messageInfo.getMessage().getType() == Message.Type.STICKER) {
                StickerContent stickerContent = (StickerContent) messageInfo.getMessage().getMessageContent();
                return !stickerContent.isAdded();
            }
            return false;
        }
    }

    /**
     * Navigation and external screens used by this view. onInitialized calls bind with this view
     * first, and the other methods are called from user actions and menu items.
     */
    public interface ViewDependency {
        void finish();

        void openCreateGroup(Activity activity, Chat chat, ArrayList<String> selectedPaths, String selectedParam);

        void openChatSetting(Chat chat);

        void startP2pVideoChat(Chat chat, Chatter chatter, String chatId, boolean isSecret);

        void openGroupBuzz(Chat chat, MessageInfo messageInfo);

        void mergeForwardMessages(Chat chat, ArrayList<String> messageIds);

        void backToCreateGroup(Chat chat, ArrayList<String> selectedPaths, String selectedParam, int[] animation);

        void startVoiceCall(Chatter chatter);

        void openChatterProfile(Chatter chatter, Chat chat);

        void openP2pBuzz(Chatter chatter, MessageInfo messageInfo);

        void startVideoCall(Chatter chatter, String chatId, boolean isSecret);

        void bind(ChatWindowView view);

        void openAtPicker(String chatId);

        void openGroupSetting(String chatId, int fabState);

        void startGroupVideoChat(String chatId, boolean isCrossTenant);

        void sendRedPacket(String chatId, boolean isGroup, int userCount);

        void showReactionDetail(List<ReactionInfo> infos, String messageId);

        void pickLocation();

        void openChatAnnouncement(Chat chat);

        void startChatterCall(Chatter chatter, String chatId, boolean isSecret);

        void openChatById(String chatId);

        void showRedPacketSendFailed();

        void createChatEvent(String chatId);

        void openChatHistory(String chatId);
    }
}
