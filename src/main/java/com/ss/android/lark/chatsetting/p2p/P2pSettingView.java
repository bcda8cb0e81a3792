/*
 * Drives the settings screen of a one-to-one chat: it fills a profile header, option switches, a
 * create-group entry and a secret-chat close button from a chatter, a chat and a profile, and
 * sends user actions on to a presenter-side delegate or a host dependency. The host calls create()
 * first, which attaches the view and wires click listeners, and setDelegate must run before any
 * rendering or user input, because nearly every path dereferences the delegate without a null
 * check. renderData then draws the whole screen from the current data. The setXChecked methods
 * sync switch states afterwards, and they are also where most switch listeners first get attached.
 */
package com.ss.android.lark.chatsetting.p2p;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.R2;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.service.Profile;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.lark.widget.switch_button.SwitchButton;
import com.ss.android.util.DeviceUtils;

public class P2pSettingView implements IP2pSetting.IView {
    /**
     * Computed once when the class loads, from the application context, and used as both width and
     * height for the avatar placeholder and the loaded image.
     */
    private static final int avatarSize = DeviceUtils.getDimensionPixelSize(CommonConstants.getAppContext(), R.dimen.avatar_width_resize);

    private ViewDependency dependency;
    private IP2pSetting.IView.Delegate delegate;
    private Activity activity;
    /**
     * Looked up once per instance and used to tell whether the other chatter is the signed-in
     * user, which hides some options.
     */
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    IChatterNameService chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
    @BindView(R2.id.user_profile_wrapper)
    LinearLayout userProfileWrapper;
    @BindView(R2.id.user_bot_tag_iv)
    ImageView userBotTagIV;
    @BindView(R2.id.user_department_tv)
    TextView userDepartmentTV;
    @BindView(R2.id.user_email_tv)
    TextView userEmailTV;
    @BindView(R2.id.user_profile_avatar)
    LKUIRoundedImageView userProfileAvatar;
    @BindView(R2.id.user_name_tv)
    TextView userNameTV;
    @BindView(R2.id.right_arrow_iv)
    ImageView rightArrowIV;
    @BindView(R2.id.p2p_chat_setting_option_wrapper)
    LinearLayout p2pChatSettingOptionWrapper;
    @BindView(R2.id.sw_notify)
    SwitchButton switchButton;
    @BindView(R2.id.sw_top)
    SwitchButton shortcutSwitchButton;
    @BindView(R2.id.create_group_wrapper)
    LinearLayout createGroupWrapper;
    @BindView(R2.id.create_group_label)
    TextView createGroupLabel;
    @BindView(R2.id.p2p_chat_setting_shortcut)
    RelativeLayout p2pChatSettingShortcut;
    @BindView(R2.id.close_secret_chat_btn)
    TextView closeSecretChatBtn;
    @BindView(R2.id.sw_moveToBox)
    SwitchButton mMoveToBoxSwitchButton;
    @BindView(R2.id.tv_msg_notify)
    TextView mMsgNotifyTV;
    @BindView(R2.id.rl_chat_box)
    RelativeLayout mChatBoxLayout;
    @BindView(R2.id.rl_auto_translate)
    RelativeLayout mAutoTranslateLayout;
    @BindView(R2.id.chat_box_setting_divide)
    View mBoxSettingDivide;
    @BindView(R2.id.sw_auto_translate)
    SwitchButton mAutoTranslateSwitch;
    @BindView(R2.id.title_bar)
    View mTitleBar;

    /**
     * These three listeners are only built in bindListeners and only attached inside the matching
     * setXChecked method, so the notify, top and box switches report nothing until the presenter
     * has pushed an initial state.
     */
    private CompoundButton.OnCheckedChangeListener switchCheckedListener;
    private CompoundButton.OnCheckedChangeListener shortcutCheckedListener;
    private CompoundButton.OnCheckedChangeListener moveToBoxCheckedListener;
    /**
     * Unlike the others, this listener exists from construction and is attached in bindListeners,
     * so the auto-translate switch reports toggles right after create().
     */
    private CompoundButton.OnCheckedChangeListener autoTranslateCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            delegate.onAutoTranslateToggled(isChecked);
        }
    };


    public P2pSettingView(ViewDependency dependency, Activity activity) {
        this.dependency = dependency;
        this.activity = activity;
    }

    @Override
    public void create() {
        // attachView runs before bindListeners, which dereferences the bound widgets, so whatever
        // the host does on attach must leave them set up by then.
        if (dependency != null) {
            dependency.attachView(this);
        }
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        userProfileWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.onProfileClick();
            }
        });

        createGroupWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onCreateGroupClick();
            }
        });

        // Toggling the notify switch is reported as a notify change.
        switchCheckedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                delegate.onNotifyToggled(isChecked);
            }
        };

        // The switch bound to sw_top reports through onMuteToggled, and the sw_moveToBox switch
        // below reports through onTopToggled; the delegate receives them under those names.
        shortcutCheckedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                delegate.onMuteToggled(isChecked);
            }
        };

        closeSecretChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisbandDialog();
            }
        });

        moveToBoxCheckedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                delegate.onTopToggled(isChecked);
            }
        };

        mAutoTranslateSwitch.setOnCheckedChangeListener(autoTranslateCheckedListener);
    }

    private void showDisbandDialog() {
        // Confirming calls delegate.onLeaveChat; the negative button's listener does nothing, so
        // cancel just dismisses the dialog.
        DialogUtils.generateWhiteNormalDialog(activity,
                UIHelper.getString(R.string.Lark_Legacy_EndDialogTitle),
                UIHelper.getString(R.string.Lark_Legacy_SecretChatDisbandNow),
                UIHelper.getString(R.string.Lark_Legacy_ConfirmTip),
                UIHelper.getString(R.string.Lark_Legacy_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delegate.onLeaveChat();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setButtonStyle(1).show();
    }

    @Override
    public void renderData(Chatter chatter, Chat chat, Profile profile) {
        // Only BOT and USER change the header and the chat-box row; any other chatter type skips
        // both branches and goes straight to the shared updates below.
        switch (chatter.getType()) {
            case BOT:
                String description = null;
                if (chatter != null && chatter.getDescription() != null)
                    description = chatter.getDescription().description;
                showBotProfile(chatter.showBotTag(), description);
                updateChatBoxVisibility(true);
                break;
            case USER:
                // For users, profile must be non-null here, while bots ignore it.
                setDepartmentAndEmail(profile.getDepartment(), profile.getEmail());
                updateChatBoxVisibility(false);
                break;
        }

        // These run for every chatter type and each sets its own section, so their order does not
        // matter.
        bindProfileHeader(chat, chatter);
        updateOptionWrapper(chat, chatter);
        updateCreateGroupVisibility(chatter);
        updateSecretChatUi(chat);
        updateAutoTranslate(chat);
    }

    private void updateAutoTranslate(Chat chat) {
        // The row is hidden when the delegate reports translation as unavailable, but the switch
        // is still set from the chat, so its state is right if the row appears later.
        boolean result = delegate.isTranslateEnabled();
        mAutoTranslateLayout.setVisibility(result ? View.VISIBLE : View.GONE);
        mAutoTranslateSwitch.setChecked(chat.isAutoTranslate());
    }

    @Override
    public void updateChatter(Chatter chatter) {
        userNameTV.setText(ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NAME));
    }


    private void updateChatBoxVisibility(boolean isBot) {
        // The chat-box row shows only when group creation is allowed and the chatter is a bot; for
        // example, a user chatter with creation allowed still hides it.
        if (!delegate.isGroupCreatable()) {
            mChatBoxLayout.setVisibility(View.GONE);
            mBoxSettingDivide.setVisibility(View.GONE);
            return;
        }
        if (isBot) {
            mChatBoxLayout.setVisibility(View.VISIBLE);
            mBoxSettingDivide.setVisibility(View.VISIBLE);
        } else {
            mChatBoxLayout.setVisibility(View.GONE);
            mBoxSettingDivide.setVisibility(View.GONE);
        }

    }

    private void updateSecretChatUi(Chat chat) {
        // Only secret chats change anything here; for other chats the label and close button keep
        // whatever state they already had.
        if (chat == null) {
            return;
        }
        if (chat.isSecret()) {
            createGroupLabel.setText(UIHelper.getString(R.string.Lark_Legacy_CreateGroup));
            closeSecretChatBtn.setVisibility(View.VISIBLE);
        }
    }

    private void updateOptionWrapper(Chat chat, Chatter chatter) {
        // Options are hidden in a chat with oneself (a USER whose id is the current user) or with
        // a bot whose chat is not muteable; a bot chat that is muteable, or a chat with another
        // user, shows them.
        Boolean shouldHide = (chatter.getType().equals(Chatter.ChatterType.USER) && accountManager.isCurrentUser(chatter.getId()))
                || (chatter.getType().equals(Chatter.ChatterType.BOT) && !chat.isMuteable());
        p2pChatSettingOptionWrapper.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
    }

    private void updateCreateGroupVisibility(Chatter chatter) {
        // Create-group shows only for a USER who is not the current user, so bots and chats with
        // oneself hide it.
        Boolean shouldHide = !(chatter.getType().equals(Chatter.ChatterType.USER) && !accountManager.isCurrentUser(chatter.getId()));
        createGroupWrapper.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
    }

    private void showBotProfile(boolean isBotTag, String description) {
        userBotTagIV.setVisibility(isBotTag ? View.VISIBLE : View.GONE);
        userEmailTV.setVisibility(View.GONE);
        userDepartmentTV.setText(description);
        rightArrowIV.setVisibility(View.GONE);
        // Bot headers drop the arrow, click handling and background, so the profile click wired in
        // bindListeners no longer fires for them.
        userProfileWrapper.setClickable(false);
        userProfileWrapper.setBackgroundResource(0);
    }

    private void setDepartmentAndEmail(String department, String email) {
        userDepartmentTV.setText(department);
        userEmailTV.setText(email);
    }

    private void bindProfileHeader(Chat chat, Chatter chatter) {
        // This uses the service instance fetched at construction, while updateChatter formats the
        // same alias rule through ChatterNameUtil.
        userNameTV.setText(chatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NAME));
        if (chat.isSecret()) {
            userProfileAvatar.getBadgeDrawable()
                    .setIcon(UIHelper.getDrawable(R.drawable.icon_secret_mark))
                    .show();
        }
        IImageModule iImageModule = LarkModuleManager.getModule(IImageModule.class);
        // The placeholder is keyed by chatter id, e.g. id "42" gives "42.jpg", so each chatter
        // gets its own generated bitmap while the real avatar key loads.
        String fakeChatterAvatarKey = chatter.getId() + ".jpg";
        Bitmap fakePic = FakeAvatarCreator.createFakeAvatarForChatter(activity, chatter, avatarSize);
        iImageModule.loadAvatar(activity, fakeChatterAvatarKey, fakePic, chatter.getAvatarKey(), userProfileAvatar, avatarSize, avatarSize);
    }

    @Override
    public void setNotifyChecked(boolean isNotify) {
        // The listener is detached around the change so that a state pushed by the presenter is
        // not reported back to the delegate as a user toggle.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setCheckedImmediately(isNotify);
        switchButton.setOnCheckedChangeListener(switchCheckedListener);
    }

    @Override
    public void setTopChecked(boolean isTopping) {
        shortcutSwitchButton.setOnCheckedChangeListener(null);
        shortcutSwitchButton.setCheckedImmediately(isTopping);
        shortcutSwitchButton.setOnCheckedChangeListener(shortcutCheckedListener);
    }

    @Override
    public void showTip(int tipResId) {
        UIToast.showRes(activity, tipResId);
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            UIToast.show(activity, message);
        }
    }

    @Override
    public void navigateToCreateGroup() {
        // Create-group navigation is handed to the host as a close request; nothing here opens a
        // new screen.
        dependency.onCloseRequested();
    }

    @Override
    public void setMuteChecked(boolean isMuteable) {
        // Same detach, set, reattach pattern as setNotifyChecked, for the box switch.
        mMoveToBoxSwitchButton.setOnCheckedChangeListener(null);
        mMoveToBoxSwitchButton.setCheckedImmediately(isMuteable);
        mMoveToBoxSwitchButton.setOnCheckedChangeListener(moveToBoxCheckedListener);
        // While the box switch is on, notifications are forced off: the delegate is told first,
        // then the notify switch is unchecked and disabled; turning it off only re-enables the
        // notify controls and leaves their checked state alone.
        mMsgNotifyTV.setEnabled(!isMuteable);
        if (isMuteable) {
            delegate.onNotifyToggled(false);
            switchButton.setChecked(false);
        }
        switchButton.setEnabled(!isMuteable);
    }

    @Override
    public void updateChat(Chat oldChat, Chat newChat) {
        // Only auto-translate is synced on a chat change; oldChat is not read.
        setAutoTranslateChecked(newChat.isAutoTranslate());
    }

    @Override
    public void setAutoTranslateChecked(boolean isCheck) {
        // Detaching avoids echoing this programmatic update to the delegate through
        // onAutoTranslateToggled.
        mAutoTranslateSwitch.setOnCheckedChangeListener(null);
        mAutoTranslateSwitch.setChecked(isCheck);
        mAutoTranslateSwitch.setOnCheckedChangeListener(autoTranslateCheckedListener);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setDelegate(IP2pSetting.IView.Delegate delegate) {
        // Stored without checks, and nearly every listener and render path calls it, so it must be
        // set before renderData or any user input.
        this.delegate = delegate;
    }

    private void initViews() {
    }

    /**
     * Host-side hooks: the profile click, attaching this view during create, and closing the
     * screen.
     */
    public interface ViewDependency {
        void onProfileClick();

        /**
         * Called at the very start of create(), before listeners are wired.
         */
        void attachView(P2pSettingView view);

        /**
         * Also used as the create-group action through navigateToCreateGroup.
         */
        void onCloseRequested();
    }
}
