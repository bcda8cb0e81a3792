/*
 * Builds, in code, a horizontal row of three TextViews: a phone label, an email label and a hidden
 * fixed label. Each switchable label's click handler moves mMode to its own mode, recolours both
 * labels through showContent and tells the listener. setFixLabel hides both switchable labels and
 * shows the fixed text instead, so no click can change the mode after that.
 */
package com.ss.lark.signinsdk.feature.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.util.UIUtils;

/**
 * The labels above the login input: "phone" and "email". Tapping the other one switches the input
 * mode (0 phone, 1 email). A fixed label replaces both and cannot be switched.
 */
public class InputLabelView extends LinearLayout {
    public static final int MODE_PHONE = 0;
    public static final int MODE_EMAIL = 1;

    private TextView mPhoneLabel;
    private TextView mMailLabel;
    private TextView mFixLabel;
    /**
     * Changed only through showContent, which callers may also use to set the mode from outside
     * without notifying the listener.
     */
    private int mMode = MODE_PHONE;
    private OnModeChangeListener mListener;

    public InputLabelView(Context context) {
        this(context, null);
    }

    public InputLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Labels are added in the order they are created, so the row reads phone, then email, then
        // the fixed label.
        mPhoneLabel = createLabel(context, R.string.Lark_Login_HomeTitleTele, MODE_PHONE);
        mMailLabel = createLabel(context, R.string.Lark_Login_HomeTitleEmail, MODE_EMAIL);
        mFixLabel = new TextView(context);
        mFixLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        mFixLabel.setTextColor(ContextCompat.getColor(context, R.color.grey_8));
        mFixLabel.setVisibility(GONE);
        addView(mFixLabel);
    }

    /**
     * Adds the label to this row as a side effect. The 16dp right padding spaces it from the label
     * that follows.
     */
    private TextView createLabel(Context context, int textRes, final int mode) {
        TextView label = new TextView(context);
        label.setText(textRes);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        label.setPadding(0, 0, UIUtils.dp2px(context, 16), 0);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label of the current mode does nothing, so the listener only hears
                // about real changes.
                if (mMode != mode) {
                    showContent(mode);
                    if (mListener != null) {
                        mListener.onModeChange(mode);
                    }
                }
            }
        });
        addView(label);
        return label;
    }

    /**
     * Marks the label of the mode as the chosen one.
     */
    public void showContent(int mode) {
        // Any value other than 0 or 1 greys both labels but is still stored as the mode.
        mMode = mode;
        int chosen = ContextCompat.getColor(getContext(), R.color.grey_8);
        int other = ContextCompat.getColor(getContext(), R.color.grey_4);
        mPhoneLabel.setTextColor(mode == MODE_PHONE ? chosen : other);
        mMailLabel.setTextColor(mode == MODE_EMAIL ? chosen : other);
    }

    public void setFixLabel(String label) {
        mFixLabel.setText(label);
        mFixLabel.setVisibility(VISIBLE);
        mPhoneLabel.setVisibility(GONE);
        mMailLabel.setVisibility(GONE);
    }

    public int getMode() {
        return mMode;
    }

    public void setListener(OnModeChangeListener listener) {
        mListener = listener;
    }

    /**
     * Drops the listener, so later clicks notify nobody, though the labels stay clickable.
     */
    public void destroy() {
        mListener = null;
    }

    public interface OnModeChangeListener {
        void onModeChange(int mode);
    }
}
