/*
 * Builds, in code, a centred vertical column of a tip, a free-text message field and a send
 * button. Tapping send passes the field's current text, possibly empty, to the listener; with no
 * listener set, the tap does nothing.
 */
package com.bytedance.ee.bear.facade.common.empty;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.service.facade.R;

/**
 * Shown when the user may not see a document or folder: a note to the owner and a button that
 * sends the request for access.
 */
public class RequestPermissionView extends LinearLayout {

    public interface OnRequestPermissionListener {
        void onRequestPermission(String message);
    }

    private final EditText messageInput;
    private OnRequestPermissionListener listener;

    public RequestPermissionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView tip = new TextView(context);
        tip.setText(R.string.Doc_Facade_NoPermissionAccessTip);
        addView(tip);
        messageInput = new EditText(context);
        addView(messageInput);
        Button send = new Button(context);
        send.setText(R.string.Doc_Facade_SendRequest);
        send.setOnClickListener(v -> {
            if (listener != null) {
                // The text is read at tap time, so it holds whatever the user has typed by then.
                listener.onRequestPermission(messageInput.getText().toString());
            }
        });
        addView(send);
    }

    public void setOnRequestPermissionListener(OnRequestPermissionListener listener) {
        // Replaces any earlier listener. EmptyView sets this on each such view its config holds.
        this.listener = listener;
    }
}
