/*
 * Implements the "richText" native module. A hide request dismisses the dialog kept in mDialog,
 * and any other action builds an AlertDialog around an EditText on the current activity. The
 * user's choice reaches the caller only through the callback, as a JSON string holding the typed
 * text on OK, or null on cancel. invoke itself always returns null.
 */
package com.bytedance.ee.larkbrand.nativeMoudule.rich;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.NativeModule;

import org.json.JSONObject;

/**
 * The "richText" module: shows a text editor over the mini app ({"action":"show", "placeholder",
 * "content"}) and answers with what the user wrote ({"content"}), or hides it ({"action":"hide"}).
 */
public class RichTextModule extends NativeModule {
    /**
     * The shown dialog, kept so a later hide request can dismiss it; it is set back to null by
     * hide.
     */
    private Dialog mDialog;

    public RichTextModule(AppbrandContext appbrandContext) {
        super(appbrandContext);
    }

    @Override
    public String getName() {
        return "richText";
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> String invoke(String params, final NativeModuleCallback<T> callback) throws Exception {
        JSONObject args = params != null ? new JSONObject(params) : new JSONObject();
        // Hide uses dismiss, which does not fire the cancel listener, so no callback is made for a
        // hide.
        if ("hide".equals(args.optString("action"))) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            return null;
        }
        Activity activity = mAppbrandContext.getCurrentActivity();
        if (activity == null) {
            // The dialog needs an activity; this exception reaches the caller, which then answers
            // fail.
            throw new IllegalStateException("no current activity");
        }
        final EditText editText = new EditText(activity);
        editText.setHint(args.optString("placeholder"));
        editText.setText(args.optString("content"));
        mDialog = new AlertDialog.Builder(activity)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK passes {"content": the typed text}, and the callback is cast to a
                        // String callback whatever T the caller declared.
                        JSONObject result = new JSONObject();
                        try {
                            result.put("content", editText.getText().toString());
                        } catch (Exception ignored) {
                        }
                        ((NativeModuleCallback<String>) callback).onNativeModuleCall(result.toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling here sends the cancel button through the same listener as
                        // back or an outside tap, which reports null.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ((NativeModuleCallback<String>) callback).onNativeModuleCall(null);
                    }
                })
                .show();
        return null;
    }
}
