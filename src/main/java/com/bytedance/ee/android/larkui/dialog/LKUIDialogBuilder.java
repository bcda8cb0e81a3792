/*
 * Collects a dialog's settings through chained setters, then turns them into a fresh platform
 * Dialog whose content is a vertical stack: a title, a message and a row of buttons. Each part is
 * added only if it was set. The setters only record state, resolving string resources at once.
 * build() reads that state each time it is called, so settings changed between calls show up in
 * later dialogs. The type parameter lets subclasses keep their own type through the chain.
 */
package com.bytedance.ee.android.larkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the app's alert dialog: a title, a message and a row of action buttons (each with the view
 * id the caller gives, e.g. lkui_dialog_btn_left / lkui_dialog_btn_right). A button's listener gets
 * the dialog and the button's id, then the dialog closes. Paddings are in dp; -1 keeps the default.
 */
public class LKUIDialogBuilder<T extends LKUIDialogBuilder> {
    /**
     * Used for any padding side left at -1; e.g. titlePadding(-1, 8, -1, -1) pads the title 20, 8,
     * 20, 20 dp.
     */
    private static final int DEFAULT_PADDING_DP = 20;

    private final Context context;
    private CharSequence title;
    private int titleGravity = Gravity.CENTER;
    /**
     * Sides in the order left, top, right, bottom; setPadding writes into this array in place and
     * applyPadding reads it at build time.
     */
    private final int[] titlePadding = {-1, -1, -1, -1};
    private CharSequence message;
    /**
     * A color resource id; the default 0 means none was set, and build then leaves the text view's
     * own color.
     */
    private int messageColorRes;
    private final int[] messagePadding = {-1, -1, -1, -1};
    /**
     * One flag drives both back-key cancelling and cancelling on a touch outside the window.
     */
    private boolean cancelable = true;
    /**
     * Kept in the order added, which is the left-to-right order in the button row; nothing rejects
     * two buttons with the same id.
     */
    private final List<ActionButton> buttons = new ArrayList<>();

    private static class ActionButton {
        final int id;
        final CharSequence text;
        final DialogInterface.OnClickListener listener;

        ActionButton(int id, CharSequence text, DialogInterface.OnClickListener listener) {
            this.id = id;
            this.text = text;
            this.listener = listener;
        }
    }

    public LKUIDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * The unchecked cast lets each setter return the subclass type so chains keep subclass
     * methods; it is correct only when T is the subclass itself.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /**
     * Resolves the string now; a later call replaces it, and without any call title stays null and
     * build adds no title view.
     */
    public T title(int titleRes) {
        this.title = context.getString(titleRes);
        return self();
    }

    public T titleGravity(int gravity) {
        this.titleGravity = gravity;
        return self();
    }

    public T titlePadding(int left, int top, int right, int bottom) {
        setPadding(titlePadding, left, top, right, bottom);
        return self();
    }

    public T message(int messageRes) {
        this.message = context.getString(messageRes);
        return self();
    }

    public T messageColor(int colorRes) {
        this.messageColorRes = colorRes;
        return self();
    }

    public T messagePadding(int left, int top, int right, int bottom) {
        setPadding(messagePadding, left, top, right, bottom);
        return self();
    }

    public T cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    /**
     * Text is resolved now; a null listener is allowed, and then a click only dismisses the
     * dialog.
     */
    public T addActionButton(int id, int textRes, DialogInterface.OnClickListener listener) {
        buttons.add(new ActionButton(id, context.getString(textRes), listener));
        return self();
    }

    /**
     * Every call creates a new Dialog and new views; with nothing set, the content is an empty
     * vertical layout.
     */
    public Dialog build() {
        final Dialog dialog = new Dialog(context);
        // The window feature has to be requested before setContentView at the end of this method;
        // the title is drawn as an ordinary TextView instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(titleGravity);
            // Sizes are fixed in sp: 17 for the title and buttons, 16 for the message.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            applyPadding(titleView, titlePadding);
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (messageColorRes != 0) {
                messageView.setTextColor(context.getResources().getColor(messageColorRes));
            }
            applyPadding(messageView, messagePadding);
            root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!buttons.isEmpty()) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (final ActionButton button : buttons) {
                TextView buttonView = new TextView(context);
                buttonView.setId(button.id);
                buttonView.setText(button.text);
                buttonView.setGravity(Gravity.CENTER);
                buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                // Button padding is a fixed 12 dp on every side and ignores the title and message
                // padding settings.
                int padding = dp(12);
                buttonView.setPadding(padding, padding, padding, padding);
                // The listener runs before dismiss, so it sees the dialog still showing; if the
                // listener throws, dismiss is not reached.
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (button.listener != null) {
                            button.listener.onClick(dialog, button.id);
                        }
                        dialog.dismiss();
                    }
                });
                // Width 0 with weight 1 makes the buttons split the row evenly; e.g. two buttons
                // each take half the row.
                row.addView(buttonView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(root);
        return dialog;
    }

    /**
     * Builds a new dialog on every call and returns it so the caller can dismiss it later.
     */
    public Dialog show() {
        Dialog dialog = build();
        dialog.show();
        return dialog;
    }

    /**
     * Writes into the caller's array rather than replacing it, so the final fields keep pointing
     * at the same arrays.
     */
    private static void setPadding(int[] padding, int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /**
     * Turns each side into pixels, using 20 dp for -1; e.g. at density 2, -1 gives 40 px and 8
     * gives 16 px. A 0 gives no padding.
     */
    private void applyPadding(View view, int[] padding) {
        int[] px = new int[4];
        for (int i = 0; i < 4; i++) {
            px[i] = dp(padding[i] == -1 ? DEFAULT_PADDING_DP : padding[i]);
        }
        view.setPadding(px[0], px[1], px[2], px[3]);
    }

    /**
     * applyDimension multiplies by density, and the int cast truncates; e.g. 13 dp at density 1.5
     * is 19.5, which becomes 19 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
