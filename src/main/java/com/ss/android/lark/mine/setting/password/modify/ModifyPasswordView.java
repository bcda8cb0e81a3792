/*
 * Builds and runs the password-entry UI for the check step. create binds the widgets through the
 * host dependency, styles the password field and attaches listeners. Typing toggles an input hint,
 * and finishing input or tapping confirm both go through one submit method. That method rejects
 * empty text with a toast and otherwise hands the password to the presenter's delegate. Errors
 * mark the field and show a one-button dialog that returns focus to the field when dismissed.
 */
package com.ss.android.lark.mine.setting.password.modify;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.lark.signinsdk.base.widget.dialog.UIDialog;
import com.ss.lark.signinsdk.base.widget.password.PasswordEditText;
import com.ss.lark.signinsdk.util.UIUtils;

public class ModifyPasswordView implements IModifyPasswordContract.IView {
    private Context context;
    private ViewDependency dependency;
    /**
     * Set through setViewDelegate, and submitPassword calls it without a null check, so it must be
     * set before the user can submit.
     */
    private Delegate delegate;
    @BindView(R.id.titlebar)
    CommonTitleBar mTitle;
    @BindView(R.id.pwd_edit)
    PasswordEditText mPwdEditText;
    @BindView(R.id.input_hint)
    TextView mInputHint;
    @BindView(R.id.forget_password)
    TextView mForgetPwdText;
    @BindView(R.id.confirm_btn)
    TextView mConfirm;

    public ModifyPasswordView(Context context, ViewDependency dependency) {
        this.context = context;
        this.dependency = dependency;
    }

    @Override
    public void setViewDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        // Binding must come first, because the two steps after it use the @BindView fields, which
        // are null until bound.
        this.dependency.bindView(this);
        setupInputView();
        bindListeners();
    }

    @Override
    public void destroy() {
        // The null check lets destroy run even if create never bound the widgets.
        if (mPwdEditText != null) {
            mPwdEditText.destroy();
        }
    }

    private void setupInputView() {
        PasswordEditText.Parameters parameters = new PasswordEditText.Parameters();
        parameters.setTextSize(context.getResources().getInteger(R.integer.textSize_int_password))
                .setTextErrorColor(UIHelper.getColor(R.color.lkui_red_6))
                .setBottomLineErrorColor(UIHelper.getColor(R.color.lkui_red_6))
                .setBottomLineNormalColor(UIHelper.getColor(R.color.lkui_grey_3))
                .setBottomLineInputColor(UIHelper.getColor(R.color.lkui_blue_6))
                .setHintText(context.getResources().getString(R.string.Lark_Settings_PlaceholderOfResetPasswordInput))
                .setHintTextColor(UIHelper.getColor(R.color.lkui_grey_4))
                .setTextNormalColor(UIHelper.getColor(R.color.lkui_grey_8))
                .setCursorDrawable(R.drawable.pw_cursor_bg);
        mPwdEditText.initView(parameters);
        mPwdEditText.requestInputFocus();
        // The forgot-password link is bound but hidden on this screen, and no listener is attached
        // to it.
        mForgetPwdText.setVisibility(View.GONE);
    }

    private void bindListeners() {
        mPwdEditText.setTextChangeListener(new PasswordEditText.TextChangeListener() {
            @Override
            public void onTextChanged(String curInput) {
                // The hint shows only while the field holds text, so deleting the last character
                // hides it again.
                if (TextUtils.isEmpty(curInput)) {
                    mInputHint.setVisibility(View.GONE);
                } else {
                    mInputHint.setVisibility(View.VISIBLE);
                }
            }
        });

        // Completing input submits through the same method as the confirm button, so both paths
        // get the empty check.
        mPwdEditText.setOnInputCompleteListener(new PasswordEditText.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String input) {
                submitPassword();
            }
        });
        // The title bar's left button leaves through the host, which finishes the activity unless
        // it is already finishing.
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.onBack();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
    }

    /**
     * Host services the view relies on: binding its fields against a layout and closing the
     * screen.
     */
    interface ViewDependency {
        void bindView(ModifyPasswordView view);

        void onBack();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showError(String msg) {
        // Puts the field into its error state, for which setupInputView configured red text and
        // underline colours.
        mPwdEditText.setError();
        UIDialog.generateSingleAlertDialog(context, msg, UIUtils.getString(context, R.string.Lark_Legacy_Confirm),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Refocusing after dismissal lets the user retype without tapping the
                        // field first.
                        mPwdEditText.requestInputFocus();
                    }
                });
    }

    private void submitPassword() {
        // Both the input-complete listener and the confirm button end here. An empty entry shows
        // the placeholder string as a centred toast and sends nothing.
        String password = mPwdEditText.getString();
        if (TextUtils.isEmpty(password)) {
            UIToast.showCenteredToastRes(context, R.string.Lark_Settings_PlaceholderOfResetPasswordInput);
        } else {
            delegate.onPasswordSubmitted(password);
        }
    }
}
