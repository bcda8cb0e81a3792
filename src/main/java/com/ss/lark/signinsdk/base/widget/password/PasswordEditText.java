/*
 * A LinearLayout that stacks a single-line password EditText above a 1 dp line and keeps three
 * states in step: mError, the field's focus and the Parameters. applyColors is the one method that
 * turns those into colours. It is called on construction, on initView, on focus changes, on
 * setError and after every text change, and a text change also clears the error. Text changes, the
 * keyboard's done action, and touches or focus requests go to three optional listeners, which
 * destroy sets back to null.
 */
package com.ss.lark.signinsdk.base.widget.password;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.lark.signinsdk.util.KeyboardUtils;
import com.ss.lark.signinsdk.util.UIUtils;

import java.lang.reflect.Field;

/**
 * A password field with a line under it whose colour tells normal, typing and error. Reports
 * each change of the text, and the text when the user finishes (the keyboard's done key).
 */
public class PasswordEditText extends LinearLayout {
    private EditText mEditText;
    private View mBottomLine;
    /**
     * Empty until initView runs, so every colour is 0 at first: applyColors then paints the line
     * with colour 0 and leaves the text colour as it is.
     */
    private Parameters mParameters = new Parameters();
    /**
     * Set by setError and cleared by any text change, whether typed or set in code.
     */
    private boolean mError;

    private TextChangeListener mTextChangeListener;
    private OnKeyboardWillOpenListener mKeyboardWillOpenListener;
    private OnInputCompleteListener mInputCompleteListener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBottomLine = new View(context);
        addView(mBottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dp2px(context, 1)));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error is cleared first, so the new text shows in the normal or input colours
                // before the listener hears about it.
                mError = false;
                applyColors();
                if (mTextChangeListener != null) {
                    mTextChangeListener.onTextChanged(s.toString());
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when a listener took the done action; otherwise false lets the
                // platform do its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE && mInputCompleteListener != null) {
                    mInputCompleteListener.onInputComplete(getString());
                    return true;
                }
                return false;
            }
        });
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Fires on each press, even when the field already has focus; returning false
                // keeps the EditText's own touch handling such as focus and cursor placement.
                if (event.getAction() == MotionEvent.ACTION_DOWN && mKeyboardWillOpenListener != null) {
                    mKeyboardWillOpenListener.onKeyboardWillOpen();
                }
                return false;
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Recolours the line between the input and normal colours as focus comes and goes;
                // the error colour still wins.
                applyColors();
            }
        });
    }

    /**
     * Zero or null values keep the EditText's defaults for size, hint, hint colour and cursor,
     * while the line and text colours come from the new Parameters through applyColors. The object
     * is kept by reference, so later setter calls on it show up at the next recolour.
     */
    public void initView(Parameters parameters) {
        mParameters = parameters;
        if (parameters.textSize > 0) {
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, parameters.textSize);
        }
        if (parameters.hintText != null) {
            mEditText.setHint(parameters.hintText);
        }
        if (parameters.hintTextColor != 0) {
            mEditText.setHintTextColor(parameters.hintTextColor);
        }
        if (parameters.cursorDrawable != 0) {
            applyCursorDrawable(parameters.cursorDrawable);
        }
        applyColors();
    }

    private void applyCursorDrawable(int resId) {
        // From Android 10 (API 29) the cursor drawable has a public setter; on older versions
        // TextView's private field is set through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mEditText.setTextCursorDrawable(resId);
            return;
        }
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(mEditText, resId);
        } catch (Exception e) {
            // the default cursor stays when the platform does not allow setting it
        }
    }

    public String getString() {
        return mEditText.getText().toString();
    }

    public void requestInputFocus() {
        mEditText.requestFocus();
        // Puts the cursor after the last character, so typing appends.
        mEditText.setSelection(mEditText.getText().length());
        // The listener hears about the keyboard before it is asked to show.
        if (mKeyboardWillOpenListener != null) {
            mKeyboardWillOpenListener.onKeyboardWillOpen();
        }
        KeyboardUtils.showKeyboard(getContext());
    }

    /**
     * Shows the field as wrong until the text changes.
     */
    public void setError() {
        mError = true;
        applyColors();
    }

    /**
     * Only the listeners are dropped; the field keeps working, and each callback checks for null
     * before calling.
     */
    public void destroy() {
        mTextChangeListener = null;
        mKeyboardWillOpenListener = null;
        mInputCompleteListener = null;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setKeyboardWillOpenListener(OnKeyboardWillOpenListener listener) {
        mKeyboardWillOpenListener = listener;
    }

    public void setOnInputCompleteListener(OnInputCompleteListener listener) {
        mInputCompleteListener = listener;
    }

    private void applyColors() {
        // Error beats focus. For example, with mError true the line takes the error colour even
        // while the field is focused; without an error, a focused field gets the input colour and
        // an unfocused one the normal colour.
        int lineColor = mError ? mParameters.bottomLineErrorColor
                : (mEditText.hasFocus() ? mParameters.bottomLineInputColor : mParameters.bottomLineNormalColor);
        mBottomLine.setBackgroundColor(lineColor);
        int textColor = mError ? mParameters.textErrorColor : mParameters.textNormalColor;
        // 0 means no colour was given, so the EditText keeps its current text colour.
        if (textColor != 0) {
            mEditText.setTextColor(textColor);
        }
    }

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    public interface OnKeyboardWillOpenListener {
        void onKeyboardWillOpen();
    }

    public interface OnInputCompleteListener {
        void onInputComplete(String text);
    }

    /**
     * The look of the field: line and text colours in each state, text size in sp, hint and
     * cursor.
     */
    public static class Parameters {
        /**
         * These fields are package-private and read directly by the outer class; each setter
         * returns this so calls can be chained.
         */
        int bottomLineNormalColor;
        int bottomLineInputColor;
        int bottomLineErrorColor;
        int textSize;
        int textNormalColor;
        int textErrorColor;
        int hintTextColor;
        int cursorDrawable;
        String hintText;

        public Parameters setBottomLineNormalColor(int color) {
            bottomLineNormalColor = color;
            return this;
        }

        public Parameters setBottomLineInputColor(int color) {
            bottomLineInputColor = color;
            return this;
        }

        public Parameters setBottomLineErrorColor(int color) {
            bottomLineErrorColor = color;
            return this;
        }

        public Parameters setTextSize(int sizeInSp) {
            textSize = sizeInSp;
            return this;
        }

        public Parameters setTextNormalColor(int color) {
            textNormalColor = color;
            return this;
        }

        public Parameters setTextErrorColor(int color) {
            textErrorColor = color;
            return this;
        }

        public Parameters setHintTextColor(int color) {
            hintTextColor = color;
            return this;
        }

        public Parameters setCursorDrawable(int resId) {
            cursorDrawable = resId;
            return this;
        }

        public Parameters setHintText(String text) {
            hintText = text;
            return this;
        }
    }
}
