/*
 * Drives the personal page of the app: onViewCreated has the dependency bind the annotated views,
 * then styles the status row and wires click handlers. Those handlers route navigation to the
 * ViewDependency and profile, upgrade and refresh actions to the Delegate. The presenter side then
 * pushes data through the IView methods: profile details, name, avatar, status text, device count
 * and upgrade tip. A work-status hint popup appears only once showProfile has delivered a work
 * status and showMineTip has set isReadyToShowHint; these can arrive in either order, because each
 * calls tryShowWorkStatusPopup. onDestroyView clears dependency and delegate, so the handlers that
 * null-check them become no-ops afterwards.
 */
package com.ss.android.lark.mine.index;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.bytedance.ee.android.larkui.dialog.LKUIDialogBuilder;
import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;
import com.ss.android.lark.device.service.IDeviceManager;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILocaleCache;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.service.ProfileResponse;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.workstatus.WorkStatusHitPoint;
import com.ss.android.lark.ui.LarkUIPopupWindow;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.lark.utils.PackageChannelManager;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.UserStatusHelper;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.TouchUtils;
import com.ss.android.util.UIUtils;

public class MineView implements IMineContract.IView {

    private ViewDependency dependency;
    private Context context;

    /**
     * Sizes in dp converted with UIHelper.dp2px where used; statusTextSize and fakeAvatarSize are
     * passed on unconverted, and nameMinTextSize is applied as sp in fitNameTextSize.
     */
    private static int statusTextSize = 14;
    private static int statusIconMarginTop = 2;
    private static int statusTouchPadding = 8;
    private static int fakeAvatarSize = 64;
    private static int updateTipHeight = 16;
    private static float updateTipWidthSmall = 42.5f;
    private static float updateTipWidthLarge = 53.0f;
    private static int nameMaxWidth = 170;
    private static int nameMinTextSize = 16;

    // 初始为 false, showMineTip 调用后置为 true, 之后才会尝试显示提示.
    private boolean isReadyToShowHint = false;
    /**
     * Set by showProfile when a non-null work status arrives; nothing in this class resets it, so
     * it stays true even after the label is hidden.
     */
    private boolean hasWorkStatus = false;
    /**
     * Created on the first showWorkStatusPopup call and reused afterwards.
     */
    LarkUIPopupWindow workStatusPopup;
    /**
     * Pixel offsets computed once when the class loads, applied relative to mWorkStatusTV when the
     * popup is shown.
     */
    private static final int popupOffsetX = -UIHelper.dp2px(5f);
    private static final int popupOffsetY = UIHelper.dp2px(7.5f);

    private IMineContract.IView.Delegate delegate;

    /**
     * Host-side operations: view binding, lifecycle checks (isActive, isAttached) and opening
     * other screens, each given the context captured in onViewCreated.
     */
    interface ViewDependency {

        void bindView(MineView view);

        boolean isActive();

        boolean isAttached();

        void openWallet(Context context);

        void openStatusEditor(Context context, ChatterDescription description);

        void loadAvatar(Context context, String avatarKey, ImageView imageView);

        void openSaveFavorite(Context context);

        void openQRCode(Context context);

        void openProfile(Context context);

        void openSystemSetting(Context context);

        void openFeedbackIcon(Context context);

        void openFeedHelp(Context context);

        void openNameProfile(Context context);
    }

    /**
     * Field initializers run when the object is constructed, so these modules must already be
     * registered with LarkModuleManager by then.
     */
    private IFeatureGatingService featureGatingService = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    private IDeviceManager deviceManager = LarkModuleManager.getModule(IDeviceModule.class).getDeviceManager();
    private IChatterNameService chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
    private ILocaleCache localeCache = LarkModuleManager.getModule(ILanguageModule.class).getLocaleCache();
    private IGuideModule guideModule = LarkModuleManager.getModule(IGuideModule.class);

    @BindView(R.id.avatar)
    SelectableRoundedImageView mAvatarIV;

    @BindView(R.id.name)
    TextView mNameTV;

    @BindView(R.id.tenant_desc)
    TextView mTenantDesc;

    @BindView(R.id.department)
    TextView mDepartmentTV;

    @BindView(R.id.my_profile)
    LinearLayout mProfileRL;

    @BindView(R.id.system_setting)
    LinearLayout mSystemSettingRL;

    @BindView(R.id.feed_help)
    LinearLayout mFeedHelpRL;

    @BindView(R.id.image_version_tip)
    ImageView mNewVersionTipIV;

    @BindView(R.id.about_lark)
    LinearLayout mAboutLarkRL;

    @BindView(R.id.device_info)
    TextView mDeviceInfo;

    @BindView(R.id.status)
    UserStatusLinearLayout mStatus;

    @BindView(R.id.save_favorite_layout)
    View mSaveItem;

    @BindView(R.id.my_qrcode_layout)
    View mQRCodeItem;

    @BindView(R.id.wallet_layout)
    View mWalletItem;

    @BindView(R.id.notify)
    ImageView mNotifyIcon;

    @BindView(R.id.indicator)
    ImageView mIndicator;
    @BindView(R.id.fl_tip_holder)
    FrameLayout mHintTipHolder;
    @BindView(R.id.workday_leave)
    TextView mWorkStatusTV;

    /**
     * Only the dependency is stored here; context and views stay unset until onViewCreated runs.
     */
    public MineView(ViewDependency dependency) {
        this.dependency = dependency;
    }

    @Override
    public void onViewCreated() {
        // bindView must come first, because context is taken from a bound view and setupUi uses
        // the bound views.
        dependency.bindView(this);
        this.context = mProfileRL.getContext();
        this.setupUi();
    }

    private void setupUi() {
        this.setupStatusView();
        this.setupClickListeners();
    }

    private void setupStatusView() {
        mStatus.setTextSize(statusTextSize);
        mStatus.setTextColor(UIHelper.getResources().getColor(R.color.lkui_grey_5));
        mStatus.setIconMarginTop(UIHelper.dp2px(statusIconMarginTop));
        // The row starts with the add icon until showProfile or showUserStatus supplies a status.
        mStatus.showAddIcon(UserStatusHelper.getInstance().getAddIcon());
    }

    private void showWorkStatusPopup() {
        // Returning while the popup is showing keeps repeated tryShowWorkStatusPopup calls from
        // showing it twice.
        if (workStatusPopup != null && workStatusPopup.isShowing()) {
            return;
        }
        if (workStatusPopup == null) {
            // 延迟初始化
            workStatusPopup = new LarkUIPopupWindow(context);
            View root = workStatusPopup.createContentView(R.layout.common_blue_tip_layout, UIHelper.dp2px(270f), -2, new ColorDrawable(0));
            workStatusPopup.getPopupWindow().setAnimationStyle(R.style.PopUpWindowEnterExitAnimation);
            ((TextView) root.findViewById(R.id.text))
                .setText(R.string.Lark_Legacy_WorkStatusHint);
        }
        // If the label was hidden, for example after the delete dialog, the popup is still built
        // but not displayed.
        if (mWorkStatusTV.getVisibility() == View.VISIBLE) {
            workStatusPopup.showAt(mWorkStatusTV, new LarkUIPopupWindow.LayoutGravity(8), popupOffsetX, popupOffsetY);
        }
        // The listener is set again on each call and records the "all_on_leave_status" guide as
        // shown on any dismissal, including one triggered by hideMineTip.
        workStatusPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                guideModule.setGuideShown("all_on_leave_status", true);
            }
        });
    }

    private void dismissWorkStatusPopup() {
        // No-op when the popup was never created or is already closed.
        if (workStatusPopup != null && workStatusPopup.isShowing()) {
            workStatusPopup.getPopupWindow().dismiss();
        }
    }

    private void setupClickListeners() {
        // 配置钱包入口
        boolean hasRedPacket = featureGatingService.isEnabled("hongbao.enable");
        boolean isGooglePlay = PackageChannelManager.isGooglePlayBuild(CommonConstants.getAppContext());
        // The wallet entry is visible only when the "hongbao.enable" flag is on, the tenant id is
        // non-zero and the build is not a Google Play build; its listener is attached regardless
        // of visibility.
        UIUtils.setVisible(this.mWalletItem, hasRedPacket && !accountManager.isTenantIdZero() && !isGooglePlay);
        mWalletItem.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (dependency == null) {
                    return;
                }
                dependency.openWallet(context);
            }
        });

        // 收藏
        mSaveItem.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (dependency == null) {
                    return;
                }
                dependency.openSaveFavorite(context);
            }
        });

        final boolean isQRCodeOpen = featureGatingService.isEnabled("cross.tenant");
        // The QR code entry depends only on the "cross.tenant" feature flag.
        UIUtils.setVisible(mQRCodeItem, isQRCodeOpen);
        mQRCodeItem.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                if (dependency == null) {
                    return;
                }
                dependency.openQRCode(context);
            }
        });

        mProfileRL.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (dependency == null) {
                    return;
                }
                dependency.openProfile(context);
            }
        });

        mSystemSettingRL.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (dependency == null) {
                    return;
                }
                dependency.openSystemSetting(context);
            }
        });

        // Unlike the other rows, this one goes to the delegate rather than to the dependency.
        mAboutLarkRL.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                if (delegate == null) {
                    return;
                }
                delegate.onUpgradeClick();
            }
        });

        mFeedHelpRL.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (dependency == null) {
                    return;
                }
                dependency.openFeedHelp(context);
            }
        });

        // 状态编辑
        mStatus.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null == dependency) {
                    return;
                }
                dependency.openStatusEditor(context, mStatus.getUserStatus());
            }
        });

        // Widens the tap area of the status row by 8dp on top of its laid-out bounds.
        com.ss.android.util.TouchUtils.expandTouchArea(mStatus, UIHelper.dp2px(statusTouchPadding));

        // Avatar taps go to delegate.onProfileClick, whereas the profile row goes to
        // dependency.openProfile.
        mAvatarIV.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                if (delegate == null) {
                    return;
                }
                delegate.onProfileClick();
            }
        });

        // Uses the same zero-tenant condition that also hides the wallet entry.
        if (accountManager.isTenantIdZero()) {
            mFeedHelpRL.setVisibility(View.GONE);
        }

        mWorkStatusTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button has a null handler, so it only closes the dialog; confirm asks
                // the delegate to refresh, hides the label at once without waiting for new profile
                // data, then reports the deletion.
                new LKUIDialogBuilder<>(context).title(R.string.Lark_Legacy_DeleteWorkStatusTitle)
                    .titleGravity(17).cancelable(true).titlePadding(-1, 20, -1, 6)
                    .message(R.string.Lark_Legacy_WorkStatusDeleteTip).messageColor(R.color.lkui_grey_6)
                    .messagePadding(20, 6, 20, 20)
                    .addActionButton(R.id.lkui_dialog_btn_left, R.string.Lark_Legacy_CancelTip, null)
                    .addActionButton(R.id.lkui_dialog_btn_right, R.string.Lark_Legacy_ConfirmInfo, (dialogInterface, i) -> {
                        if (delegate != null) {
                            delegate.onRefreshClick();
                        }
                        // 立即移除
                        mWorkStatusTV.setVisibility(View.GONE);
                        // 统计埋点
                        WorkStatusHitPoint.Companion.reportDeleteOnleaveStatus();
                    }).show();
            }
        });
        TouchUtils.expandTouchArea(mWorkStatusTV, UIHelper.dp2px(3f));

        // Tapping the name and tapping the indicator both open the name profile through one shared
        // listener.
        View.OnClickListener profileClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == dependency) {
                    return;
                }
                dependency.openNameProfile(context);
            }
        };
        mNameTV.setOnClickListener(profileClickListener);
        mIndicator.setOnClickListener(profileClickListener);
    }

    @Override
    public void showErrorToast(int resId) {
        UIToast.showRes(context, resId);
    }

    @Override
    public void showChatterDetail(Chatter profile) {
        // Without an avatar key the current image is left unchanged.
        if (profile == null || TextUtils.isEmpty(profile.getAvatarKey())) {
            return;
        }
        if (dependency != null) {
            dependency.loadAvatar(context, profile.getAvatarKey(), mAvatarIV);
        }
    }

    @Override
    public void showProfile(ProfileResponse response) {
        // Responses arriving while the view is detached are dropped; response itself is read
        // without a null check, so callers must pass one.
        if (dependency == null || !dependency.isAttached()) {
            return;
        }
        if (response.profile != null) {
            // 先显示 organization，为空再显示 department
            final String organization = response.profile.getOrganization();

            final String department = response.profile.getDepartment();

            mDepartmentTV.setText(TextUtils.isEmpty(organization) ? department : organization);
            final ChatterDescription chatterDescription = response.profile.getDescription();
            String description = chatterDescription.description;
            // A status is shown when the text is non-empty or the type is not DEFAULT, so an empty
            // text with a non-default type still shows that type's icon; only empty text plus
            // DEFAULT falls back to the add icon. showUserStatus applies the same rule.
            if (!TextUtils.isEmpty(description) || chatterDescription.type != ChatterDescription.Type.DEFAULT) {
                mStatus.showStatus(description,
                    chatterDescription.type,
                    UserStatusHelper.getInstance().getLittleDrawable(chatterDescription.type));
            } else {
                mStatus.showAddIcon(UserStatusHelper.getInstance().getAddIcon());
            }

            WorkStatus workStatus = response.profile.getWorkStatus();
            if (workStatus == null) {
                mWorkStatusTV.setVisibility(View.GONE);
            } else {
                mWorkStatusTV.setVisibility(View.VISIBLE);
                mWorkStatusTV.setText(workStatus.getDisplayTextWithDuration());
                hasWorkStatus = true;
                // If showMineTip has not run yet, this call does nothing, and the popup waits
                // until it does.
                tryShowWorkStatusPopup();
            }

            // 租户名展示
            String tenantName = response.profile.getTenant();
            if (TextUtils.isEmpty(tenantName)) {
                // INVISIBLE keeps the tenant line's space in the layout, whereas GONE, used for
                // the other rows, would collapse it.
                mTenantDesc.setVisibility(View.INVISIBLE);
            } else {
                mTenantDesc.setVisibility(View.VISIBLE);
                mTenantDesc.setText(tenantName);
            }
        }
    }

    private void tryShowWorkStatusPopup() {
        // canShowPopup returns true, so in practice the gate is hasWorkStatus together with
        // isReadyToShowHint.
        if (canShowPopup() && hasWorkStatus && isReadyToShowHint) {
            showWorkStatusPopup();
        }
    }

    @Override
    public void showChatter(Chatter chatter) {
        final String chatterName = chatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NAME);
        // Sizing happens before setText, so the size is chosen for the new name.
        fitNameTextSize(mNameTV, UIHelper.dp2px(nameMaxWidth), chatterName);
        mNameTV.setText(chatterName);
    }

    /**
     * realWidth is the maximum width minus horizontal padding minus 10px; at density 2 and zero
     * padding, 170dp gives 340 - 10 = 330px. A name measuring 400px at the current size switches
     * to 16sp, otherwise the current size is re-applied in px. Once the size has shrunk, a later
     * shorter name is measured at that smaller size and keeps it. Measuring uses a copy of the
     * paint, so the TextView is unchanged until setTextSize.
     */
    private void fitNameTextSize(TextView textView, int maxWidth, String name) {
        int realWidth = maxWidth - textView.getPaddingLeft() - textView.getPaddingRight() - 10;
        if (realWidth <= 0) {
            return;
        }
        TextPaint p = new TextPaint(textView.getPaint());
        float textSize = p.getTextSize();
        float width = p.measureText(name);
        if (width > realWidth) {
            // nameMinTextSize is in sp and is converted to px here, since COMPLEX_UNIT_PX is applied below.
            // Nothing here shrinks the text further or truncates it.
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, nameMinTextSize,
                textView.getResources().getDisplayMetrics());
            p.setTextSize(textSize);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void showChatterStatus(Chatter chatter) {
        // Unlike updateChatter, this method has no dependency or isActive check; the placeholder
        // bitmap is fakeAvatarSize wide and the image is cached under the chatter id plus ".jpg".
        IImageModule iImageService = LarkModuleManager.getModule(IImageModule.class);
        String imageName = chatter.getId() + ".jpg";
        Bitmap bitmap = FakeAvatarCreator.createFakeAvatarForChatter(context, chatter, fakeAvatarSize);
        iImageService.loadAvatar(context, imageName, bitmap, chatter.getAvatarKey(), mAvatarIV, fakeAvatarSize, fakeAvatarSize);
    }

    @Override
    public void showUserStatus(String statusTitle, ChatterDescription.Type type) {
        // Status updates are ignored unless the host reports it is active.
        if (dependency == null || !dependency.isActive()) {
            return;
        }
        if (!TextUtils.isEmpty(statusTitle) || type != ChatterDescription.Type.DEFAULT) {
            mStatus.showStatus(statusTitle, type, UserStatusHelper.getInstance().getLittleDrawable(type));
        } else {
            mStatus.showAddIcon(UserStatusHelper.getInstance().getAddIcon());
        }
    }

    @Override
    public void updateChatter(Chatter chatter) {
        if (dependency == null || !dependency.isActive()) {
            return;
        }
        // Here the avatar size comes from a dimension resource rather than fakeAvatarSize.
        int avatarSizePx = DeviceUtils.getDimensionPixelSize(context, R.dimen.avatar_width_resize);

        // 刷新头像
        if (mAvatarIV != null) {
            IImageModule iImageService = LarkModuleManager.getModule(IImageModule.class);
            String imageName = chatter.getId() + ".jpg";
            Bitmap bitmap = FakeAvatarCreator.createFakeAvatarForChatter(context, chatter, avatarSizePx);
            iImageService.loadAvatar(context, imageName, bitmap, chatter.getAvatarKey(), mAvatarIV, avatarSizePx, avatarSizePx);
        }
    }

    @Override
    public void hideLoading() {
        // Despite its name, this method fills in the device count and shows the notify icon only
        // when push is disabled.
        if (dependency == null || !dependency.isActive()) {
            Log.e("updateDeviceTips failed: MineFragment don't added to the Activity");
            return;
        }
        // Concatenating with an empty string turns the count into text; passing the int directly
        // to setText would treat it as a string resource id.
        mDeviceInfo.setText("" + deviceManager.getDeviceCount());
        mNotifyIcon.setVisibility(deviceManager.isPushEnabled() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showUpgradeTip(boolean needUpgrade) {

        if (needUpgrade) {
            mNewVersionTipIV.setVisibility(View.VISIBLE);
            // The existing LayoutParams object is edited in place; for languages that are neither
            // compact nor wide, its size from the layout is kept.
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mNewVersionTipIV.getLayoutParams();
            mNewVersionTipIV.setImageResource(R.drawable.update_tip);
            if (localeCache.isCompactLanguage()) {
                lp1.width = (int) UIHelper.dp2px(updateTipWidthSmall);
                lp1.height = UIHelper.dp2px(updateTipHeight);
            } else if (localeCache.isWideLanguage()) {
                lp1.width = (int) UIHelper.dp2px(updateTipWidthLarge);
                lp1.height = UIHelper.dp2px(updateTipHeight);
            }
        } else {
            mNewVersionTipIV.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideUpgradeTip() {
        // Opens the feedback screen through the dependency and does nothing after onDestroyView.
        if (dependency == null) {
            return;
        }
        dependency.openFeedbackIcon(context);
    }

    // 可以显示
    @Override
    public void showMineTip() {
        // The flag is set before the attempt so that tryShowWorkStatusPopup sees it.
        isReadyToShowHint = true;
        tryShowWorkStatusPopup();
    }

    // 不可以显示
    @Override
    public void hideMineTip() {
        // isReadyToShowHint stays true, so a later showProfile carrying a work status can show the
        // popup again.
        dismissWorkStatusPopup();
    }

    @Override
    public void onDestroyView() {
        // After this, routed clicks and guarded updates do nothing, but the bound views are still
        // referenced.
        this.dependency = null;
        this.delegate = null;
    }

    @Override
    public void setDelegate(IMineContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Always returns true, so it never blocks the popup.
     */
    private boolean canShowPopup() {
        return true;
    }
}
