/*
 * Wraps an inflated mail EditText with a clear button and keeps one flag, mInputEnabled, that says
 * whether the trimmed text looks like an address. Each text change updates the clear button and
 * recomputes the flag, and the enabled listener hears only when the flag flips. The flag gates the
 * keyboard's go action, which calls the complete listener. Touching the field or requesting focus
 * tells the keyboard listener first. destroy() drops all three listeners.
 */
package com.ss.lark.signinsdk.feature.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.R2;
import com.ss.lark.signinsdk.util.KeyboardUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The email input of the login screen. Going on is possible once the text looks like a mail
 * address; the keyboard's go key then completes the input.
 */
public class MailInput extends LinearLayout {
    /**
     * Bound by ButterKnife in the constructor from the inflated layout, so these fields are null
     * until then.
     */
    @BindView(R2.id.email_input)
    EditText mMailInput;
    @BindView(R2.id.input_clear)
    ImageView mClearBT;
    @BindView(R2.id.divider)
    View mDivider;

    private IInputInterface.OnInputEnabledChangedListener mEnabledListener;
    private IInputInterface.OnKeyboardWillOpenListener mKeyboardWillOpenListener;
    private IInputInterface.OnInputCompleteListener mInputCompleteListener;
    /**
     * Starts false, which matches an empty field, so the first listener call comes when the text
     * first qualifies.
     */
    private boolean mInputEnabled;

    public MailInput(Context context) {
        this(context, null);
    }

    public MailInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.signin_sdk_mail_input, this));
        mMailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows whenever there is any text, even spaces only, while the
                // address check uses the trimmed text.
                mClearBT.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                updateEnabled();
            }
        });
        mMailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the action. When the flag is off or no listener is set,
                // it returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_GO && mInputEnabled && mInputCompleteListener != null) {
                    mInputCompleteListener.onInputComplete();
                    return true;
                }
                return false;
            }
        });
        mMailInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Fires on every press, before the field takes focus. Returning false lets the
                // EditText still handle the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN && mKeyboardWillOpenListener != null) {
                    mKeyboardWillOpenListener.onKeyboardWillOpen();
                }
                return false;
            }
        });
        mClearBT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearContent();
            }
        });
    }

    private void updateEnabled() {
        String mail = getMail();
        // The first '@' must have something before and after it. "a@b" passes (index 1, length 3),
        // "@b" fails at index 0, and "a@" fails because 1 is not below 1. Only that first '@' is
        // checked.
        boolean enabled = !TextUtils.isEmpty(mail) && mail.indexOf('@') > 0 && mail.indexOf('@') < mail.length() - 1;
        if (enabled != mInputEnabled) {
            mInputEnabled = enabled;
            if (mEnabledListener != null) {
                mEnabledListener.onInputEnabledChanged(enabled);
            }
        }
    }

    public String getMail() {
        return mMailInput.getText().toString().trim();
    }

    /**
     * Setting the text runs the watcher, so the flag and the clear button follow the new value.
     */
    public void setContactPoint(String mail) {
        mMailInput.setText(mail);
    }

    public void clearContent() {
        // Runs the watcher as well, so the flag drops to false and, if it was true, the listener
        // is told.
        mMailInput.setText("");
    }

    /**
     * The keyboard listener hears about it before the keyboard is asked to show.
     */
    public void requestInputFocus() {
        mMailInput.requestFocus();
        if (mKeyboardWillOpenListener != null) {
            mKeyboardWillOpenListener.onKeyboardWillOpen();
        }
        KeyboardUtils.showKeyboard(getContext());
    }

    public void clearInputFocus() {
        mMailInput.clearFocus();
    }

    public void setLastSelection() {
        mMailInput.setSelection(mMailInput.getText().length());
    }

    public void setInputEnabledChangeListener(IInputInterface.OnInputEnabledChangedListener listener) {
        mEnabledListener = listener;
    }

    public void setOnKeyBoardWillOpenListener(IInputInterface.OnKeyboardWillOpenListener listener) {
        mKeyboardWillOpenListener = listener;
    }

    public void setOnInputCompleteListener(IInputInterface.OnInputCompleteListener listener) {
        mInputCompleteListener = listener;
    }

    public void destroy() {
        mEnabledListener = null;
        mKeyboardWillOpenListener = null;
        mInputCompleteListener = null;
    }
}
