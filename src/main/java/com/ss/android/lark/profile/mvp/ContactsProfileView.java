/*
 * Renders a contact's profile screen as the view half of an MVP pair: it fills header, info rows
 * and action buttons from data it is handed, and forwards every user gesture to the presenter-side
 * Delegate or to the hosting ViewDependency. attachView must run before anything else is shown,
 * because it installs the title bar, the status styling and the click listeners, including the
 * shared start-chat listener that the resigned layouts reuse. Three display paths toggle the same
 * rows and buttons: showProfile for a full internal Profile plus Chatter, and showExternalContact
 * and showFriendRequest, which both go through showProfileData with a flat ProfileCommonViewData.
 * The avatar is loaded twice from one key: a 720-pixel image for the foreground and a 100-pixel
 * thumbnail file that is decoded, blurred and used as the background. The phone-call dialogs and
 * menus set mStartPhoneCallBtn enabled again on each exit they handle.
 */
package com.ss.android.lark.profile.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.appconfig.IAppConfigModule;
import com.ss.android.lark.appconfig.dto.AppConfig;
import com.ss.android.lark.avatarupdate.IAvatarModule;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.IChatterNameService.NameDisplayRule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.chatter.AccessInfo;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chatwindow.view.burn.GsdFastBlur;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.SimpleTarget;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.resource.ResourceImage;
import com.ss.android.lark.image.service.LoadParams;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.profile.service.Profile;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.PhoneUtils;
import com.ss.android.lark.utils.StatusBarUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.UserStatusHelper;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.voip.service.IVoIpCall;
import com.ss.android.lark.voip.service.IVoIpModule;
import com.ss.android.lark.widget.dialog.PhoneAlertDialogWrapper;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.lark.widget.menu.CustomDialogItem;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.lark.widget.photo_picker.PhotoPreview;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.videochat.service.IVideoChatModule;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;
import com.ss.android.util.TouchUtils;
import com.ss.android.util.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no profile data of its own; everything shown is pushed in through the IView methods, and
 * visibility set by one show call stays until another call changes it.
 */
public class ContactsProfileView implements IContactsProfileContract.IView {

    /**
     * The fields below are bound views; initViews and every show method dereference them directly,
     * so they must be bound before attachView is called.
     */
    @BindView(2131496337)
    CommonTitleBar mTitleBar;

    @BindView(2131492985)
    AppBarLayout mAppBarLayout;

    @BindView(2131496386)
    CollapsingToolbarLayout mToolBarLayout;

    @BindView(2131495538)
    FrameLayout mAvatarWrapper;

    /**
     * Foreground avatar; also the tap target for avatar preview and the anchor view handed to
     * PhotoPreview.
     */
    @BindView(2131495542)
    ImageView mOriAvatar;

    /**
     * Receives the blurred copy of the avatar thumbnail produced in loadBlurAvatar.
     */
    @BindView(2131495539)
    ImageView mBlurAvatar;

    @BindView(2131495544)
    TextView mNameTV;

    @BindView(2131495543)
    TextView mTenantNameTV;

    @BindView(2131495545)
    TextView mWorkStatusTV;

    @BindView(2131495014)
    TextView mNicknameTv;

    @BindView(2131495015)
    RelativeLayout mNicknameWrapperLayout;

    @BindView(2131492973)
    TextView mAliasTv;

    @BindView(2131492974)
    RelativeLayout mAliasWrapperLayout;

    @BindView(2131493770)
    TextView mDepartmentName;

    @BindView(2131493771)
    RelativeLayout mDepartmentNameWrapper;

    @BindView(2131495448)
    RelativeLayout mPersonalCityWrapper;

    @BindView(2131495447)
    TextView mPersonalCity;

    @BindView(2131495457)
    RelativeLayout mPersonalProfileWrapper;

    @BindView(2131495456)
    TextView mPersonalProfile;

    @BindView(2131495455)
    RelativeLayout mPersonalLeaderWrapper;

    @BindView(2131495458)
    RelativeLayout mPersonalShareWrapper;

    @BindView(2131495454)
    TextView mPersonalLeader;

    @BindView(2131495451)
    RelativeLayout mPersonalEmailWrapper;

    @BindView(2131495449)
    TextView mPersonalEmail;

    @BindView(2131495450)
    LinearLayout mPersonalEmailProfileWrapper;

    @BindView(2131495453)
    RelativeLayout mFriendRequestReasonWrapper;

    @BindView(2131495452)
    TextView mFriendRequestReasonTV;

    /**
     * A single button reused for every friend-request state; the show*Button methods swap its
     * text, background and click action.
     */
    @BindView(2131493675)
    TextView mFriendRequestBtn;

    @BindView(2131495540)
    LinearLayout mProfileInfosWrapper;

    @BindView(2131496855)
    TextView mUserDemissionTV;

    @BindView(2131496813)
    LinearLayout mUnauthorizedEmptyWrapper;

    @BindView(2131496874)
    LinearLayout mUserProfileWrapper;

    /**
     * The normal chat button and the resigned-user chat button share startChatClickListener, so
     * both end in delegate.onSendMessageClick.
     */
    @BindView(2131496141)
    ImageView mStartChatBtn;

    @BindView(2131496139)
    ImageView mStartChatDemissionBtn;

    @BindView(2131496143)
    ImageView mStartPhoneCallBtn;

    @BindView(2131496146)
    ImageView mStartVideoChatBtn;

    @BindView(2131496144)
    ImageView mStartSecretChatBtn;

    @BindView(2131496142)
    LinearLayout mStartNormalChatWrapper;

    /**
     * Status line with link and phone recognition; its wrapper is hidden at start and revealed
     * only by showDescription.
     */
    @BindView(2131496878)
    UserStatusLinearLayout mUserStatus;

    @BindView(2131496880)
    RelativeLayout mUserStatusWrapper;

    @BindView(2131496240)
    LinearLayout mDepartmentLeaderWrapper;

    /**
     * Host callbacks; cleared in detach, after which startChat, saveAlias, notifyChatter and URL
     * taps in the status line would dereference null.
     */
    private ViewDependency dependency;
    /**
     * Presenter set through setDelegate and cleared in detach; most listeners call it without a
     * null check, so it must be set before the user can tap anything.
     */
    private Delegate delegate;
    private Activity activity;

    /**
     * Measured in dp and converted with UIHelper.dp2px before being applied to the status text
     * width.
     */
    private final int userStatusMaxWidth = 252;
    private final int userStatusTextSize = 14;
    /**
     * Radius passed to GsdFastBlur.blur for the background avatar.
     */
    private final int blurRadius = 50;
    private final int avatarSize = 100;
    /**
     * Created in initListeners, so it stays null until attachView has run; the resigned branches
     * attach it to mStartChatDemissionBtn.
     */
    private View.OnClickListener startChatClickListener;
    /**
     * Compared with ErrorResult.getErrorCode in showPhoneCallError to choose the permission dialog
     * over a plain toast.
     */
    private static int phonePermissionErrorCode = 10000;

    /**
     * Starts false, so the video button stays hidden until setVideoChatEnabled(true) is called
     * before the profile is shown.
     */
    private boolean videoChatEnabled = false;

    private IAccountManager accountManager;

    private IFeatureGatingService featureGatingService;

    private IUrlNavigator urlNavigator;

    IVoIpCall voIpCall;

    IChatterNameService chatterNameService;

    IImageModule imageModule;


    /**
     * Callbacks implemented by the screen that hosts this view, for work that lives outside the
     * presenter.
     */
    public interface ViewDependency {
        void onViewAttached(ContactsProfileView view);

        void onUrlClick(String url);

        void onAliasSave(String alias, String chatterId);

        void onStartChat();

        void onChatterChanged(Chatter chatter);
    }

    /**
     * Only resolves the module services and stores references; no view is touched, so it is safe
     * to construct before the layout is bound.
     */
    public ContactsProfileView(ViewDependency dependency, Activity activity) {
        this.accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        this.featureGatingService = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
        this.urlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();
        this.voIpCall = LarkModuleManager.getModule(IVoIpModule.class).getVoIpCall();
        this.chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
        this.imageModule = LarkModuleManager.getModule(IImageModule.class);
        this.dependency = dependency;
        this.activity = activity;
    }


    /**
     * The host hears of the attachment before styles and listeners are applied, so whatever it
     * does in onViewAttached runs first.
     */
    @Override
    public void attachView() {
        dependency.onViewAttached(this);
        initViews();
    }

    private void initViews() {
        initStyles();
        initListeners();
    }


    private void initStyles() {
        initTitleBar();
        initUserStatus();
    }

    /**
     * The width is set before refreshLayout so the relayout uses it; the wrapper starts hidden so
     * an empty status never shows.
     */
    private void initUserStatus() {
        mUserStatus.setShowArrow(true);
        mUserStatus.setTextMaxWidth(UIHelper.dp2px(userStatusMaxWidth));
        mUserStatus.refreshLayout();
        mUserStatus.setTextSize(userStatusTextSize);
        mUserStatus.setTextColor(UIHelper.getColor(R.color.lkui_grey_5));
        mUserStatusWrapper.setVisibility(View.GONE);
    }

    /**
     * Back and the more action both go to the delegate; the bar is transparent and divider-free so
     * the avatar header shows through, and StatusBarUtil extends that under the status bar.
     */
    private void initTitleBar() {
        mTitleBar.setLeftImageResource(R.drawable.back_arrow_white_shadow);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onBackClick();
            }
        });
        mTitleBar.addAction(new CommonTitleBar.ImageAction(R.drawable.titlebar_more_bg_selector) {
            @Override
            public void performAction(View view) {
                delegate.onMoreClick();
            }
        });
        mTitleBar.setBackgroundColor(UIHelper.getColor(R.color.lkui_transparent));
        mTitleBar.setDividerVisible(false);
        StatusBarUtil.setTransparentForImageView(activity, mTitleBar);
    }


    /**
     * Long-press handlers return true to consume the gesture, so a long press on the alias row
     * does not also fire its click (edit) handler.
     */
    private void initListeners() {
        mNameTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                delegate.onNameClick();
                return true;
            }
        });

        mTenantNameTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                delegate.onTenantClick();
                return true;
            }
        });

        mAliasWrapperLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                delegate.onAliasClick();
                return true;
            }
        });

        mAliasWrapperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onEditAliasClick();
            }
        });


        mDepartmentNameWrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                delegate.onDepartmentClick();
                return true;
            }
        });

        mPersonalLeaderWrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                delegate.onLeaderClick();
                return true;
            }
        });

        mPersonalEmailWrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                delegate.onEmailClick();
                return true;
            }
        });

        // Kept in a field rather than inlined because the resigned chat button needs the same
        // instance later.
        startChatClickListener = new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                delegate.onSendMessageClick();
            }
        };

        mStartChatBtn.setOnClickListener(startChatClickListener);

        mStartSecretChatBtn.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                delegate.onSecretChatClick();
            }
        });

        mStartPhoneCallBtn.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                delegate.onCallClick();
            }
        });

        mStartVideoChatBtn.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                // The round video button passes false; the more menu's VoIP entry passes true to
                // the same delegate method.
                delegate.onVoIpCallSelected(false);
            }
        });

        mPersonalShareWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onShareClick();
            }
        });

        mPersonalLeaderWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onLeaderDetailClick();
            }
        });

        mPersonalProfileWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onProfileLinkClick();
            }
        });

        // URL taps in the status go to the host, not the delegate; returning false from the
        // long-click hook leaves long presses unhandled.
        mUserStatus.setOnURLClickListener(new LinkEmojiTextView.IURLStringClickListener() {
            @Override
            public void onUrlClick(View view, String url) {
                dependency.onUrlClick(url);
            }

            @Override
            public boolean onUrlLongClick(View view, String url) {
                return false;
            }
        });

        mUserStatus.setOnPhoneClickListener(new LinkEmojiTextView.IPhoneStringClickListener() {
            @Override
            public void onPhoneClick(View view, String number) {
                // A tapped phone number first goes through the phone identify dialog, which hands
                // back items that are then shown as a list dialog.
                PhoneUtils.generatePhoneIdentifyDialog(activity, number, new PhoneUtils.IMakeCall() {
                    @Override
                    public void onCall(Context context, List<PhoneUtils.DialogItem> items, String globalDialogTitle) {
                        MenuUtils.createPhoneListDialog(context, items, globalDialogTitle).show();
                    }
                });
            }

            @Override
            public boolean onPhoneLongClick(View view, String number) {
                return false;
            }
        });

        mUserStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onStatusClick();
            }
        });

        // Enlarges the status view's touch target by 8 dp converted to pixels.
        TouchUtils.expandTouchArea(mUserStatus, UIHelper.dp2px(8));
    }


    /**
     * Drops both callback references; bound views and listeners stay in place.
     */
    @Override
    public void detach() {
        delegate = null;
        dependency = null;
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }


    /**
     * Internal-user path. For a resigned profile it shows only the resignation text and the
     * alternate chat button, then returns, leaving every other row as it was. Otherwise the work
     * status, action buttons and each info row are shown or hidden from the profile. Example:
     * viewing your own profile hides secret chat, phone, video and alias, and shows share only
     * when the cross-tenant gate is on.
     */
    @Override
    public void showProfile(Profile profile, Chatter chatter, String nickname, boolean isChatter) {
        if (profile.isResigned()) {
            mUserProfileWrapper.setVisibility(View.GONE);
            mUserDemissionTV.setVisibility(View.VISIBLE);
            mStartChatDemissionBtn.setVisibility(View.VISIBLE);
            mStartChatDemissionBtn.setOnClickListener(startChatClickListener);
            return;
        }

        mUserProfileWrapper.setVisibility(View.VISIBLE);
        mUserDemissionTV.setVisibility(View.GONE);
        mStartChatDemissionBtn.setVisibility(View.GONE);

        // Chatter must be non-null from here on, since its work status, id and alias are read
        // directly.
        showWorkStatus(chatter);
        mStartChatBtn.setVisibility(View.VISIBLE);
        if (isSecretChatAvailable(chatter, profile)) {
            mStartSecretChatBtn.setVisibility(View.VISIBLE);
        } else {
            mStartSecretChatBtn.setVisibility(View.GONE);
        }

        // A null AccessInfo does not block phone or video; only a present one can switch them off.
        AccessInfo accessInfo = profile.getAccessInfo();
        if (!isPhoneCallAvailable(chatter, accessInfo)) {
            mStartPhoneCallBtn.setVisibility(View.GONE);
        } else {
            mStartPhoneCallBtn.setVisibility(View.VISIBLE);
        }
        if (!isVideoChatAvailable(chatter.getId(), accessInfo)) {
            mStartVideoChatBtn.setVisibility(View.GONE);
        } else {
            mStartVideoChatBtn.setVisibility(View.VISIBLE);
        }

        // The profile's description must be non-null, because showDescription reads its type
        // field.
        showDescription(profile.getDescription());
        showAlias(chatter.getAlias(), chatter.getId());
        // Nickname is considered only when the caller marks this as a chatter; otherwise the row
        // is forced hidden.
        if (isChatter) {
            showNickname(nickname);
        } else {
            mNicknameWrapperLayout.setVisibility(View.GONE);
        }
        // 显示部门
        if (profile.hasDepartment()) {
            mDepartmentName.setText(profile.getDepartment());
            mDepartmentNameWrapper.setVisibility(View.VISIBLE);
        } else {
            mDepartmentNameWrapper.setVisibility(View.GONE);
        }
        // 显示邮箱
        if (profile.hasEmail()) {
            mPersonalEmail.setText(profile.getEmail());
            mPersonalEmailWrapper.setVisibility(View.VISIBLE);
        } else {
            mPersonalEmailWrapper.setVisibility(View.GONE);
        }

        // 显示详细资料
        if (profile.hasProfile() && accountManager.isDefaultTenant()) {
            mPersonalProfile.setText(UIHelper.getString(R.string.Lark_Legacy_ProfileDetailMore));
            mPersonalProfileWrapper.setVisibility(View.VISIBLE);
        } else {
            mPersonalProfileWrapper.setVisibility(View.GONE);
        }

        //显示上级
        if (profile.hasLeader()) {
            // The leader's name is composed from the three name forms under the NAME display rule.
            String leaderDisplayName = ChatterNameUtil.buildDisplayName(profile.getLeaderName(),
                    profile.getLeaderEnName(), profile.getLeaderLocalizedName(),
                    null, null, NameDisplayRule.NAME);
            mPersonalLeader.setText(leaderDisplayName);
            // Without a leader URL the name is restyled with ProfileInfoItemDesc in place of its
            // layout style.
            if (TextUtils.isEmpty(profile.getLeaderUrl())) {
                UIUtils.setTextAppearance(mPersonalLeader, R.style.ProfileInfoItemDesc);
            }
            mPersonalLeaderWrapper.setVisibility(View.VISIBLE);
        } else {
            mPersonalLeaderWrapper.setVisibility(View.GONE);
        }

        if ((profile.hasLeader()) && ((profile.getLeaderUrl() == null) || (profile.getLeaderUrl().equals("")))) {
            UIUtils.setTextAppearance(mPersonalLeader, R.style.ProfileInfoItemDesc);
        }

        // 展示分享
        if (isShareable(chatter)) {
            mPersonalShareWrapper.setVisibility(View.VISIBLE);
        } else {
            mPersonalShareWrapper.setVisibility(View.GONE);
        }

        // This path never offers friend-request actions.
        mFriendRequestBtn.setVisibility(View.GONE);
    }


    /**
     * Never true on your own profile. Otherwise both the global flag and the access info must
     * allow it: flag true with null accessInfo gives true; flag true with isVideoCall false gives
     * false.
     */
    private boolean isVideoChatAvailable(String id, AccessInfo accessInfo) {
        if (id.equals(accountManager.getUserId())) {
            return false;
        } else {
            boolean accessInfoEnabled = accessInfo == null || accessInfo.isVideoCall();
            return videoChatEnabled && accessInfoEnabled;
        }
    }

    /**
     * Checks run in order: a disable-all access info wins, then self, then only USER-type chatters
     * qualify.
     */
    private boolean isPhoneCallAvailable(Chatter chatter, AccessInfo accessInfo) {
        if (accessInfo != null && accessInfo.isDisableAll()) {
            return false;
        }
        if (chatter.getId().equals(accountManager.getUserId())) {
            return false;
        }
        return chatter.getType() == Chatter.ChatterType.USER;
    }


    /**
     * Sharing is offered only on your own profile, and only while the cross.tenant feature gate is
     * on.
     */
    private boolean isShareable(Chatter chatter) {
        if (chatter == null) {
            return false;
        }
        String userId = chatter.getId();
        if (!isSelf(userId)) {
            return false;
        }
        // 开启跨租户功能
        return featureGatingService.isEnabled("cross.tenant");
    }

    /**
     * Passes isFriend as true, so for an internal chatter only resignation and the secretchat.main
     * gate decide.
     */
    private boolean isSecretChatAvailable(Chatter chatter, Profile profile) {
        if (chatter == null) {
            return false;
        }
        if (isSelf(chatter.getId())) {
            return false;
        }
        return isSecretChatEnabled(profile.isResigned(), true);
    }

    /**
     * Resigned or non-friend users get false before the feature gate is consulted.
     */
    private boolean isSecretChatEnabled(boolean isResigned, boolean isFriend) {
        if (isResigned) {
            return false;
        }
        if (!isFriend) {
            return false;
        }
        return featureGatingService.isEnabled("secretchat.main");
    }

    /**
     * A non-friend's status is hidden outright; for friends the description must be non-null.
     */
    private void updateUserStatus(ProfileCommonViewData profileCommonViewData) {
        if (profileCommonViewData.isFriend) {
            showDescription(profileCommonViewData.description);
        } else {
            mUserStatusWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden only when the type is DEFAULT and the text is empty; any other type is shown even
     * with empty text, with the small icon chosen for that type. Recognition is switched on before
     * setStatus so it applies to the new text.
     */
    private void showDescription(ChatterDescription chatterDescription) {
        mUserStatus.setNeedToRecognize(true);
        ChatterDescription.Type type = chatterDescription.type;
        if (type == ChatterDescription.Type.DEFAULT && TextUtils.isEmpty(chatterDescription.description)) {
            mUserStatusWrapper.setVisibility(View.GONE);
        } else {
            mUserStatusWrapper.setVisibility(View.VISIBLE);
            mUserStatus.setStatus(chatterDescription.description, type, UserStatusHelper.getInstance().getLittleDrawable(type));
        }
    }

    /**
     * WorkStatus.isInvalid decides visibility; a valid status shows its display text including
     * duration.
     */
    private void showWorkStatus(Chatter chatter) {
        WorkStatus workStatus = chatter.getWorkStatus();
        if (WorkStatus.isInvalid(workStatus)) {
            mWorkStatusTV.setVisibility(View.GONE);
        } else {
            mWorkStatusTV.setVisibility(View.VISIBLE);
            mWorkStatusTV.setText(workStatus.getDisplayTextWithDuration());
        }
    }

    /**
     * Calls equals on the account's id, so a null userId yields false instead of throwing.
     */
    private boolean isSelf(String userId) {
        return accountManager.getUserId().equals(userId);
    }

    /**
     * Null input is ignored. Unlike showProfileData, the avatar tap here goes to the delegate
     * (null-checked) rather than opening a preview directly.
     */
    @Override
    public void setChatter(Chatter viewData) {
        if (viewData == null) {
            return;
        }

        mNameTV.setText(ChatterNameUtil.getDisplayName(viewData, NameDisplayRule.NAME));
        loadAvatar(viewData.getAvatarKey());
        mOriAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onAvatarClick();
                }
            }
        });
    }

    /**
     * Requests a 100 by 100 thumbnail as a File. A null file or empty path stops silently; the
     * file is decoded through execInIO, and only a non-null bitmap is blurred and set, so an
     * undecodable file leaves the previous background.
     */
    private void loadBlurAvatar(String avatarKey) {
        ResourceImage resourceImage = new ResourceImage(avatarKey).width(100).height(100)
                .thumbnail(true);
        ImageLoader.createRequestCreator(activity).load(resourceImage)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource) {
                        if (resource == null || TextUtils.isEmpty(resource.getPath())) {
                            return;
                        }
                        RxScheduledExecutor.execInIO(() -> BitmapFactory.decodeFile(resource.getPath()), (Bitmap resultBitmap) -> {
                            if (resultBitmap != null) {
                                Bitmap newBitmap = GsdFastBlur.blur(resultBitmap, blurRadius);
                                mBlurAvatar.setImageBitmap(newBitmap);
                            }
                        });
                    }
                });
    }


    /**
     * Nothing happens for an empty nickName or null profile. The row is made visible, with
     * nickName as its text, only when the profile's city is non-empty and differs from nickName;
     * this method never hides the row.
     */
    @Override
    public void showCity(String nickName, Profile profile) {
        if (TextUtils.isEmpty(nickName) || profile == null) {
            return;
        }
        String city = profile.getCity();
        if (!TextUtils.isEmpty(city) && !city.equals(nickName)) {
            mPersonalCity.setText(nickName);
            mPersonalCityWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The video button is recomputed after the shared render, even on the resigned early return,
     * using the same rules as internal profiles.
     */
    @Override
    public void showExternalContact(ExternalContactProfileViewData data, boolean enableClickDepartment) {
        showProfileData(data.profileData, enableClickDepartment);
        boolean isVideoEnabled = isVideoChatAvailable(data.profileData.userId, data.profileData.accessInfo);
        mStartVideoChatBtn.setVisibility(isVideoEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * showProfileData runs first, so the chat buttons it reveals are hidden again here. Button
     * state is chosen in order: self hides it, then friend shows accepted, then an applied request
     * shows applied, then canAccept shows accept, else add contact. Example: not self, not friend,
     * isApplied false, canAccept true gives the accept button.
     */
    @Override
    public void showFriendRequest(FriendRequestProfileViewData data, boolean enableClickDepartment) {
        showProfileData(data.profileData, enableClickDepartment);
        mStartNormalChatWrapper.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.requestReason)) {
            mFriendRequestReasonWrapper.setVisibility(View.VISIBLE);
            mFriendRequestReasonTV.setText(data.requestReason);
        } else {
            mFriendRequestReasonWrapper.setVisibility(View.GONE);
        }

        mAliasWrapperLayout.setVisibility(View.GONE);

        boolean isFriend = data.profileData.isFriend;
        mFriendRequestBtn.setVisibility(View.VISIBLE);
        if (isSelf(data.userId)) {
            mFriendRequestBtn.setVisibility(View.GONE);
        } else if (isFriend) {
            showAcceptedButton();
        } else if (data.isApplied) {
            showAppliedButton();
        } else if (data.canAccept) {
            showAcceptButton();
        } else {
            showAddContactButton();
        }
    }

    /**
     * Active state: normal background and a click that asks the delegate to accept.
     */
    private void showAcceptButton() {
        mFriendRequestBtn.setText(UIHelper.getString(R.string.Lark_Legacy_ProfileButtonAccept));
        mFriendRequestBtn.setBackground(UIHelper.getDrawable(R.drawable.contacts_friend_request_btn_bg));
        mFriendRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onAcceptFriendClick();
            }
        });
    }

    /**
     * Shared renderer for external and friend-request profiles. A missing name falls back to a
     * "not obtained" string, and the avatar tap opens a one-image preview directly. For a resigned
     * user it shows the resignation layout and returns. Otherwise rows are shown from the flat
     * data; city, leader and detailed-profile rows are hidden because this data has none of them.
     */
    private void showProfileData(ProfileCommonViewData data, boolean enableClickDepartment) {
        if (!TextUtils.isEmpty(data.name)) {
            mNameTV.setText(data.name);
        } else {
            mNameTV.setText(UIHelper.getString(R.string.Lark_Legacy_MineNotGetMsg));
        }
        loadAvatar(data.avatarKey);
        mOriAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> imageKeys = new ArrayList<>();
                imageKeys.add(data.avatarKey);
                PhotoPreview.show(activity, PhotoItem.fromPaths(imageKeys), 0, mOriAvatar);
            }
        });

        if (!TextUtils.isEmpty(data.tenantName)) {
            mTenantNameTV.setVisibility(View.VISIBLE);
            mTenantNameTV.setText(data.tenantName);
        } else {
            mTenantNameTV.setVisibility(View.GONE);
        }
        // Work status is not part of this data, so the row is hidden for every path through this
        // method.
        mWorkStatusTV.setVisibility(View.GONE);

        if (data.isResigned) {
            mUserProfileWrapper.setVisibility(View.GONE);
            mStartNormalChatWrapper.setVisibility(View.GONE);
            mUserDemissionTV.setVisibility(View.VISIBLE);
            mStartChatDemissionBtn.setVisibility(View.VISIBLE);
            mStartChatDemissionBtn.setOnClickListener(startChatClickListener);
            return;
        }

        mUserProfileWrapper.setVisibility(View.VISIBLE);
        mStartNormalChatWrapper.setVisibility(View.VISIBLE);
        mUserDemissionTV.setVisibility(View.GONE);
        mStartChatDemissionBtn.setVisibility(View.GONE);

        updateUserStatus(data);
        mPersonalCityWrapper.setVisibility(View.GONE);
        mPersonalLeaderWrapper.setVisibility(View.GONE);

        if (isSecretChatEnabled(data.isResigned, data.isFriend)) {
            mStartSecretChatBtn.setVisibility(View.VISIBLE);
        } else {
            mStartSecretChatBtn.setVisibility(View.GONE);
        }

        mPersonalProfileWrapper.setVisibility(View.GONE);
        mFriendRequestBtn.setVisibility(View.GONE);

        // The phone button is only ever made visible here; when access info disables everything it
        // keeps whatever visibility it had.
        boolean isPhoneCallAvailable = true;
        if (data.accessInfo != null && data.accessInfo.isDisableAll()) {
            isPhoneCallAvailable = false;
        }

        if (isPhoneCallAvailable) {
            mStartPhoneCallBtn.setVisibility(View.VISIBLE);
        }

        mStartChatBtn.setVisibility(View.VISIBLE);

        // The department row is shown only when clicking departments is not enabled for this
        // caller.
        if (!TextUtils.isEmpty(data.department) && !enableClickDepartment) {
            mDepartmentNameWrapper.setVisibility(View.VISIBLE);
            mDepartmentName.setText(data.department);
        } else {
            mDepartmentNameWrapper.setVisibility(View.GONE);
        }

        showAlias(data.alias, data.userId);

        if (data.hasNickname) {
            showNickname(data.nickname);
        } else {
            mNicknameWrapperLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.email)) {
            mPersonalEmailWrapper.setVisibility(View.VISIBLE);
            mPersonalEmail.setText(data.email);
        } else {
            mPersonalEmailWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only with the lark.name.v119 gate on and for someone else; an empty alias shows the
     * "Edit alias" prompt instead.
     */
    private void showAlias(String alias, String userId) {
        if (featureGatingService.isEnabled("lark.name.v119") && !isSelf(userId)) {
            mAliasWrapperLayout.setVisibility(View.VISIBLE);
            String text = TextUtils.isEmpty(alias) ? UIHelper.getString(R.string.Lark_Legacy_EditAlias) : alias;
            mAliasTv.setText(text);
        } else {
            mAliasWrapperLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs both the lark.name.v119 gate and a non-empty nickname; either missing hides the row.
     */
    private void showNickname(String nickname) {
        if (featureGatingService.isEnabled("lark.name.v119")) {
            if (!TextUtils.isEmpty(nickname)) {
                mNicknameWrapperLayout.setVisibility(View.VISIBLE);
                mNicknameTv.setText(nickname);
            } else {
                mNicknameWrapperLayout.setVisibility(View.GONE);
            }
        } else {
            mNicknameWrapperLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the profile and info sections and shows the empty state; nothing here reverses it.
     */
    @Override
    public void showUnauthorized() {
        mUserProfileWrapper.setVisibility(View.GONE);
        mProfileInfosWrapper.setVisibility(View.GONE);
        mUnauthorizedEmptyWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Acts as an expand/collapse toggle: a status currently allowed more than one line drops to 1,
     * otherwise it grows to 10, and the text is set again so the new limit applies.
     */
    @Override
    public void showUserStatus(ChatterDescription chatterDescription) {
        if (mUserStatus.getMaxLines() > 1) {
            mUserStatus.setMaxLines(1);
        } else {
            mUserStatus.setMaxLines(10);
        }
        mUserStatus.setStatus(chatterDescription.description, chatterDescription.type, UserStatusHelper.getInstance().getLittleDrawable(chatterDescription.type));
    }

    @Override
    public void updateWorkStatus(Chatter chatter) {
        if (WorkStatus.isInvalid(chatter.getWorkStatus())) {
            mWorkStatusTV.setVisibility(View.GONE);
        } else {
            mWorkStatusTV.setVisibility(View.VISIBLE);
            mWorkStatusTV.setText(chatter.getWorkStatus().getDisplayTextWithDuration());
        }
    }

    /**
     * Both views load from the same key. An empty key skips the foreground load, but the blur
     * request is still made.
     */
    @Override
    public void loadAvatar(String avatarKey) {
        // 显示大头像
        loadImageInto(activity, avatarKey, mOriAvatar);
        // 显示高斯模糊背景
        loadBlurAvatar(avatarKey);
    }


    /**
     * Guards against the name view not being bound yet.
     */
    @Override
    public void showName(Chatter viewData) {
        if (mNameTV == null) {
            return;
        }
        mNameTV.setText(ChatterNameUtil.getDisplayName(viewData, NameDisplayRule.NAME));
    }

    /**
     * Faded background and no click action, marking the request as already sent.
     */
    @Override
    public void showAppliedButton() {
        mFriendRequestBtn.setText(UIHelper.getString(R.string.Lark_Legacy_ProfileButtonApplied));
        mFriendRequestBtn.setBackground(UIHelper.getDrawable(R.drawable.contacts_friend_request_btn_bg_alpha_60));
        mFriendRequestBtn.setOnClickListener(null);
    }

    /**
     * Same inert, faded state as the applied button, with the accepted label.
     */
    @Override
    public void showAcceptedButton() {
        mFriendRequestBtn.setText(UIHelper.getString(R.string.Lark_Legacy_FriendRequestAccepted));
        mFriendRequestBtn.setBackground(UIHelper.getDrawable(R.drawable.contacts_friend_request_btn_bg_alpha_60));
        mFriendRequestBtn.setOnClickListener(null);
    }


    /**
     * Active state: normal background and a click that asks the delegate to add the contact.
     */
    public void showAddContactButton() {
        mFriendRequestBtn.setText(UIHelper.getString(R.string.Lark_Legacy_AddContactNow));
        mFriendRequestBtn.setBackground(UIHelper.getDrawable(R.drawable.contacts_friend_request_btn_bg));
        mFriendRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onAddFriendClick();
            }
        });
    }

    /**
     * Wraps the single key in a list and opens the preview at index 0.
     */
    @Override
    public void previewAvatar(String avatarKey) {
        List<String> imageKeys = new ArrayList<>();
        imageKeys.add(avatarKey);
        PhotoPreview.show(activity, PhotoItem.fromPaths(imageKeys), 0, mOriAvatar);
    }

    /**
     * 展示头像
     */
    @Override
    public void showAvatar(Chatter viewData) {
        // Goes through the avatar module rather than loadImageInto, so the blurred background is
        // not refreshed by this call.
        IAvatarModule avatarModule = LarkModuleManager.getModule(IAvatarModule.class);
        avatarModule.showAvatar(activity, viewData.getAvatarKey(), mOriAvatar);
    }

    /**
     * Only stores the flag; it takes effect on the next showProfile or showExternalContact.
     */
    @Override
    public void setVideoChatEnabled(boolean enabled) {
        videoChatEnabled = enabled;
    }

    @Override
    public void openChat(String chatId) {
        // The performance monitor is started after the chat is requested, tagged as entered from
        // the profile.
        LarkModuleManager.getModule(IChatModule.class).openChat(activity,
                ChatBundle.builder().chatId(chatId).build());
        PerfeEnterChatMonitor.start("key_chatwindow",
                PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);
    }

    @Override
    public void startChat() {
        dependency.onStartChat();
    }

    @Override
    public void saveAlias(String alias, String chatterId) {
        dependency.onAliasSave(alias, chatterId);
    }

    /**
     * Uses the same empty-alias fallback as showAlias but leaves the row's visibility alone.
     */
    @Override
    public void setAliasText(String alias) {
        String text = TextUtils.isEmpty(alias) ? UIHelper.getString(R.string.Lark_Legacy_EditAlias) : alias;
        mAliasTv.setText(text);
    }

    @Override
    public void showToast(String text) {
        UIToast.showToast(activity, text);
    }

    /**
     * When calling is disabled a toast is shown and the dialog still follows. The title fills
     * call_name with the alias-preferring display name; both buttons re-enable the phone button.
     */
    @Override
    public void showPhoneCallConfirm(boolean isDisableCall, Chatter viewData, String phone) {
        if (isDisableCall) {
            UIToast.showToast(activity, UIUtils.getString(activity, R.string.Lark_Legacy_ChatViewNotifyOtherCall));
        }
        showPhoneCallDialog(activity, UIHelper.mustacheFormat(R.string.Lark_Legacy_PhoneCallDialogTitleTemplet,
                "call_name", chatterNameService.getDisplayName(viewData, NameDisplayRule.ALIAS_NAME)), phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mStartPhoneCallBtn.setEnabled(true);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mStartPhoneCallBtn.setEnabled(true);
                    }
                }
        );
    }

    /**
     * The permission error code opens a dedicated dialog; any other error re-enables the phone
     * button at once and toasts the server message, or a generic failure string when that message
     * is empty.
     */
    @Override
    public void showPhoneCallError(Chatter viewData, ErrorResult result) {
        if (result.getErrorCode() == phonePermissionErrorCode) {
            PhoneAlertDialogWrapper.show(activity, viewData, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The first dialog action fetches the app config and opens its
                    // help-about-telephone-permission address; the button is re-enabled whether
                    // the fetch succeeds or fails.
                    IAppConfigModule appConfigModule = LarkModuleManager.getModule(IAppConfigModule.class);

                    appConfigModule.fetchAppConfig(new UIGetDataCallback<>(new IGetDataCallback<AppConfig>() {
                        @Override
                        public void onSuccess(AppConfig appConfig) {
                            mStartPhoneCallBtn.setEnabled(true);
                            PerfeEnterChatMonitor.start("key_doc",
                                    PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);
                            urlNavigator.navigateWithFrom(v.getContext(), appConfig.getAddress("help-about-telephone-permission"), "lark");
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            mStartPhoneCallBtn.setEnabled(true);
                        }
                    }));
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStartPhoneCallBtn.setEnabled(true);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStartPhoneCallBtn.setEnabled(true);
                }
            });
        } else {
            mStartPhoneCallBtn.setEnabled(true);
            String errorMsg = result.getErrorMsg();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = UIHelper.getString(R.string.Lark_Legacy_ProfileDetailGettingPhoneFailed);
            }
            UIToast.showToast(activity, errorMsg);
        }
    }


    /**
     * true routes through the VoIP call service; false goes to the video chat service instead.
     */
    @Override
    public void callVoIp(boolean enableVoIpAll, Chatter viewData) {
        if (enableVoIpAll) {
            voIpCall.startCall(activity, viewData);
        } else {
            LarkModuleManager.getModule(IVideoChatModule.class).getVideoChatService().startCall(viewData, "", 0, false);
        }
    }

    @Override
    public void notifyChatter(Chatter viewData) {
        dependency.onChatterChanged(viewData);
    }

    /**
     * Builds the bottom menu in order: VoIP, phone, then Cancel, which is always present. Example:
     * both flags false leaves only Cancel. Each entry re-enables the phone button before acting.
     */
    @Override
    public void showMoreMenu(boolean isPhoneCallAvailable, boolean isVoIpAvailable) {
        List<MenuUtils.DialogItem> dialogItems = new ArrayList<>();
        CustomDialogItem voip_call = new CustomDialogItem.Builder()
                .setBackgroundColor(R.color.lkui_grey_3)
                .setText(UIUtils.getString(activity, R.string.Lark_Legacy_VoIPCallMessage))
                .setTextColor(R.color.lkui_grey_8)
                .setIcon(R.drawable.ic_svg_call_menu_voip_call)
                .setClickListener(new MenuUtils.DialogItemClickListener() {
                    @Override
                    public void onClick() {
                        mStartPhoneCallBtn.setEnabled(true);
                        delegate.onVoIpCallSelected(true);
                    }
                }).build();

        CustomDialogItem phone_call = new CustomDialogItem.Builder()
                .setBackgroundColor(R.color.lkui_grey_3)
                .setText(UIUtils.getString(activity, R.string.Lark_Legacy_StartPhoneCall))
                .setTextColor(R.color.lkui_grey_8)
                .setIcon(R.drawable.ic_svg_call_menu_phone_call)
                .setClickListener(new MenuUtils.DialogItemClickListener() {
                    @Override
                    public void onClick() {
                        mStartPhoneCallBtn.setEnabled(true);
                        delegate.onPhoneClick();
                    }
                }).build();

        MenuUtils.DialogItem cancelItem = new MenuUtils.DialogItem(1, UIUtils.getString(activity, R.string.Lark_Legacy_Cancel), new MenuUtils.DialogItemClickListener() {
            @Override
            public void onClick() {
                mStartPhoneCallBtn.setEnabled(true);
            }
        });
        cancelItem.setTextColor(R.color.lkui_grey_8).setBackgroundColor(R.color.lkui_grey_3);

        if (isVoIpAvailable) {
            dialogItems.add(voip_call);
        }
        if (isPhoneCallAvailable) {
            dialogItems.add(phone_call);
        }
        dialogItems.add(cancelItem);
        MenuUtils.showListFromBottom(activity, dialogItems);
    }

    @Override
    public void setTitle(String title) {
        mTitleBar.setTitle(title);
    }

    /**
     * Lays the status line out again (its width and lines depend on the screen).
     */
    @Override
    public void refreshView() {
        mUserStatus.refreshLayout();
    }

    /**
     * The title bar shows the chatter's star as its selected state.
     */
    @Override
    public void setStar(boolean isStar, Chatter chatter) {
        mTitleBar.setSelected(isStar);
    }

    /**
     * Opens the avatar screen with the user's own avatar, where a new one is picked and uploaded.
     */
    @Override
    public void changeAvatar(Chatter chatter) {
        EasyRouter.build("/avatar")
                .withString("avatar_key", chatter.getAvatarKey())
                .open(activity);
    }

    /**
     * The more menu: edit the alias (someone else's profile only), share, cancel.
     */
    @Override
    public void showMoreActions(Chatter chatter) {
        List<MenuUtils.DialogItem> dialogItems = new ArrayList<>();
        if (!isSelf(chatter.getId())) {
            dialogItems.add(new MenuUtils.DialogItem(0, UIHelper.getString(R.string.Lark_Legacy_EditAlias), new MenuUtils.DialogItemClickListener() {
                @Override
                public void onClick() {
                    if (delegate != null) {
                        delegate.onEditAliasClick();
                    }
                }
            }));
        }
        dialogItems.add(new MenuUtils.DialogItem(1, UIHelper.getString(R.string.Lark_Legacy_Share), new MenuUtils.DialogItemClickListener() {
            @Override
            public void onClick() {
                if (delegate != null) {
                    delegate.onShareClick();
                }
            }
        }));
        dialogItems.add(new MenuUtils.DialogItem(2, UIHelper.getString(R.string.Lark_Legacy_Cancel), new MenuUtils.DialogItemClickListener() {
            @Override
            public void onClick() {
            }
        }));
        MenuUtils.showListFromBottom(activity, dialogItems);
    }

    @Override
    public void showSecretChatConfirm(Chatter viewData) {
        // The title is empty and the message names the chatter; only the confirm button has a
        // listener, which asks the delegate to create the secret chat.
        DialogUtils.generateWhiteNormalDialog(activity, "",
                UIHelper.mustacheFormat(R.string.Lark_Legacy_SecretCreateConfirmNotice, "name",
                        chatterNameService.getDisplayName(viewData, NameDisplayRule.NAME)),
                UIHelper.getString(R.string.Lark_Legacy_ConfirmTip),
                UIHelper.getString(R.string.Lark_Legacy_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delegate.onCreateSecretChat();
                    }
                },
                null).setTextGravity(1)
                .show();
    }


    /**
     * Builds a non-cancelable two-button dialog with the number as content. Confirm runs its
     * listener, dismisses, then opens the phone identify list for the number; the dim level is set
     * only when the dialog has a window.
     */
    private static CommonDialog showPhoneCallDialog(final Activity activity,
                                                    final String title,
                                                    final String phoneNumber,
                                                    final View.OnClickListener cancelListener,
                                                    final View.OnClickListener confirmListener) {
        final CommonDialog md = new CommonDialog(activity);

        // Both labels come from the utils module's resources, not this module's R.
        String cancelString = activity.getResources().getString(com.ss.android.lark.utils.R.string.Lark_Legacy_Cancel);
        String sureString = activity.getResources().getString(com.ss.android.lark.utils.R.string.Lark_Legacy_LarkCall);

        md.setDialogTitle(title)
                .setContentText(phoneNumber)
                .setNegativeButton(cancelString, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cancelListener != null) {
                            cancelListener.onClick(view);
                        }
                    }
                })
                .setPositiveButton(sureString, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (confirmListener != null) {
                            confirmListener.onClick(view);
                        }
                        md.dismiss();
                        PhoneUtils.generatePhoneIdentifyDialog(activity, phoneNumber, new PhoneUtils.IMakeCall() {
                            @Override
                            public void onCall(Context context, List<PhoneUtils.DialogItem> items, String globalDialogTitle) {
                                MenuUtils.createPhoneListDialog(context, items, globalDialogTitle).show();
                            }
                        });

                    }
                })
                .setCancelable(false);

        md.setTextGravity(1);
        md.setMessageTextSize(14);
        md.setMessageColor(UIHelper.getColor(com.ss.android.lark.module.R.color.lkui_grey_6));

        if (md.getWindow() != null) {
            md.getWindow().setDimAmount(0.3f);
        }
        md.show();
        return md;
    }

    /**
     * Input for showExternalContact; only the shared profile data is needed.
     */
    public static class ExternalContactProfileViewData {
        public ProfileCommonViewData profileData;
    }

    /**
     * Input for showFriendRequest; userId drives the self check, while isApplied and canAccept
     * pick the button state.
     */
    public static class FriendRequestProfileViewData {
        public String userId;
        public ProfileCommonViewData profileData;
        public boolean isApplied;
        public boolean canAccept;
        public String requestReason;
    }

    /**
     * Flat profile data shared by the external and friend-request paths; description must be
     * non-null when isFriend is true.
     */
    public static class ProfileCommonViewData {
        public boolean hasNickname;
        public boolean isResigned;
        public String name;
        public String alias;
        public String avatarKey;
        public String nickname;
        public String tenantName;
        public String department;
        public String email;
        public String userId;
        public boolean isFriend;
        public AccessInfo accessInfo;
        public ChatterDescription description;
    }


    /**
     * An empty key returns without touching the view, so it keeps its current image. Otherwise a
     * 720 by 720 image is requested, cached on disk under the avatar key, center-cropped with a
     * cross-fade, and the same placeholder serves while loading and on error.
     */
    public void loadImageInto(Context context, String avatarKey, ImageView ivAvatar) {
        if (TextUtils.isEmpty(avatarKey)) {
            return;
        }

        Image image = new Image();
        image.setWidth(720);
        image.setHeight(720);
        image.setKey(avatarKey);
        Drawable holder = UIUtils.getDrawable(context, R.drawable.chat_window_image_item_holder);
        imageModule.loadImage(context, ivAvatar, image, new LoadParams()
                .setWidth(720)
                .setHeight(720)
                .setCacheKey(avatarKey)
                .setPlaceholder(holder)
                .setErrorDrawable(holder)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCrossFade(true)
                .setBizTag("image")
                .setDiskCache(true));
    }
}
