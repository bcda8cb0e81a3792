/*
 * Passes WebView chrome events from the bridge-aware BridgeWebChromeClient to an optional
 * ILarkWebChromeClient listener set after construction. Progress, title and icon events run the
 * superclass first and then notify the listener. Callbacks that return a value, or that must
 * complete a result object, let the listener replace the superclass entirely. Permission,
 * custom-view, window-close, focus and touch-icon events tell the listener first and then still
 * run the superclass. Console messages always go only to the superclass, and geolocation prompts
 * only to the listener.
 */
package com.ss.android.lark.openapi.webcore;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ss.android.lark.jsbridge.BridgeWebChromeClient;
import com.ss.android.lark.jsbridge.BridgeWebView;
import com.ss.android.lark.openapi.webcore.interfaces.ILarkWebChromeClient;

public class LarkWebChromeClient extends BridgeWebChromeClient {

    /**
     * Null until setListener is called. Each override that uses it checks for null first, so the
     * listener may be absent, set late, or cleared by passing null.
     */
    private ILarkWebChromeClient listener;

    public LarkWebChromeClient(BridgeWebView bridgeWebView) {
        super(bridgeWebView);
    }

    public void setListener(ILarkWebChromeClient listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // Superclass handling happens first. The listener is only notified afterwards and cannot
        // prevent it.
        super.onProgressChanged(webView, i);
        if (listener != null) {
            listener.onProgressChanged(webView, i);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        if (listener != null) {
            listener.onReceivedTitle(webView, s);
        }
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
        if (listener != null) {
            listener.onReceivedIcon(webView, bitmap);
        }
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
        // With a listener present, its return value alone decides whether a new window is created,
        // and the superclass is never called.
        if (listener != null) {
            return listener.onCreateWindow(webView, b, b1, message);
        }
        return super.onCreateWindow(webView, b, b1, message);
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        // A listener fully replaces the default alert handling. Under the WebView contract,
        // returning true obliges the handler to call confirm or cancel on jsResult; otherwise the
        // page stays blocked.
        if (listener != null) {
            return listener.onJsAlert(webView, s, s1, jsResult);
        }
        return super.onJsAlert(webView, s, s1, jsResult);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
        if (listener != null) {
            return listener.onJsConfirm(webView, s, s1, jsResult);
        }
        return super.onJsConfirm(webView, s, s1, jsResult);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
        if (listener != null) {
            // As with alert and confirm, a listener takes over the prompt completely. Any
            // superclass handling of prompts therefore runs only when no listener is set.
            return listener.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }
        return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        if (listener != null) {
            // Unlike the dialog callbacks, the superclass still runs after the listener, so both
            // see the same request object.
            listener.onPermissionRequest(permissionRequest);
        }
        super.onPermissionRequest(permissionRequest);
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        if (listener != null) {
            listener.onPermissionRequestCanceled(permissionRequest);
        }
        super.onPermissionRequestCanceled(permissionRequest);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        if (listener != null) {
            // The listener is notified first; the superclass is then called regardless of what the
            // listener did with the view.
            listener.onShowCustomView(view, customViewCallback);
        }
        super.onShowCustomView(view, customViewCallback);
    }

    @Override
    public void onShowCustomView(View view, int i, WebChromeClient.CustomViewCallback customViewCallback) {
        if (listener != null) {
            listener.onShowCustomView(view, i, customViewCallback);
        }
        super.onShowCustomView(view, i, customViewCallback);
    }

    @Override
    public void onHideCustomView() {
        if (listener != null) {
            listener.onHideCustomView();
        }
        super.onHideCustomView();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Console messages bypass the listener entirely, even when one is set.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onCloseWindow(WebView webView) {
        if (listener != null) {
            listener.onCloseWindow(webView);
        }
        super.onCloseWindow(webView);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (listener != null) {
            // If true is returned, whoever handled the chooser must eventually call onReceiveValue
            // on valueCallback, even with null, or later file choosers stop working.
            return listener.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback) {
        // There is no superclass call here, so without a listener this class neither grants nor
        // denies the geolocation prompt.
        if (listener != null) {
            listener.onGeolocationPermissionsShowPrompt(s, callback);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (listener != null) {
            listener.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onRequestFocus(WebView webView) {
        if (listener != null) {
            listener.onRequestFocus(webView);
        }
        super.onRequestFocus(webView);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String s, boolean b) {
        if (listener != null) {
            listener.onReceivedTouchIconUrl(webView, s, b);
        }
        super.onReceivedTouchIconUrl(webView, s, b);
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        // Exactly one of listener or superclass supplies the history; the two are never combined.
        if (listener != null) {
            listener.getVisitedHistory(valueCallback);
        } else {
            super.getVisitedHistory(valueCallback);
        }
    }

    @Nullable
    @Override
    public View getVideoLoadingProgressView() {
        if (listener != null) {
            // The listener's result is returned as is, even when it is null. A listener returning
            // null therefore does not fall back to the superclass's view.
            return listener.getVideoLoadingProgressView();
        }
        return super.getVideoLoadingProgressView();
    }

    @Nullable
    @Override
    public Bitmap getDefaultVideoPoster() {
        if (listener != null) {
            // Same rule as the progress view: a null poster from the listener is final.
            return listener.getDefaultVideoPoster();
        }
        return super.getDefaultVideoPoster();
    }
}
