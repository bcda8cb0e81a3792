/*
 * Collects items through chained calls, then build turns them into a Dialog of 52dp text rows,
 * full width at the bottom of the screen. show builds only on first use, so items added after the
 * first build need another build to appear. Each enabled row dismisses the sheet before running
 * its listener. The cancel row and any other cancel of the dialog report to the cancel listener.
 */
package com.bytedance.ee.bear.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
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
 * A sheet of actions shown at the bottom of the screen: one row per item (a disabled item is shown
 * greyed and does nothing), then a cancel row. Tapping a row closes the sheet and runs its
 * listener.
 */
public class ActionSheet {
    private final Context context;
    private final List<Item> items = new ArrayList<>();
    private View.OnClickListener cancelListener;
    private Dialog dialog;

    private ActionSheet(Context context) {
        this.context = context;
    }

    public static ActionSheet create(Context context) {
        return new ActionSheet(context);
    }

    /**
     * Same as create: both return a new, empty sheet.
     */
    public static ActionSheet builder(Context context) {
        return new ActionSheet(context);
    }

    public ActionSheet addItem(@StringRes int textId, View.OnClickListener listener) {
        items.add(new Item(context.getString(textId), listener, true));
        return this;
    }

    public ActionSheet addDisabledItem(@StringRes int textId) {
        items.add(new Item(context.getString(textId), null, false));
        return this;
    }

    public ActionSheet setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public ActionSheet build() {
        // Each build makes a new Dialog and replaces any earlier one held in dialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (final Item item : items) {
            TextView row = row(item.text);
            if (item.enabled) {
                row.setOnClickListener(v -> {
                    // The sheet is dismissed before the listener runs; dismiss does not fire the
                    // cancel listener, so choosing an item never also reports a cancel.
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(v);
                    }
                });
            } else {
                row.setEnabled(false);
                row.setTextColor(Color.LTGRAY);
            }
            root.addView(row);
        }
        TextView cancel = row(context.getString(android.R.string.cancel));
        // This calls cancel, not dismiss, so the cancel listener set below runs; that listener
        // always receives the cancel row as its view, whatever caused the cancel.
        cancel.setOnClickListener(v -> dialog.cancel());
        root.addView(cancel);
        dialog.setOnCancelListener(d -> {
            if (cancelListener != null) {
                cancelListener.onClick(cancel);
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The transparent background removes the dialog frame, and full width with bottom
            // gravity pins the sheet across the bottom of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public void show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private TextView row(CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setTextColor(Color.BLACK);
        // Rows are 52dp tall, with 17sp text; 52dp becomes 104 pixels at density 2.0 and 156
        // pixels at density 3.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, context.getResources().getDisplayMetrics());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    private static class Item {
        final CharSequence text;
        final View.OnClickListener listener;
        final boolean enabled;

        Item(CharSequence text, View.OnClickListener listener, boolean enabled) {
            this.text = text;
            this.listener = listener;
            this.enabled = enabled;
        }
    }
}
