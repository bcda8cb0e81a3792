/*
 * Forwards page load progress and titles to an IWebTitleListener. New-window requests go to an
 * IWindowController only when the user made them, and the base class handles all other requests.
 */
package com.ss.lark.signinsdk.web;

import android.os.Message;
import android.webkit.WebView;

import com.ss.android.lark.openapi.webcore.interfaces.AbstractLarkWebChromeClient;
import com.ss.lark.signinsdk.web.handlers.IWebTitleListener;
import com.ss.lark.signinsdk.web.handlers.IWindowController;

class SuiteWebChromeClient extends AbstractLarkWebChromeClient {
    private IWindowController mController;
    private IWebTitleListener mTitleListener;

    public SuiteWebChromeClient(IWindowController controller, IWebTitleListener titleListener) {
        this.mController = controller;
        this.mTitleListener = titleListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mTitleListener.onProgressChange(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mTitleListener.onTitleChange(title);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // In SigninFragment the controller is a WindowController over the page container, so only
        // gesture-driven popups reach it.
        if (isUserGesture) {
            return mController.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }
}
