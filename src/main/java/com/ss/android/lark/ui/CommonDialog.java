package com.ss.android.lark.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's dialog: a title, a content (a message, or a view of the caller's) and one or two buttons
 * (negative on the left, positive on the right); a button does its action, then closes the dialog.
 * Some callers use the short names: a(title), b(message), a(gravity) of the message, d(size), e(style),
 * f(colour) of the message, a(text, action) the negative, b(text, action) the positive, c(text, action,
 * closes) a single button, d(text) a single button that only closes.
 */
public class CommonDialog extends Dialog {
    private final FrameLayout titleContainer;
    private final TextView titleView;
    private final FrameLayout contentContainer;
    private final TextView messageView;
    private final LinearLayout buttonBar;
    private final View dialogView;
    private int buttonStyle = Typeface.NORMAL;
    private View negativeButton;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = dp(20);

        titleContainer = new FrameLayout(context);
        titleContainer.setPadding(padding, padding, padding, 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleContainer.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleContainer.setVisibility(View.GONE);
        root.addView(titleContainer);

        contentContainer = new FrameLayout(context);
        contentContainer.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        contentContainer.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(contentContainer);

        // A hairline above the buttons; callers find it by id through getDialogView.
        FrameLayout dividerHolder = new FrameLayout(context);
        View divider = new View(context);
        divider.setId(com.ss.android.lark.module.R.id.default_divider);
        divider.setBackgroundColor(Color.LTGRAY);
        dividerHolder.addView(divider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(dividerHolder);

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

        dialogView = root;
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** The dialog's whole view: title, content, divider and buttons. */
    public View getDialogView() {
        return dialogView;
    }

    public ViewGroup getTitleContainer() {
        return titleContainer;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public CommonDialog setDialogTitle(CharSequence title) {
        titleView.setText(title);
        titleContainer.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setTitleText(String title) {
        return setDialogTitle(title);
    }

    public void a(String title) {
        setDialogTitle(title);
    }

    /** The caller's view in place of the title. */
    public void setTitleView(View view) {
        titleContainer.removeAllViews();
        titleContainer.addView(view);
        titleContainer.setVisibility(View.VISIBLE);
    }

    /** The caller's view in place of the message. */
    public void setContent(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    public void setContentPaddingTop(float dp) {
        contentContainer.setPadding(contentContainer.getPaddingLeft(), dp(dp), contentContainer.getPaddingRight(), contentContainer.getPaddingBottom());
    }

    public void setContentPaddingBottom(float dp) {
        contentContainer.setPadding(contentContainer.getPaddingLeft(), contentContainer.getPaddingTop(), contentContainer.getPaddingRight(), dp(dp));
    }

    public CommonDialog setContentText(String message) {
        messageView.setText(message);
        return this;
    }

    /** Gravity of the message; 1 centers it horizontally. */
    public CommonDialog setTextGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    public void setMessageTextStyle(int style) {
        setContentTextStyle(style);
    }

    public void setMessageColor(int color) {
        setContentTextColor(color);
    }

    /** The title's text size, in sp. */
    public CommonDialog setTitleTextSize(int sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public CommonDialog setTitleTextColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    /** The buttons' text style (a Typeface style: 1 is bold), for the buttons there are and those added later. */
    public CommonDialog setButtonStyle(int style) {
        buttonStyle = style;
        for (int i = 0; i < buttonBar.getChildCount(); i++) {
            View button = buttonBar.getChildAt(i);
            if (button instanceof TextView) {
                ((TextView) button).setTypeface(Typeface.DEFAULT, style);
            }
        }
        return this;
    }

    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
    }

    /** The left button (cancel side); the dialog closes after its action. */
    public CommonDialog setLeftButton(String text, View.OnClickListener action) {
        setNegativeButton(text, action);
        return this;
    }

    /** The right button (confirm side); the dialog closes after its action. */
    public CommonDialog setRightButton(String text, View.OnClickListener action) {
        setPositiveButton(text, action);
        return this;
    }

    public void setMessageText(String message) {
        setContentText(message);
    }

    public void b(String message) {
        setContentText(message);
    }

    public void setMessage(String message) {
        setContentText(message);
    }

    public void setContentGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setMessageGravity(int gravity) {
        setContentGravity(gravity);
    }

    public void a(int gravity) {
        setContentGravity(gravity);
    }

    /** in sp */
    public void setContentTextSize(int size) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void d(int size) {
        setContentTextSize(size);
    }

    /** in sp */
    public void setMessageTextSize(int size) {
        setContentTextSize(size);
    }

    /** a Typeface style: 1 bold */
    public void setContentTextStyle(int style) {
        messageView.setTypeface(Typeface.defaultFromStyle(style));
    }

    public void e(int style) {
        setContentTextStyle(style);
    }

    public void setContentTextColor(int color) {
        messageView.setTextColor(color);
    }

    public void f(int color) {
        setContentTextColor(color);
    }

    /** A button that only closes the dialog, put before the others. */
    public void setNegativeButtonText(String text) {
        setNegativeButton(text, null);
    }

    /** The negative button (one: a second call replaces the first). */
    public CommonDialog setNegativeButton(String text, View.OnClickListener action) {
        buttonBar.removeView(negativeButton);
        negativeButton = addButton(text, action, true, 0);
        return this;
    }

    public void a(String text, View.OnClickListener action) {
        setNegativeButton(text, action);
    }

    /** The only button, which closes the dialog (d, under the name the chat rows call it by). */
    public void setConfirmText(String text) {
        d(text);
    }

    public CommonDialog setPositiveButton(String text, View.OnClickListener action) {
        addButton(text, action, true, -1);
        return this;
    }

    public void b(String text, View.OnClickListener action) {
        setPositiveButton(text, action);
    }

    /** The only button: its action, then the dialog closes when dismiss says so. */
    public void c(String text, View.OnClickListener action, boolean dismiss) {
        buttonBar.removeAllViews();
        addButton(text, action, dismiss, -1);
    }

    /** The only button, which closes the dialog. */
    public void d(String text) {
        c(text, null, true);
    }

    private View addButton(String text, final View.OnClickListener action, final boolean dismiss, int index) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTypeface(Typeface.DEFAULT, buttonStyle);
        button.setTextColor(index == 0 ? Color.DKGRAY : Color.rgb(0x33, 0x70, 0xFF));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onClick(v);
                }
                if (dismiss) {
                    dismiss();
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        if (index < 0) {
            buttonBar.addView(button, params);
        } else {
            buttonBar.addView(button, index, params);
        }
        return button;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /** Shows the dialog placed on the screen by the gravity (Gravity.CENTER, BOTTOM, ...). */
    public void showWithGravity(int gravity) {
        if (getWindow() != null) {
            getWindow().setGravity(gravity);
        }
        show();
    }
}
