/*
 * Keeps a registry of renders keyed by their WebView id and delivers native events and callback
 * results into a render's page by evaluating calls on the page's ttJSBridge object. Renders are
 * held through weak references, so registering one does not keep it alive, and lookups can yield
 * null after it is collected. publish and invokeHandler post their work to the main handler, while
 * publishDirectly runs on the calling thread. A separate current-render slot is set and read
 * independently of the registry.
 */
package com.tt.miniapp;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

import com.tt.frontendapiinterface.IBaseRender;
import com.tt.miniapp.component.nativeview.NativeViewManager;
import com.tt.miniapp.component.nativeview.web.IFileChooseHandler;
import com.tt.miniapphost.AppBrandLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WebViewManager {
    private static final String TAG = "tma_WebViewManager";

    IRender mCurrentRender;

    /**
     * Entries stay in the map after their referent is collected; a later addRender with the same
     * id replaces the old entry.
     */
    private Map<Integer, WeakReference<IRender>> idToRender = new HashMap<>();

    public void addRender(IRender render) {
        // A render with no WebView is never registered, so getRender returns null for its id.
        if (render == null || render.getWebView() == null) {
            return;
        }
        if (render != null) {
            idToRender.put(render.getWebViewId(), new WeakReference<>(render));
        }
    }

    public IRender getRender(int webViewId) {
        WeakReference<IRender> renderReference = idToRender.get(webViewId);
        // Null covers both an id that was never registered and a render that has been collected.
        return renderReference != null ? renderReference.get() : null;
    }

    public void removeRender(IRender render) {
    }

    public void setCurrentRender(IRender render) {
        mCurrentRender = render;
    }

    public IRender getCurrentIRender() {
        return mCurrentRender;
    }

    /**
     * Drops every registration and the current render together.
     */
    public void clear() {
        idToRender.clear();
        setCurrentRender(null);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void publish(final int webviewId, final String event, final String msg) {
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(TAG, "publish webviewId " + webviewId + " event " + event + " msg " + msg);
        }

        // The lookup happens inside the runnable, so the registry state when the main thread runs
        // it decides the target, not the state at call time.
        AppbrandApplicationImpl.getInst().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                WeakReference<IRender> renderReference = idToRender.get(webviewId);
                IRender render = renderReference != null ? renderReference.get() : null;
                if (render != null) {
                    WebView webView = render.getWebView();
                    if (webView != null) {
                        // The event is quoted but msg is inserted raw as a JavaScript expression;
                        // event "onShow" with msg "{}" yields
                        // ttJSBridge.subscribeHandler('onShow',{}).
                        webView.evaluateJavascript("ttJSBridge.subscribeHandler('" + event + "'," + msg + ")", null);
                    }
                }
            }
        });
    }

    /**
     * Same delivery as publish without logging or posting, so the caller must already be on the
     * WebView's thread.
     */
    public void publishDirectly(final int webviewId, final String event, final String msg) {
        WeakReference<IRender> renderReference = idToRender.get(webviewId);
        IRender render = renderReference != null ? renderReference.get() : null;
        if (render != null) {
            WebView webView = render.getWebView();
            if (webView != null) {
                webView.evaluateJavascript("ttJSBridge.subscribeHandler('" + event + "'," + msg + ")", null);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void invokeHandler(final int webviewId, final int callbackId, final String msg) {
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(TAG, "invokeHandler webviewId " + webviewId + " callbackId " + callbackId + " msg " + msg);
        }

        AppbrandApplicationImpl.getInst().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                WeakReference<IRender> renderReference = idToRender.get(webviewId);
                IRender render = renderReference != null ? renderReference.get() : null;
                if (render != null) {
                    WebView webView = render.getWebView();
                    if (webView != null) {
                        // The callback id is sent as a quoted string; callbackId 7 with msg
                        // {"errMsg":"ok"} yields ttJSBridge.invokeHandler('7',{"errMsg":"ok"}).
                        webView.evaluateJavascript("ttJSBridge.invokeHandler('" + callbackId + "'," + msg + ")", null);
                    }
                }
            }
        });
    }

    public interface IRender extends IBaseRender {

        void reloadWebUrl(boolean isShowLoading);

        void registerKeyBoardStateChange(IKeyBoardStateChange keyBoardStateChange);

        void registerPageLife(IPageLife iPageLife);

        void onNativeWebViewPageFinished(boolean success);

        boolean onDocumentReady();

        NativeViewManager getNativeViewManager();

        IFileChooseHandler getFileChooseHandler();
    }
}
