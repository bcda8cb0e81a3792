/*
 * Supplies empty or declining defaults for every ILarkWebChromeClient callback, so a subclass
 * overrides only the events it needs. Boolean callbacks answer false, which in the WebChromeClient
 * convention means the event was not handled and its result object was not taken over. The two
 * view getters answer null. Besides the interface methods, it carries legacy-style hooks for
 * console, quota, file chooser, autofill, unload and timeout, which only callers holding this
 * abstract type can reach.
 */
package com.ss.android.lark.openapi.webcore.interfaces;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

public abstract class AbstractLarkWebChromeClient implements ILarkWebChromeClient {


    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {

    }

    @Override
    public void onCloseWindow(WebView window) {

    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {

    }

    /**
     * Null means no custom view is offered while a video loads.
     */
    @Override
    public View getVideoLoadingProgressView() {
        return null;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {

    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {

    }

    public void setupAutoFill(Message msg) {

    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result)
    {
        return false;
    }

    /**
     * Answers true unconditionally; nothing here looks at script state.
     */
    public boolean onJsTimeout() { return true; }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {

    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

    }

    /**
     * Does not forward to the two-argument overload, so overriding only that one will not catch
     * calls made through this signature.
     */
    @Deprecated
    @Override
    public void onShowCustomView(final View view, int requestedOrientation, final WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onHideCustomView() {

    }

    /**
     * Returning false means no window is created, so resultMsg is never sent from here.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,final Message resultMsg) {
        return false;
    }

    @Override
    public void onRequestFocus(WebView view) {

    }

    /**
     * False leaves result untouched; a subclass that returns true must itself call confirm or
     * cancel on it, and the same holds for the confirm and prompt dialogs below.
     */
    @Override
    public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
        return false;
    }

    @Override
    public boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(final WebView view, final String url, final String message, final String defaultValue, final JsPromptResult result) {
        return false;
    }

    @SuppressWarnings("unused")
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    /**
     * Reports false after forwarding, so the message is never marked consumed; overriding the
     * three-argument method is enough to see each console message.
     */
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        // Forwards to the legacy three-argument callback
        onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
        return false;
    }

    @SuppressWarnings({"unused"})
    @Deprecated
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                        long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Re-applies currentQuota, so storage never grows: with a current quota of 5 MB and an
        // estimated size of 8 MB, the quota stays at 5 MB.
        quotaUpdater.updateQuota(currentQuota);
    }

    @SuppressWarnings({"unused", "deprecation"})
    @Deprecated
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Sets the limit to the space already used, so spaceNeeded is never granted: with 2 MB
        // used and 1 MB more needed, the limit stays at 2 MB.
        quotaUpdater.updateQuota(totalUsedQuota);
    }

    /**
     * False tells the caller that filePathCallback will not be invoked by this class.
     */
    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }


    /**
     * Both legacy chooser entry points have empty bodies, so the supplied ValueCallback is never
     * called here.
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {

    }

}
