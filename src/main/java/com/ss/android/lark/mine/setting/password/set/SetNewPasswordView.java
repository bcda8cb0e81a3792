/*
 * Builds and runs the new-password entry UI. create binds the widgets through the host dependency,
 * styles the password field with the set-password hint and attaches listeners. Typing toggles an
 * input hint, and finishing input passes the text to the presenter's delegate. The confirm button
 * does the same after rejecting empty text with a toast. showError marks the field, opens a
 * one-button dialog and refocuses the field once the dialog is dismissed.
 */
package com.ss.android.lark.mine.setting.password.set;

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

public class SetNewPasswordView implements ISetNewPasswordContract.IView {
    private Context context;
    private Dependency dependency;
    /**
     * Supplied through setViewDelegate, and both submit paths call it without a null check, so it
     * must be set before the user can submit.
     */
    private ISetNewPasswordContract.IView.Delegate delegate;
    @BindView(R.id.titlebar)
    CommonTitleBar mTitle;
    @BindView(R.id.pwd_edit)
    PasswordEditText mPwdEditText;
    @BindView(R.id.input_hint)
    TextView mInputHint;
    @BindView(R.id.confirm_btn)
    TextView mConfirm;

    public SetNewPasswordView(Context context, Dependency dependency) {
        this.context = context;
        this.dependency = dependency;
    }

    @Override
    public void setViewDelegate(ISetNewPasswordContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        // Binding comes first because setupInputView and bindListeners dereference the bound
        // fields.
        this.dependency.bindView(this);
        setupInputView();
        bindListeners();
    }

    @Override
    public void destroy() {
        // The null check keeps destroy harmless when create never bound the widgets.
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
                .setHintText(context.getResources().getString(R.string.Lark_Settings_PlaceholderOfSetNewPassword))
                .setHintTextColor(UIHelper.getColor(R.color.lkui_grey_4))
                .setTextNormalColor(UIHelper.getColor(R.color.lkui_grey_8))
                .setCursorDrawable(R.drawable.pw_cursor_bg);
        mPwdEditText.initView(parameters);
        mPwdEditText.requestInputFocus();
    }

    private void bindListeners() {
        mPwdEditText.setTextChangeListener(new PasswordEditText.TextChangeListener() {
            @Override
            public void onTextChanged(String curInput) {
                // The hint is visible only while the field has text.
                if (TextUtils.isEmpty(curInput)) {
                    mInputHint.setVisibility(View.GONE);
                } else {
                    mInputHint.setVisibility(View.VISIBLE);
                }
            }
        });

        mPwdEditText.setOnInputCompleteListener(new PasswordEditText.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String input) {
                // This path passes the text on without the empty check the confirm button makes,
                // so empty input is rejected by the presenter's validation with its rules toast.
                delegate.onPasswordSubmitted(input);
            }
        });
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through the host's onBack, which finishes the activity unless it is
                // already finishing.
                dependency.onBack();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = mPwdEditText.getString();
                // An empty field shows the placeholder string as a centred toast and sends
                // nothing.
                if (TextUtils.isEmpty(password)) {
                    UIToast.showCenteredToastRes(context, R.string.Lark_Settings_PlaceholderOfSetNewPassword);
                } else {
                    delegate.onPasswordSubmitted(password);
                }
            }
        });
    }

    @Override
    public void showError(String error) {
        // Puts the field into the error styling configured in setupInputView before the dialog
        // opens.
        mPwdEditText.setError();
        UIDialog.generateSingleAlertDialog(context, error, UIUtils.getString(context, R.string.Lark_Legacy_Confirm),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Returns focus to the field on dismissal so the user can retype straight
                        // away.
                        mPwdEditText.requestInputFocus();
                    }
                });
    }

    /**
     * Host services the view relies on: binding its fields against the activity layout and leaving
     * the screen.
     */
    interface Dependency {
        void bindView(SetNewPasswordView view);

        void onBack();
    }
}
