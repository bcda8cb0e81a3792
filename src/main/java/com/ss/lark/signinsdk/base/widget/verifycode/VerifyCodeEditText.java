/*
 * A LinearLayout holding a single-line EditText above a 1 dp line, styled from a
 * VerifyCodeEditTextParams set in initStyle. Each text change repaints the line in the selected
 * colour and resets the text colour, which also wipes the look that setError gives. When the text
 * length equals codeLength, the code goes to the two listeners. A touch or a call to showKeyboard
 * reports to the keyboard listener before the keyboard opens.
 */
package com.ss.lark.signinsdk.base.widget.verifycode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ss.lark.signinsdk.util.KeyboardUtils;
import com.ss.lark.signinsdk.util.UIUtils;

/**
 * A field for a verification code of a fixed length, with a line under it. When the last digit
 * is typed it reports the code to the finish listener, then to the input-complete listener (if
 * still set).
 */
public class VerifyCodeEditText extends LinearLayout {
    private EditText mEditText;
    /**
     * Taken before any colour is set, so the theme's colours can be restored when no text colour
     * is configured.
     */
    private ColorStateList mDefaultTextColors;
    private View mLine;
    /**
     * Defaults apply until initStyle runs: length 6, cursor shown and all colours 0, with no
     * length filter installed.
     */
    private VerifyCodeEditTextParams mParams = new VerifyCodeEditTextParams();
    private OnInputCompleteListener mInputCompleteListener;
    private OnTextFinishListener mTextFinishListener;
    private OnKeyboardWillShowListener mKeyboardWillShowListener;

    public VerifyCodeEditText(Context context) {
        this(context, null);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mEditText = new EditText(context);
        mDefaultTextColors = mEditText.getTextColors();
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLine = new View(context);
        addView(mLine, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dp2px(context, 1)));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change, a deletion included, repaints the line and resets the text colour.
                mLine.setBackgroundColor(mParams.selectedLineColor);
                if (mParams.textColor != 0) {
                    mEditText.setTextColor(mParams.textColor);
                } else {
                    mEditText.setTextColor(mDefaultTextColors);
                }
                String text = s.toString();
                // With the LengthFilter from initStyle the text never exceeds codeLength, so equal
                // length means the code is complete. Deleting a digit and typing it again reports
                // the code once more. clearText leaves an empty text, which reports nothing unless
                // codeLength is 0.
                if (text.length() == mParams.codeLength) {
                    // the finish listener first: it may take the input-complete listener off
                    if (mTextFinishListener != null) {
                        mTextFinishListener.onFinish(text);
                    }
                    if (mInputCompleteListener != null) {
                        mInputCompleteListener.onInputComplete(text);
                    }
                }
            }
        });
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // As with showKeyboard, the listener is told on each press; returning false keeps
                // the EditText's own touch handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN && mKeyboardWillShowListener != null) {
                    mKeyboardWillShowListener.onKeyboardWillShow();
                }
                return false;
            }
        });
    }

    /**
     * Installs the length filter and the input type, neither of which is set until this runs. Each
     * call replaces the earlier filters.
     */
    public void initStyle(VerifyCodeEditTextParams params) {
        mParams = params;
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(params.codeLength)});
        // 0 means no input type was given, so the number keypad is used.
        mEditText.setInputType(params.inputType == 0 ? InputType.TYPE_CLASS_NUMBER : params.inputType);
        // A size of 0 or less keeps the EditText's default text size.
        if (params.textSize > 0) {
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.textSize);
        }
        // 0 keeps the current text colour; after the next edit, afterTextChanged falls back to the
        // colours taken at construction.
        if (params.textColor != 0) {
            mEditText.setTextColor(params.textColor);
        }
        mEditText.setCursorVisible(params.showCursor);
        setBackgroundColor(params.bgColor);
        mLine.setBackgroundColor(params.unSelectedLineColor);
    }

    public String getVerifyCodeText() {
        return mEditText.getText().toString();
    }

    public void clearText() {
        // Fires the text watcher with an empty text, so the line turns to the selected colour and
        // nothing is reported.
        mEditText.setText("");
    }

    /**
     * Shows the code as wrong until it is changed.
     */
    public void setError() {
        // errorColor is used for both the line and the text; the next text change replaces them.
        mLine.setBackgroundColor(mParams.errorColor);
        mEditText.setTextColor(mParams.errorColor);
    }

    public void showKeyboard() {
        mEditText.requestFocus();
        // The listener hears about the keyboard before it is asked to show.
        if (mKeyboardWillShowListener != null) {
            mKeyboardWillShowListener.onKeyboardWillShow();
        }
        KeyboardUtils.showKeyboard(getContext());
    }

    public void setOnInputCompleteListener(OnInputCompleteListener listener) {
        mInputCompleteListener = listener;
    }

    public void removeOnInputCompleteListener() {
        mInputCompleteListener = null;
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        mTextFinishListener = listener;
    }

    public void setOnKeyboardWillShowListener(OnKeyboardWillShowListener listener) {
        mKeyboardWillShowListener = listener;
    }

    public interface OnInputCompleteListener {
        void onInputComplete(String code);
    }

    public interface OnTextFinishListener {
        void onFinish(String text);
    }

    public interface OnKeyboardWillShowListener {
        void onKeyboardWillShow();
    }

    /**
     * The look and length of the field.
     */
    public static class VerifyCodeEditTextParams {
        boolean showCursor = true;
        boolean flickerCursor;
        int cursorColor;
        int textSize;
        int textColor;
        int unSelectedLineColor;
        int selectedLineColor;
        int splitWidth;
        /**
         * The code length used when setCodeLength is not called; initStyle also makes it the
         * length filter's maximum.
         */
        int codeLength = 6;
        int bgColor;
        int inputType;
        int errorColor;

        public VerifyCodeEditTextParams setShowCursor(boolean showCursor) {
            this.showCursor = showCursor;
            return this;
        }

        public VerifyCodeEditTextParams setFlickerCursor(boolean flickerCursor) {
            this.flickerCursor = flickerCursor;
            return this;
        }

        public VerifyCodeEditTextParams setCursorColor(int cursorColor) {
            this.cursorColor = cursorColor;
            return this;
        }

        public VerifyCodeEditTextParams setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public VerifyCodeEditTextParams setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public VerifyCodeEditTextParams setUnSelectedLineColor(int color) {
            this.unSelectedLineColor = color;
            return this;
        }

        public VerifyCodeEditTextParams setSelectedLineColor(int color) {
            this.selectedLineColor = color;
            return this;
        }

        public VerifyCodeEditTextParams setSplitWidth(int splitWidth) {
            this.splitWidth = splitWidth;
            return this;
        }

        public VerifyCodeEditTextParams setCodeLength(int codeLength) {
            this.codeLength = codeLength;
            return this;
        }

        public VerifyCodeEditTextParams setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public VerifyCodeEditTextParams setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public VerifyCodeEditTextParams setErrorColor(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }
    }
}
