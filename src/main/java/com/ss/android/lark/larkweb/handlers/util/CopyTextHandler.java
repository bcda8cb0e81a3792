/*
 * Copies the page's text into the system clipboard as a plain-text clip with no label and reports
 * whether it worked.
 */
package com.ss.android.lark.larkweb.handlers.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.ClipText;

/**
 * The "biz.util.copyText" api: puts the page's text on the clipboard; {"code":0} when copied, 1 when
 * there was nothing to copy or no clipboard.
 */
public class CopyTextHandler extends AbstractJSApiHandler<ClipText> {
    private Context context;

    public CopyTextHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(ClipText clipText, CallBackFunction function) {
        boolean copied = false;
        // An empty string still counts as text and is copied with code 0; only a null text, model
        // or context gives code 1.
        if (context != null && clipText != null && clipText.getText() != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The new clip replaces whatever the clipboard held before.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, clipText.getText()));
                copied = true;
            }
        }
        if (function != null) {
            function.onCallBack("{\"code\":" + (copied ? 0 : 1) + "}");
        }
    }
}
