/*
 * Combines a tappable region name, an editable calling code and a formatted number field. Text
 * changes in either field recompute one flag, which is true when both the code and the plain
 * number are non-empty. The enabled listener hears only when that flag flips, and the flag gates
 * the keyboard's go action. Typed codes are reported to the region input listener so the owner can
 * look up a country and call updateRegionInfo; codes written from code are kept quiet through
 * mSettingRegion. The contact point is built from the code with '+' removed, followed by the plain
 * number.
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
import com.ss.lark.signinsdk.base.widget.dividetext.PhoneDivideEditText;
import com.ss.lark.signinsdk.feature.country.CountryBean;
import com.ss.lark.signinsdk.util.KeyboardUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The phone input of the login screen: the region (tap to pick one), its calling code (typed
 * codes are looked up) and the number. The contact point is "+" code number.
 */
public class PhoneInput extends LinearLayout {
    @BindView(R2.id.region)
    TextView mRegionName;
    @BindView(R2.id.country_code)
    EditText mRegionCode;
    @BindView(R2.id.phone_number_edit)
    PhoneDivideEditText mPhoneInput;
    @BindView(R2.id.input_clear)
    ImageView mClearBT;
    @BindView(R2.id.divider1)
    View mTopDivider;
    @BindView(R2.id.divider2)
    View mBottomDivider;

    /**
     * The last region given to updateRegionInfo; it may be null.
     */
    private CountryBean mCountryInfo;
    private boolean mInputEnabled;
    /**
     * True only while setRegionCode writes the code field. The watcher runs inside setText, so it
     * can tell a change made in code from typing.
     */
    private boolean mSettingRegion;
    private IInputInterface.OnInputEnabledChangedListener mEnabledListener;
    private IInputInterface.OnKeyboardWillOpenListener mKeyboardWillOpenListener;
    private IInputInterface.OnInputCompleteListener mInputCompleteListener;
    private OnRegionSelectedListener mRegionSelectedListener;
    private OnRegionInputListener mRegionInputListener;

    public PhoneInput(Context context) {
        this(context, null);
    }

    public PhoneInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.signin_sdk_phone_input, this));
        mRegionName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input opens nothing itself; it only tells the listener.
                if (mRegionSelectedListener != null) {
                    mRegionSelectedListener.onRegionSelect();
                }
            }
        });
        mRegionCode.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The flag is updated even for codes written from code; only the lookup callback
                // is skipped.
                updateEnabled();
                // Without this guard, a lookup that answers with updateRegionInfo would write the
                // code and then report it again.
                if (!mSettingRegion && mRegionInputListener != null) {
                    mRegionInputListener.onRegionCodeInput(s.toString());
                }
            }
        });
        mPhoneInput.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear button follows the number field only, and clearContent empties only
                // the number, leaving the code untouched.
                mClearBT.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                updateEnabled();
            }
        });
        mPhoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the go key only when the flag is set and a listener exists; otherwise
                // the default action runs.
                if (actionId == EditorInfo.IME_ACTION_GO && mInputEnabled && mInputCompleteListener != null) {
                    mInputCompleteListener.onInputComplete();
                    return true;
                }
                return false;
            }
        });
        mPhoneInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        // Uses the plain number from PhoneDivideEditText and the code with '+' and outer spaces
        // removed, so a code field holding only "+" counts as empty.
        boolean enabled = !TextUtils.isEmpty(getSimplePhoneNum()) && !TextUtils.isEmpty(getRegionCode());
        if (enabled != mInputEnabled) {
            mInputEnabled = enabled;
            if (mEnabledListener != null) {
                mEnabledListener.onInputEnabledChanged(enabled);
            }
        }
    }

    /**
     * The number with its calling code: "+8613800000000".
     */
    public String getPhoneNum() {
        return "+" + getRegionCode() + getSimplePhoneNum();
    }

    public String getSimplePhoneNum() {
        return mPhoneInput.getPhoneNumber();
    }

    public void setSimplePhoneNum(String number) {
        mPhoneInput.setText(number);
    }

    public String getRegionCode() {
        // "+86 " gives "86". Every '+' is removed, not just a leading one.
        return mRegionCode.getText().toString().replace("+", "").trim();
    }

    public void setRegionCode(String code) {
        // setText runs the watcher synchronously, so resetting the flag right afterwards covers
        // exactly this one change.
        mSettingRegion = true;
        mRegionCode.setText(code);
        mSettingRegion = false;
    }

    public CountryBean getCountryInfo() {
        return mCountryInfo;
    }

    /**
     * Shows the region; a null one (a typed code no country has) keeps the typed code.
     */
    public void updateRegionInfo(CountryBean countryBean) {
        // The region is stored before the null check, so a null clears the kept region while the
        // code field keeps what was typed.
        mCountryInfo = countryBean;
        if (countryBean == null) {
            return;
        }
        mRegionName.setText(countryBean.getName());
        // Writing only when the codes differ avoids rewriting a field the user is typing in. For
        // example, typing "86" and getting back a region with code "86" leaves the text and cursor
        // alone.
        if (!TextUtils.equals(countryBean.getCode(), getRegionCode())) {
            setRegionCode(countryBean.getCode());
        }
    }

    public void clearContent() {
        mPhoneInput.setText("");
    }

    /**
     * The keyboard listener hears about it before the keyboard is asked to show.
     */
    public void requestInputFocus() {
        mPhoneInput.requestFocus();
        if (mKeyboardWillOpenListener != null) {
            mKeyboardWillOpenListener.onKeyboardWillOpen();
        }
        KeyboardUtils.showKeyboard(getContext());
    }

    public void clearInputFocus() {
        // Both fields lose focus, since either one may hold it.
        mPhoneInput.clearFocus();
        mRegionCode.clearFocus();
    }

    public void setLastSelection() {
        mPhoneInput.setSelection(mPhoneInput.getText().length());
    }

    public void setCursorVisibility(boolean visible) {
        mPhoneInput.setCursorVisible(visible);
    }

    /**
     * Shows the number field as it was first laid out (after the region picker was shown).
     */
    public void reset() {
        // Restores the cursor, which setCursorVisibility(false) may have hidden, and brings the
        // clear button back in line with the current number.
        setCursorVisibility(true);
        mClearBT.setVisibility(mPhoneInput.getText().length() > 0 ? VISIBLE : GONE);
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

    public void setOnRegionSelectedListener(OnRegionSelectedListener listener) {
        mRegionSelectedListener = listener;
    }

    public void setRegionCodeListener(OnRegionInputListener listener) {
        mRegionInputListener = listener;
    }

    /**
     * After this, clicks and typing still update the flag but reach no listener.
     */
    public void destroy() {
        mEnabledListener = null;
        mKeyboardWillOpenListener = null;
        mInputCompleteListener = null;
        mRegionSelectedListener = null;
        mRegionInputListener = null;
    }

    public interface OnRegionSelectedListener {
        void onRegionSelect();
    }

    public interface OnRegionInputListener {
        void onRegionCodeInput(String regionCode);
    }

    /**
     * Lets the watchers above override only afterTextChanged.
     */
    private abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
