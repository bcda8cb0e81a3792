/*
 * Shows an alert dialog with one free-text field for the region and, on OK, passes the trimmed
 * text to the listener; Cancel just closes it.
 */
package com.tt.miniapp.address;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Lets the user give the region of an address (province, city, district) and hands it to the
 * listener on confirm.
 */
public class AddressPickDialog {
    private final Context mContext;
    /**
     * Read when OK is tapped, not when show runs, so it may be set or replaced after show.
     */
    private OnConfirmedListener mListener;

    public interface OnConfirmedListener {
        void onConfirmed(String address);
    }

    public AddressPickDialog(Context context) {
        mContext = context;
    }

    public void setOnConfirmedListener(OnConfirmedListener listener) {
        mListener = listener;
    }

    public void show() {
        final EditText region = new EditText(mContext);
        new AlertDialog.Builder(mContext)
                .setView(region)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            // An empty field still confirms, handing the listener an empty string.
                            mListener.onConfirmed(region.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
