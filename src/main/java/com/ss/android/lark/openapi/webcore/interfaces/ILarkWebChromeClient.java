/*
 * Declares the WebChromeClient-style callbacks for web content: page progress, title and icon,
 * window lifecycle, permission and geolocation prompts, fullscreen custom views, JavaScript
 * dialogs and file choosing. The signatures mirror android.webkit.WebChromeClient, so each call
 * can be passed through with the same arguments.
 */
package com.ss.android.lark.openapi.webcore.interfaces;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface ILarkWebChromeClient {
    void getVisitedHistory(ValueCallback<String[]> callback);
    void onProgressChanged(WebView view, int newProgress);
    void onReceivedTitle(WebView view, String title);
    void onReceivedIcon(WebView webView, Bitmap bitmap);
    void onCloseWindow(WebView window);
    void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed);
    View getVideoLoadingProgressView();
    void onPermissionRequest(PermissionRequest request);
    void onPermissionRequestCanceled(PermissionRequest request);
    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);
    void onGeolocationPermissionsHidePrompt();
    Bitmap getDefaultVideoPoster();

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
    /**
     * Kept alongside the two-argument form; an implementation receives calls on whichever overload
     * the caller uses.
     */
    @Deprecated
    void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);
    void onHideCustomView();
    boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,Message resultMsg);
    void onRequestFocus(WebView view);
    /**
     * The boolean tells the caller whether the implementation took over result, with true meaning
     * handled in the WebChromeClient convention.
     */
    boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result);

    boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result);
    boolean onJsPrompt(final WebView view, final String url, final String message, final String defaultValue, final JsPromptResult result);

    /**
     * Returning true commits the implementation to invoke filePathCallback, with null if nothing
     * is chosen, as the WebChromeClient contract requires.
     */
    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);


}
