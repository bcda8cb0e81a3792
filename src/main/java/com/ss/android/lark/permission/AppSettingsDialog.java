package com.ss.android.lark.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to grant a permission in the app's system settings: the dialog's positive button opens
 * them (for a result with the request code). (The method names are the short ones the callers use.)
 */
public class AppSettingsDialog {
    private final Builder builder;

    private AppSettingsDialog(Builder builder) {
        this.builder = builder;
    }

    /** Shows the dialog. */
    public void a() {
        final Fragment fragment = builder.fragment;
        final Context context = fragment != null ? fragment.requireContext() : builder.activity;
        new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setMessage(builder.rationale)
                .setPositiveButton(builder.positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", context.getPackageName(), null));
                        if (fragment != null) {
                            fragment.startActivityForResult(intent, builder.requestCode);
                        } else {
                            builder.activity.startActivityForResult(intent, builder.requestCode);
                        }
                    }
                })
                .setNegativeButton(builder.negativeButton, builder.negativeListener)
                .show();
    }

    /** Shows the dialog (as a()). */
    public void show() {
        a();
    }

    public static class Builder {
        private final Fragment fragment;
        private final Activity activity;
        private final String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;
        private DialogInterface.OnClickListener negativeListener;
        private int requestCode;

        public Builder(Fragment fragment, String rationale) {
            this.fragment = fragment;
            this.activity = null;
            this.rationale = rationale;
        }

        /** For a screen that is not a fragment: the activity opens the settings. */
        public Builder(Activity activity, String rationale) {
            this.fragment = null;
            this.activity = activity;
            this.rationale = rationale;
        }

        /** the title (as a(String)) */
        public Builder setTitle(String title) {
            return a(title);
        }

        /** as b(String) */
        public Builder setPositiveButton(String positiveButton) {
            return b(positiveButton);
        }

        /** as a(String, OnClickListener) */
        public Builder setNegativeButton(String negativeButton, DialogInterface.OnClickListener listener) {
            return a(negativeButton, listener);
        }

        /** as a(int) */
        public Builder setRequestCode(int requestCode) {
            return a(requestCode);
        }

        /** as a() */
        public AppSettingsDialog build() {
            return a();
        }

        /** the title */
        public Builder a(String title) {
            this.title = title;
            return this;
        }

        /** the text of the button that opens the settings */
        public Builder b(String positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        /** the text and the action of the button that cancels */
        public Builder a(String negativeButton, DialogInterface.OnClickListener listener) {
            this.negativeButton = negativeButton;
            this.negativeListener = listener;
            return this;
        }

        /** the request code the settings screen answers with */
        public Builder a(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog a() {
            return new AppSettingsDialog(this);
        }
    }
}
