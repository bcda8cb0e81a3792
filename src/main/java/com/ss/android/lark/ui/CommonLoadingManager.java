/*
 * Shows a non-cancelable dialog with a spinner and a message over a dark rounded-free box, and
 * closes it again; the manager keeps the one dialog it opened so that show and dismiss can be
 * called in any order without stacking windows.
 */
package com.ss.android.lark.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading indicator over the screen with a message, which the user cannot dismiss: shown by show,
 * closed by dismiss (one at a time per manager).
 */
public class CommonLoadingManager {
    private final Context context;
    private Dialog dialog;

    public CommonLoadingManager(Context context) {
        this.context = context;
    }

    public void show(String message) {
        // Closing the previous dialog first keeps at most one dialog per manager, so a second show
        // replaces the message instead of opening a second window.
        dismiss();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        content.setPadding(padding, padding, padding, padding);
        // Alpha 0xCC is 204 of 255, about 80% opaque black behind the white text.
        content.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        content.addView(text);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // Non-cancelable means neither the back key nor a tap outside closes it; only dismiss
        // does.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the dark content box visible instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Clearing the reference makes repeated dismiss calls no-ops and lets show build a
            // fresh dialog.
            dialog = null;
        }
    }
}
