package com.ss.android.lark.permission;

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
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(builder.title)
                .setMessage(builder.rationale)
                .setPositiveButton(builder.positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
                        fragment.startActivityForResult(intent, builder.requestCode);
                    }
                })
                .setNegativeButton(builder.negativeButton, builder.negativeListener)
                .show();
    }

    public static class Builder {
        private final Fragment fragment;
        private final String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;
        private DialogInterface.OnClickListener negativeListener;
        private int requestCode;

        public Builder(Fragment fragment, String rationale) {
            this.fragment = fragment;
            this.rationale = rationale;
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
