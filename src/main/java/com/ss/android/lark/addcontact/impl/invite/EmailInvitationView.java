/*
 * Runs the email invitation screen: it takes the email typed by the user, hands it to a delegate,
 * and shows the outcome. After a result is shown, editing the field puts the screen back into the
 * invite state. The screen has three states. The invite state is set by showInviteState. The
 * registered-user state shows a tappable user card and hides the button. The success state
 * relabels the button and rebinds it to open the main screen. The text watcher set in
 * bindListeners tells these states apart by the button's visibility and label.
 */
package com.ss.android.lark.addcontact.impl.invite;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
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

/**
 * Views are looked up lazily in findViews, so every method other than the constructor and
 * setDelegate needs showInitialState to have run first.
 */
public class EmailInvitationView implements IEmailInvitationContract.IView {

    /**
     * Navigation actions the host supplies, so the view never starts screens itself.
     */
    interface ViewDependency {
        void showProfileGuard(String chatterId);

        void openMain();
    }

    private final Activity activity;
    private View fragmentView;
    private final ViewDependency viewDependency;

    private final String prefillText;

    private IEmailInvitationContract.IView.Delegate delegate;

    private EditText mobileNum;
    private TextView confirmInviteButton;
    private TextView tipText;
    private ImageView tipImage;
    private ImageView userAvatar;
    private TextView userName;
    private TextView userTenant;
    private ViewGroup userCard;
    /**
     * Content above the button; it is dimmed while the keyboard pins the button to the bottom.
     */
    private View aboveKeyboardLayout;
    private KeyboardDetectorFrameLayout rootView;

    /**
     * Both the activity and the fragment's root view are read here, so the fragment must already
     * have created its view; findViews later searches that root.
     */
    public EmailInvitationView(String prefillText, ViewDependency viewDependency, EmailInvitationFragment fragment) {
        this.prefillText = prefillText;
        this.viewDependency = viewDependency;
        this.activity = fragment.getActivity();
        fragmentView = fragment.getView();
    }

    @Override
    public void setDelegate(IEmailInvitationContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void showInitialState() {
        findViews();
        showInviteState();
        bindListeners();
        if (!TextUtils.isEmpty(prefillText)) {
            mobileNum.setText(prefillText);
            mobileNum.setSelection(prefillText.length());
        }
    }

    @Override
    public void showRegisteredUser(final UserBrief user) {
        IChatterNameService chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
        userCard.setVisibility(View.VISIBLE);
        tipImage.setVisibility(View.GONE);
        confirmInviteButton.setVisibility(View.GONE);
        tipText.setText(R.string.Lark_Legacy_AlreadyHasLarkAccount);
        // The display name is built from the user's name fields by the chat module's name service,
        // with the alias rule.
        String name = chatterNameService.formatDisplayName(
                user.getName(),
                user.getEnName(),
                user.getLocalizedName(),
                null,
                user.getAlias(),
                IChatterNameService.NameDisplayRule.ALIAS_NAME
        );
        userName.setText(name);
        String tenantName = user.getTenantName();
        // An empty tenant name clears the text userTenant held.
        if (!TextUtils.isEmpty(tenantName)) {
            userTenant.setText(tenantName);
        } else {
            userTenant.setText("");
        }
        LarkModuleManager.getModule(IImageModule.class).loadImage(activity, user.getAvatarKey(), userAvatar, 48, 48);
        // The listener captures this user, so each call binds the card to the latest result.
        userCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserCardClick(user);
            }
        });
    }

    private void onUserCardClick(UserBrief user) {
        // Only the user id is passed on; the host decides what the profile guard shows.
        viewDependency.showProfileGuard(user.getUserId());
    }

    @Override
    public void showInviteSuccess() {
        userCard.setVisibility(View.GONE);
        tipImage.setVisibility(View.VISIBLE);
        tipImage.setImageResource(R.drawable.invite_success);
        tipText.setText(R.string.Lark_Legacy_InvitationIsSuccessfulOnEmail);
        confirmInviteButton.setText(R.string.Lark_Legacy_ConfirmDone);
        // This replaces the submit listener with one that opens main. Editing the text later puts
        // the submit listener back through the text watcher set in bindListeners.
        confirmInviteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                viewDependency.openMain();
            }
        });
    }

    @Override
    public void showToast(String tips) {
        // The message from the presenter is shown as is, with the activity as context.
        UIToast.show(activity, tips);
    }

    /** The submit listener, which showRegisteredUser and showInviteSuccess replace. */
    private void bindSubmitListener() {
        confirmInviteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                submitEmail();
            }
        });
    }

    /**
     * Each call adds another text watcher, so this must run once per screen; showInitialState does
     * that.
     */
    private void bindListeners() {
        fragmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the fragment's background only closes the soft keyboard.
                KeyboardUtils.hideKeyboard((Context) activity);
            }
        });
        bindSubmitListener();
        mobileNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Editing after a result was shown returns to the invite state
                if (confirmInviteButton.getVisibility() == View.GONE ||
                        confirmInviteButton.getText().equals(UIHelper.getString(R.string.Lark_Legacy_ConfirmDone))) {
                    showInviteState();
                    bindSubmitListener();
                }
                // Runs in every state, after any reset. An empty field leaves the button disabled,
                // and any text enables it.
                confirmInviteButton.setEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
    }

    private void submitEmail() {
        // The raw text goes to the delegate without any trimming or checks here.
        String mail = mobileNum.getText().toString();
        // Focus is dropped and the keyboard closed before the request goes out, so the result is
        // shown on an unobstructed screen.
        mobileNum.clearFocus();
        KeyboardUtils.hideKeyboard((Context) activity);
        // setDelegate must have been called before the first click, or this call fails on a null
        // delegate.
        delegate.submitEmail(mail);
    }

    private void showInviteState() {
        // The button starts disabled; the text watcher enables it once the field has text.
        confirmInviteButton.setEnabled(false);
        tipImage.setVisibility(View.VISIBLE);
        userCard.setVisibility(View.GONE);
        confirmInviteButton.setVisibility(View.VISIBLE);
        confirmInviteButton.setText(R.string.Lark_Legacy_Invite);
        tipText.setText(R.string.Lark_Legacy_InvitePartnersToLark);
        tipImage.setImageResource(R.drawable.invite_partner_tip_img);
        // Setting the listener replaces any earlier one, so calling this each time the invite
        // state returns does not stack listeners.
        rootView.setSoftKeyboardStateListener(new KeyboardDetectorFrameLayout.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                int[] location = new int[2];
                confirmInviteButton.getLocationInWindow(location);
                // Despite its name, this holds the keyboard's height, so deviceHeight minus it is
                // the keyboard's top edge in window coordinates.
                int keyboardTop = KeyboardUtils.getKeyboardHeight(activity);
                int deviceHeight = DeviceUtils.getScreenHeight(activity);
                int buttonHeight = confirmInviteButton.getHeight();
                // Pin the button to the bottom when the keyboard would cover it
                if (deviceHeight - keyboardTop < location[1] + buttonHeight) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) confirmInviteButton.getLayoutParams();
                    aboveKeyboardLayout.setAlpha(0.2f);
                    params.removeRule(RelativeLayout.BELOW);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                // The layout is always restored, whether or not the open handler pinned the
                // button. The button goes back below the above-keyboard layout, and full opacity
                // returns.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) confirmInviteButton.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.above_keyboard_layout);
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                aboveKeyboardLayout.setAlpha(1f);
            }
        });
    }

    private void findViews() {
        // The email field uses the mobile_num id, and the other ids carry the mobile_ prefix, so
        // the layout's ids are shared with the phone flow.
        mobileNum = (EditText) fragmentView.findViewById(R.id.mobile_num);
        confirmInviteButton = (TextView) fragmentView.findViewById(R.id.mobile_confirm_invite);
        tipText = (TextView) fragmentView.findViewById(R.id.mobile_tip_text);
        tipImage = (ImageView) fragmentView.findViewById(R.id.mobile_tip_image);
        userAvatar = (ImageView) fragmentView.findViewById(R.id.user_avatar);
        userName = (TextView) fragmentView.findViewById(R.id.user_name);
        userTenant = (TextView) fragmentView.findViewById(R.id.user_tenant);
        aboveKeyboardLayout = fragmentView.findViewById(R.id.above_keyboard_layout);
        rootView = (KeyboardDetectorFrameLayout) fragmentView.findViewById(R.id.root_view);
        userCard = (ViewGroup) fragmentView.findViewById(R.id.user_card);
    }
}
