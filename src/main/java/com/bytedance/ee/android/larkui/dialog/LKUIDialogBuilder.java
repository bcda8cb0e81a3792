package com.bytedance.ee.android.larkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the UI kit's dialog: a title, a message and a row of action buttons. Each button has the
 * id it is added with; a tap tells its listener (with that id) and closes the dialog. Paddings are
 * in dp, -1 keeps the default.
 */
public class LKUIDialogBuilder<T> {
    private static final int DEFAULT_PADDING_DP = 20;

    private final Context context;
    private CharSequence title;
    private int titleGravity = Gravity.START;
    private int[] titlePadding = {-1, -1, -1, -1};
    private CharSequence message;
    private Integer messageColor;
    private int[] messagePadding = {-1, -1, -1, -1};
    private boolean cancelable = true;
    private final List<Action> actions = new ArrayList<>();

    private static class Action {
        final int id;
        final CharSequence text;
        final DialogInterface.OnClickListener listener;

        Action(int id, CharSequence text, DialogInterface.OnClickListener listener) {
            this.id = id;
            this.text = text;
            this.listener = listener;
        }
    }

    public LKUIDialogBuilder(Context context) {
        this.context = context;
    }

    public LKUIDialogBuilder<T> title(@StringRes int titleRes) {
        this.title = context.getString(titleRes);
        return this;
    }

    public LKUIDialogBuilder<T> titleGravity(int gravity) {
        this.titleGravity = gravity;
        return this;
    }

    public LKUIDialogBuilder<T> titlePadding(int left, int top, int right, int bottom) {
        this.titlePadding = new int[]{left, top, right, bottom};
        return this;
    }

    public LKUIDialogBuilder<T> message(@StringRes int messageRes) {
        this.message = context.getString(messageRes);
        return this;
    }

    public LKUIDialogBuilder<T> messageColor(@ColorRes int colorRes) {
        this.messageColor = context.getResources().getColor(colorRes);
        return this;
    }

    public LKUIDialogBuilder<T> messagePadding(int left, int top, int right, int bottom) {
        this.messagePadding = new int[]{left, top, right, bottom};
        return this;
    }

    public LKUIDialogBuilder<T> cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LKUIDialogBuilder<T> addActionButton(@IdRes int id, @StringRes int textRes, DialogInterface.OnClickListener listener) {
        actions.add(new Action(id, context.getString(textRes), listener));
        return this;
    }

    public Dialog build() {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(titleGravity);
            pad(titleView, titlePadding);
            root.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            if (messageColor != null) {
                messageView.setTextColor(messageColor);
            }
            pad(messageView, messagePadding);
            root.addView(messageView);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (final Action action : actions) {
            Button button = new Button(context);
            button.setId(action.id);
            button.setText(action.text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action.listener != null) {
                        action.listener.onClick(dialog, action.id);
                    }
                    dialog.dismiss();
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    public Dialog show() {
        Dialog dialog = build();
        dialog.show();
        return dialog;
    }

    private void pad(View view, int[] paddingDp) {
        int[] px = new int[4];
        for (int i = 0; i < 4; i++) {
            int dp = paddingDp[i] < 0 ? DEFAULT_PADDING_DP : paddingDp[i];
            px[i] = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
        view.setPadding(px[0], px[1], px[2], px[3]);
    }
}
