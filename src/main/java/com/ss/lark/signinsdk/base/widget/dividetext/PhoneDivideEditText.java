/*
 * A text field that rewrites its own content after every edit: the spaces are stripped, a space is
 * put before the fourth character and then before every fourth one after it, and the result
 * replaces the text. A flag guards the rewrite, because replacing the text fires the same watcher
 * again.
 */
package com.ss.lark.signinsdk.base.widget.dividetext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A phone number field that shows the digits in groups (3 4 4) and gives them back without the
 * spaces.
 */
public class PhoneDivideEditText extends EditText {
    /**
     * True only while the watcher replaces the text, so the nested afterTextChanged call returns
     * at once.
     */
    private boolean mFormatting;

    public PhoneDivideEditText(Context context) {
        this(context, null);
    }

    public PhoneDivideEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PhoneDivideEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFormatting) {
                    return;
                }
                String divided = divide(getPhoneNumber());
                // The text is replaced only when it differs, so an edit that already has the
                // grouped form is left alone and the watcher does not loop.
                if (!divided.equals(s.toString())) {
                    mFormatting = true;
                    s.replace(0, s.length(), divided);
                    mFormatting = false;
                }
            }
        });
    }

    /**
     * The digits typed, without the dividing spaces.
     */
    public String getPhoneNumber() {
        // Only spaces are removed; any other character typed stays.
        return getText().toString().replace(" ", "");
    }

    private static String divide(String number) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            // Example: "13812345678" gets spaces at i = 3 and i = 7, giving "138 1234 5678"; a
            // twelfth character would start a new group at i = 11.
            if (i == 3 || (i > 3 && (i - 3) % 4 == 0)) {
                sb.append(' ');
            }
            sb.append(number.charAt(i));
        }
        return sb.toString();
    }
}
