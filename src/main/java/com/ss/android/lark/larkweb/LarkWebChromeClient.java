/*
 * Routes WebChromeClient callbacks from a Lark web view to handlers supplied by the host. Progress
 * and title go to the title and progress listeners. Popup windows, fullscreen custom views and
 * file choosers go to the window controller, and geolocation prompts go to the permission handler.
 * Most delegated callbacks fall back to the base AbstractLarkWebChromeClient behaviour when their
 * handler is null. titleListener is called without a null check and so must be non-null. Likewise,
 * windowController must be non-null whenever a user gesture opens a window.
 */
package com.ss.android.lark.larkweb;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ss.android.lark.larkweb.handlers.IGelocationPermissionHandler;
import com.ss.android.lark.larkweb.handlers.IWebLoadProgressListener;
import com.ss.android.lark.larkweb.handlers.IWebTitleListener;
import com.ss.android.lark.larkweb.handlers.IWindowController;
import com.ss.android.lark.openapi.webcore.interfaces.AbstractLarkWebChromeClient;

class LarkWebChromeClient extends AbstractLarkWebChromeClient {
    /**
     * Receives window, fullscreen and file chooser callbacks; when it is null the base class
     * handles those callbacks, except user-gesture popups.
     */
    private IWindowController windowController;
    private IWebTitleListener titleListener;
    /**
     * Optional; progress updates are dropped when it is null.
     */
    private IWebLoadProgressListener progressListener;
    /**
     * Optional; when it is null the base class handles the geolocation prompt.
     */
    private IGelocationPermissionHandler geolocationPermissionHandler;

    /**
     * 网页windows窗口相关
     */
    public LarkWebChromeClient(IWindowController windowController, IWebTitleListener titleListener, IWebLoadProgressListener progressListener, IGelocationPermissionHandler geolocationPermissionHandler) {
        this.windowController = windowController;
        this.titleListener = titleListener;
        this.progressListener = progressListener;
        this.geolocationPermissionHandler = geolocationPermissionHandler;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        //是否可以后退
        this.titleListener.onNavigationChange();
        if (progressListener != null) {
            progressListener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        //设置标题
        this.titleListener.onTitleChange(title);
    }

    //----------------------------Window窗口相关事件-----------------------------------//
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Only windows opened by a user gesture go to the controller; popups opened by script get
        // the base handling.
        if (isUserGesture) {
            return windowController.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (windowController != null) {
            windowController.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        if (windowController != null) {
            // The orientation overload maps to its own controller method so the requested
            // orientation is passed along.
            windowController.onShowCustomViewWithOrientation(view, requestedOrientation, callback);
        } else {
            super.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (windowController != null) {
            // Leaving fullscreen is handled by the same controller that showed the custom view, so
            // the two stay paired.
            windowController.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        //退出小窗口
        if (windowController != null) {
            // Closing a popup goes to the controller that created it in onCreateWindow.
            windowController.onCloseWindow(window);
        } else {
            super.onCloseWindow(window);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        if (windowController != null) {
            // Overloads without FileChooserParams are forwarded alongside onShowFileChooser, so
            // the controller receives every chooser variant the base class exposes.
            windowController.openFileChooser(valueCallback, acceptType);
        } else {
            super.openFileChooser(valueCallback, acceptType);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if (windowController != null) {
            windowController.openFileChooser(valueCallback, acceptType, capture);
        } else {
            super.openFileChooser(valueCallback, acceptType, capture);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (windowController != null) {
            // The controller's boolean is returned unchanged, telling the WebView whether its
            // callback will be answered. BrowserActivity later routes results for request codes 12
            // and 13 to the controller's file chooser handler.
            return windowController.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
    //----------------------------Window窗口相关事件-----------------------------------//

    //----------------------------地理位置相关事件---------------------------------------------//
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (geolocationPermissionHandler != null) {
            // The handler gets the origin and callback, so it decides the grant and whether to
            // remember it.
            geolocationPermissionHandler.showGeolocationPrompt(origin, callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (geolocationPermissionHandler != null) {
            // Hiding the prompt only releases the handler's pending prompt; nothing is granted
            // here.
            geolocationPermissionHandler.release();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }
    //----------------------------地理位置相关事件---------------------------------------------//

}
