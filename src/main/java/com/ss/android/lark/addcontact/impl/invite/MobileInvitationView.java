/*
 * Drives the phone-invitation screen. It looks up the fragment's views, shows the invite form, and
 * passes the area code plus the typed number to the delegate when the invite button is pressed.
 * The presenter side then calls showRegisteredUser, showInviteSuccess, showToast, setAreaNum or
 * refreshAreaInfo to change what the screen shows. The registered-user state hides the invite
 * button and the success state relabels it, and the text watcher uses exactly those changes to
 * detect them and restore the form once the number is edited. initView must run before most other
 * methods, since they read the view fields that findViews fills.
 */
package com.ss.android.lark.addcontact.impl.invite;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.ss.android.lark.addcontact.UserBrief;
import com.ss.android.lark.addcontact.impl.R;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.SimpleTextWatcher;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.KeyboardDetectorFrameLayout;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.KeyboardUtils;

public class MobileInvitationView implements IMobileInvitationContract.IView {
    /**
     * Receives the submitted number. It is set through setDelegate and used without a null check
     * in submitInvite, so it must be set before the user can press invite.
     */
    private Delegate mDelegate;

    /**
     * Number to prefill, taken from the constructor; null or empty leaves the input blank.
     */
    private final String initialNumber;
    private final ViewDependency dependency;
    private final Activity activity;
    private View fragmentView;
    /**
     * Handler for taps on the area code view, set through setAreaNumClickListener; while it is
     * null those taps do nothing.
     */
    private View.OnClickListener confirmClickListener;
    /**
     * 国家和地区号
     */
    private TextView areaNumView;
    /**
     * 手机号输入框
     */
    private EditText mobileNumInput;

    /**
     * 确认邀请
     */
    private TextView confirmInviteButton;
    /**
     * 提示文案
     */
    private TextView tipText;
    private ImageView tipImage;

    /**
     * 已注册用户信息
     */
    private ImageView avatarImage;
    private TextView userNameText;
    private TextView userTenantText;
    private ViewGroup userCard;
    //键盘遮挡确认按钮时透明度变为0.2，键盘收起时恢复
    private View aboveKeyboardLayout;
    /**
     * Reports the soft keyboard opening and closing, which moves the invite button;
     * showInviteState installs its listener.
     */
    private KeyboardDetectorFrameLayout keyboardRootView;

    /**
     * Reads the fragment's activity and root view once, so the fragment must already have created
     * its view; otherwise fragmentView is null and findViews fails.
     */
    public MobileInvitationView(String number, ViewDependency dependency, MobileInvitationFragment fragment) {
        initialNumber = number;
        this.dependency = dependency;
        activity = fragment.getActivity();
        fragmentView = fragment.getView();
    }

    @Override
    public void setDelegate(Delegate mobileInvitationViewDelegate) {
        mDelegate = mobileInvitationViewDelegate;
    }

    @Override
    public void initView() {
        // Order matters: findViews fills the fields the next calls use, and the initial text is
        // set after bindListeners so the watcher sees it. For example, prefilling 12345 leaves the
        // button enabled with the cursor after the 5.
        findViews();
        showInviteState();
        bindListeners();
        if (!TextUtils.isEmpty(initialNumber)) {
            mobileNumInput.setText(initialNumber);
            mobileNumInput.setSelection(initialNumber.length());
        }
    }

    @Override
    public void showRegisteredUser(final UserBrief user) {
        // Switches to the registered-user state: the card replaces the tip image and the invite
        // button is hidden, which the text watcher later takes as the sign to restore the form.
        final IChatterNameService chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
        userCard.setVisibility(View.VISIBLE);
        tipImage.setVisibility(View.GONE);
        confirmInviteButton.setVisibility(View.GONE);
        tipText.setText(R.string.Lark_Legacy_AlreadyHasLarkAccount);

        // The chat module's name service formats the display name from the name, English name,
        // localized name and alias under the ALIAS_NAME rule.
        userNameText.setText(chatterNameService.formatDisplayName(user.getName(), user.getEnName(), user.getLocalizedName(), null, user.getAlias(), IChatterNameService.NameDisplayRule.ALIAS_NAME));
        String tenantName = user.getTenantName();
        // An empty tenant name clears the tenant text.
        if (!TextUtils.isEmpty(tenantName)) {
            userTenantText.setText(tenantName);
        } else {
            userTenantText.setText("");
        }

        // Loads the avatar into the card at 48 by 48 from the user's avatar key.
        LarkModuleManager.getModule(IImageModule.class).loadAvatar(activity, user.getAvatarKey(), avatarImage, 48, 48);

        userCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUser(user);
            }
        });
    }

    /**
     * Passes only the user's id to the dependency's onError callback.
     */
    private void openUser(UserBrief user) {
        dependency.onError(user.getUserId());
    }

    @Override
    public void showInviteSuccess() {
        // Success state: the tip image shows the success drawable, and the button stays visible
        // but reads ConfirmDone, the label the text watcher compares against.
        userCard.setVisibility(View.GONE);
        tipImage.setVisibility(View.VISIBLE);
        tipImage.setImageResource(R.drawable.invite_success);
        tipText.setText(R.string.Lark_Legacy_InvitationIsSuccessfulOnPhone);
        confirmInviteButton.setText(R.string.Lark_Legacy_ConfirmDone);
        // Replaces the invite handler; the text watcher restores it after the form is reset.
        confirmInviteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dependency.onConfirmDone();
            }
        });
    }

    @Override
    public void showToast(String text) {
        UIToast.showToast(activity, text);
    }

    @Override
    public void setAreaNum(String areaNum) {
        // Guarded because this may be called before initView has looked the view up.
        if (areaNumView != null) {
            //国家和地区号
            areaNumView.setText(areaNum);
        }
    }

    /** The submit listener, which showRegisteredUser and showInviteSuccess replace. */
    private void bindSubmitListener() {
        confirmInviteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                submitInvite();
            }
        });
    }

    /**
     * Wires four inputs: a tap on the background hides the keyboard, area code taps go to the
     * external listener, the invite button submits, and number edits restore the form.
     */
    private void bindListeners() {
        fragmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(activity);
            }
        });

        areaNumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // After the tap is passed on, the area view stays disabled until refreshAreaInfo
                // enables it again, so further taps are ignored until then.
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(v);
                    areaNumView.setEnabled(false);
                }
            }
        });

        bindSubmitListener();

        mobileNumInput.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                // Either sign of a finished state resets to the invite form: a hidden button after
                // showRegisteredUser, or the ConfirmDone label after showInviteSuccess. Submission
                // is rebound because the success state replaced the submit handler.
                if (confirmInviteButton.getVisibility() == View.GONE || confirmInviteButton.getText().equals(UIHelper.getString(R.string.Lark_Legacy_ConfirmDone))) {
                    showInviteState();
                    bindSubmitListener();
                }
                // Runs last so it overrides the disable in showInviteState: the button is enabled
                // exactly when the input is non-empty.
                confirmInviteButton.setEnabled(!TextUtils.isEmpty(editable.toString()));
            }
        });
    }

    @Override
    public void setAreaNumClickListener(View.OnClickListener onClickListener) {
        this.confirmClickListener = onClickListener;
    }

    @Override
    public void refreshAreaInfo() {
        // Re-enables the area view that a tap disabled.
        areaNumView.setEnabled(true);
    }

    @Override
    public void onDetach() {

    }

    /**
     * Hides the keyboard and submits the area text and the number joined with no separator; for
     * example, area 86 and number 12345 give 8612345. The number is not checked here.
     */
    private void submitInvite() {
        String mobile = mobileNumInput.getText().toString();
        String areaNum = areaNumView.getText().toString();
        mobileNumInput.clearFocus();
        KeyboardUtils.hideKeyboard(activity);
        mDelegate.submitMobile(areaNum + mobileNumInput.getText().toString());
    }

    private void showInviteState() {
        // Resets the form: phone keypad input, invite label and tip, card hidden, and the button
        // disabled until the watcher sees text.
        mobileNumInput.setInputType(InputType.TYPE_CLASS_PHONE);
        confirmInviteButton.setEnabled(false);
        tipImage.setVisibility(View.VISIBLE);
        userCard.setVisibility(View.GONE);
        confirmInviteButton.setVisibility(View.VISIBLE);
        confirmInviteButton.setText(R.string.Lark_Legacy_Invite);
        tipText.setText(R.string.Lark_Legacy_InvitePartnersToLark);
        tipImage.setImageResource(R.drawable.invite_partner_tip_img);
        keyboardRootView.setSoftKeyboardStateListener(new KeyboardDetectorFrameLayout.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                // Moves the button when its bottom edge would fall under the keyboard. With screen
                // height 2000 and keyboard 800 the visible bottom is 1200, so a button at y 1150
                // with height 100 ends at 1250; it is pinned to the parent bottom and the content
                // above fades to 0.2. The keyboard height comes from KeyboardUtils, not from the
                // callback argument.
                int[] pos = new int[2];
                confirmInviteButton.getLocationInWindow(pos);
                int keyboardTop = KeyboardUtils.getKeyboardHeight(activity);
                int contentBottom = DeviceUtils.getScreenHeight(activity);
                int height = confirmInviteButton.getHeight();
                if (contentBottom - keyboardTop < pos[1] + height) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) confirmInviteButton.getLayoutParams();
                    aboveKeyboardLayout.setAlpha(.2f);
                    layoutParams.removeRule(RelativeLayout.BELOW);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                // Puts the button back below the above-keyboard layout and restores full opacity;
                // this runs on every close, whether or not the open moved the button.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) confirmInviteButton.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.above_keyboard_layout);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                aboveKeyboardLayout.setAlpha(1f);
            }
        });
    }

    /**
     * Looks up every view from the fragment's root; the ids must exist in its layout, and the two
     * casts fail if those views have other types.
     */
    private void findViews() {
        areaNumView = fragmentView.findViewById(R.id.mobile_area_num);
        mobileNumInput = fragmentView.findViewById(R.id.mobile_num);
        confirmInviteButton = fragmentView.findViewById(R.id.mobile_confirm_invite);
        tipText = fragmentView.findViewById(R.id.mobile_tip_text);
        tipImage = fragmentView.findViewById(R.id.mobile_tip_image);
        avatarImage = fragmentView.findViewById(R.id.user_avatar);
        userNameText = fragmentView.findViewById(R.id.user_name);
        userTenantText = fragmentView.findViewById(R.id.user_tenant);
        userCard = (ViewGroup) fragmentView.findViewById(R.id.user_card);
        aboveKeyboardLayout = fragmentView.findViewById(R.id.above_keyboard_layout);
        keyboardRootView = (KeyboardDetectorFrameLayout) fragmentView.findViewById(R.id.root_view);
    }

    /**
     * Callbacks from the view to its host: onError receives a tapped registered user's id, and
     * onConfirmDone the press of the done button after a successful invite.
     */
    interface ViewDependency {
        void onError(String userId);

        void onConfirmDone();
    }
}
