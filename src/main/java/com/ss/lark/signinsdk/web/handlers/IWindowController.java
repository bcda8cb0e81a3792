/*
 * Handles a page's request for a new window, including the platform transport message it must
 * complete.
 */
package com.ss.lark.signinsdk.web.handlers;

import android.os.Message;
import android.webkit.WebView;

public interface IWindowController {
    boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message msg);
}
