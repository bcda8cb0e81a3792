/*
 * Builds and shows a two-button modal from the lark_brand_mode_dialog layout and reports the
 * user's choice through a NativeModuleCallback. Title and content views collapse when their text
 * is empty, and each button appears only when it has a label. Every way of closing the dialog
 * reports a code: 1 for confirm, 0 for cancel, back or an outside touch.
 */
package com.bytedance.ee.larkbrand.nativeMoudule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ee.larkbrand.R;
import com.tt.miniapphost.NativeModule;

public class LarkModalDialog {
    public static void show(@NonNull Context context, @Nullable String type, @Nullable String title,
                            @Nullable String content, boolean showCancel, @Nullable String cancelText,
                            @Nullable String cancelColor, @Nullable String confirmText,
                            @Nullable String confirmColor,
                            @NonNull NativeModule.NativeModuleCallback<Integer> callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.lark_brand_mode_dialog, null);

        TextView titleView = layout.findViewById(R.id.title);
        TextView contentView = layout.findViewById(R.id.content);
        TextView confirmView = layout.findViewById(R.id.confirm);
        TextView cancelView = layout.findViewById(R.id.cancel);
        builder.setView(layout);
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // The dialog is created before the click listeners are set, so the lambdas can capture it
        // and dismiss it.
        AlertDialog dialog = builder.create();
        if (!TextUtils.isEmpty(confirmText)) {
            // A label keeps at most its first four characters, so "Continue" shows as "Cont"; the
            // same rule applies to the cancel label.
            String text = confirmText.length() > 4 ? confirmText.substring(0, 4) : confirmText;
            confirmView.setText(text);
            confirmView.setOnClickListener(v -> {
               callback.onNativeModuleCall(1);
               dialog.dismiss();
            });
        } else {
            confirmView.setVisibility(View.GONE);
        }
        // The cancel button needs both showCancel and a non-empty cancelText. With neither button
        // shown, the dialog can only be closed by back or by an outside touch.
        if (showCancel && !TextUtils.isEmpty(cancelText)) {
            String text = cancelText.length() > 4 ? cancelText.substring(0, 4) : cancelText;
            cancelView.setText(text);
            cancelView.setOnClickListener(v -> {
                callback.onNativeModuleCall(0);
                dialog.dismiss();
            });
        } else {
            cancelView.setVisibility(View.GONE);
        }
        // dismiss() from a button does not fire this cancel listener, so a button tap reports
        // exactly one code. Only back, or a touch outside as allowed by the next line, reports 0
        // here.
        dialog.setOnCancelListener(dialog1 -> callback.onNativeModuleCall(0));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
