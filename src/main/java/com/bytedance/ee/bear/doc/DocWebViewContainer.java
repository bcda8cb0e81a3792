/*
 * Holds the shared editor web view while one document fragment shows it, and forwards the
 * fragment's and plugins' calls to that view. Calls that need the view do nothing, or return null,
 * false or 1, while no view is held. setup moves the view in from wherever it sits and tells an
 * earlier document container that it lost the view. It then gives the view this container's URL
 * listener, a new web view client and a bridge manager of its own. Listeners set before setup are
 * stored and applied once the view arrives. The shown document is tracked through the view's
 * document url, because documents are rendered by script into one loaded page.
 */
package com.bytedance.ee.bear.doc;

import android.content.Context;
import android.graphics.Picture;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.jsbridge.BridgeWebView;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.bear.jsbridge.jsapi.OpenApiManager;
import com.bytedance.ee.bear.service.Services;

import org.json.JSONObject;

/**
 * The place of the document fragment where the shared editor web view is shown
 * (doc_webview_content_container). The doc web service puts its web view in here when it lends it
 * to the fragment; the fragment and the plugins reach the page through this container.
 */
public class DocWebViewContainer extends FrameLayout implements IWebView {

    /**
     * Null until setup, and null again after another container takes the view.
     */
    private DocBridgeWebView webView;
    /**
     * This container's own bridge manager over the view, made on each setup and dropped when the
     * view is taken, so registerJsApi and unregisterJsApi reach the view only while this container
     * holds it.
     */
    private OpenApiManager apiManager;
    private BaseFragment docFragment;
    /**
     * Told through onReuse when another container takes the view.
     */
    private OnWebViewReuseListener onDetachListener;
    private BridgeWebView.OnUrlStartListener onUrlStartListener;
    private DocWebService.RenderCallback renderCallback;
    private IWebStatusListener webStatusListener;
    private DocWebViewClient webViewClient;

    public DocWebViewContainer(Context context) {
        super(context);
    }

    public DocWebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the web view into this container. A container that held it before (another document
     * fragment) is told that its web view is reused.
     */
    @Override
    public void setup(DocBridgeWebView container, BaseFragment docFragment) {
        // The same view again: only the fragment is updated, and the listener, client and manager
        // are kept.
        if (webView == container) {
            attachFragment(docFragment);
            return;
        }
        // A view can have only one parent, so it is taken out of its current one before addView; a
        // previous document container also clears its own references to it.
        ViewParent parent = container.getParent();
        if (parent instanceof DocWebViewContainer) {
            ((DocWebViewContainer) parent).onWebViewTaken();
        } else if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(container);
        }
        webView = container;
        apiManager = new OpenApiManager(container);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The URL listener stored before the view arrived is applied now, and the new client picks
        // up the stored status listener; the client is made afresh on each setup.
        container.setOnUrlStartListener(onUrlStartListener);
        webViewClient = newWebViewClient();
        container.setWebViewClient(webViewClient);
        attachFragment(docFragment);
    }

    /**
     * Clears every reference to the view so that this container's calls do nothing from now on,
     * then lets its owner know through onReuse.
     */
    private void onWebViewTaken() {
        removeView(webView);
        webView = null;
        apiManager = null;
        if (onDetachListener != null) {
            onDetachListener.onReuse();
        }
    }

    @Override
    public void attachFragment(BaseFragment docFragment) {
        this.docFragment = docFragment;
    }

    public DocWebService.RenderCallback getRenderCallback() {
        return renderCallback;
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void evaluateJs(String jsCode, ValueCallback<String> callback) {
        if (webView != null) {
            webView.evaluateJavascript(jsCode, callback);
        }
    }

    @Override
    public <T> void registerJsApi(String callType, IBearJSApiHandler<T> callHandler) {
        if (apiManager != null) {
            apiManager.registerHandler(callType, callHandler);
        }
    }

    @Override
    public void unregisterJsApi(String apiName) {
        if (apiManager != null) {
            apiManager.unregisterHandler(apiName);
        }
    }

    @Override
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Asks the loaded editor page to render the message (the document's url).
     */
    @Override
    public void postJsMessage(String messageJson) {
        // The message is stored as the document url before the render, so getUrl reports it even
        // though the page's own url stays the same; in the quoted message a %20 becomes %2520,
        // which loadUrl decodes back to %20.
        if (webView != null) {
            webView.setDocumentUrl(messageJson);
        }
        // loadUrl percent-decodes a javascript: url, so a literal % is sent as %25.
        loadUrl("javascript:render(" + JSONObject.quote(messageJson).replace("%", "%25") + ")");
    }

    @Override
    public WebBackForwardList getBackForwardList() {
        // copyBackForwardList returns a snapshot of the history at the time of the call.
        return webView == null ? null : webView.copyBackForwardList();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public boolean isPageLoaded() {
        return webView != null && webView.isPageLoaded();
    }

    @Override
    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void clearCache() {
        if (webView != null) {
            // false clears only the in-memory cache and keeps the files on disk.
            webView.clearCache(false);
        }
    }

    @Override
    public float getScale() {
        // Falls back to 1, that is unscaled, when no view is held.
        return webView == null ? 1f : webView.getScale();
    }

    @Override
    public String getUrl() {
        // Prefers the document last rendered; falls back to the page url when none is recorded,
        // and to null when there is no view.
        if (webView != null && webView.getDocumentUrl() != null) {
            return webView.getDocumentUrl();
        }
        return webView == null ? null : webView.getUrl();
    }

    /**
     * Clears the shown document; the editor page itself stays loaded for the next one.
     */
    @Override
    public void destroyWebView() {
        // Clearing the document url makes getUrl fall back to the page url until the next render.
        if (webView != null) {
            webView.clearHistory();
            webView.setDocumentUrl(null);
        }
    }

    @Override
    public Picture capturePicture() {
        return webView == null ? null : webView.capturePicture();
    }

    @Override
    public boolean isVerticalScrollBarEnabled() {
        return webView != null && webView.isVerticalScrollBarEnabled();
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void clearSelection() {
        // Checks that getSelection exists before using it, so the script does nothing on pages
        // without it.
        evaluateJs("window.getSelection && window.getSelection().removeAllRanges()", null);
    }

    @Override
    public void setOnDetachListener(OnWebViewReuseListener listener) {
        this.onDetachListener = listener;
    }

    @Override
    public void setOnUrlStartListener(BridgeWebView.OnUrlStartListener listener) {
        this.onUrlStartListener = listener;
        if (webView != null) {
            webView.setOnUrlStartListener(listener);
        }
    }

    @Override
    public void setRenderCallback(DocWebService.RenderCallback callback) {
        this.renderCallback = callback;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void setSelectionScrollEndRate(float rate) {
        // Each name in the chain is checked first, so a page without the function ignores the
        // call; the float is written into the script as Java prints it, so 0.5f becomes 0.5.
        evaluateJs("window.lark && window.lark.biz && window.lark.biz.setSelectionScrollEndRate && "
                + "window.lark.biz.setSelectionScrollEndRate(" + rate + ")", null);
    }

    @Override
    public void setWebViewStatusListener(IWebStatusListener listener) {
        // Kept for the clients that later setups make, as well as passed to the current client.
        this.webStatusListener = listener;
        if (webViewClient != null) {
            webViewClient.setWebStatusListener(listener);
        }
    }

    /**
     * The document web view's client: links of the page go through the docs domains and routes, the
     * loading events to the status listener of the fragment.
     */
    private DocWebViewClient newWebViewClient() {
        // Services are looked up anew for each client, which means once per setup.
        Services services = new Services();
        DocWebViewClient client = new DocWebViewClient();
        client.setDomainService(services.getService(DomainService.class));
        client.setRouteService(services.getService(RouteService.class));
        client.setNetConfigService(services.getService(NetConfigService.class));
        client.setConfigService(services.getService(ConfigService.class));
        client.setWebStatusListener(webStatusListener);
        return client;
    }
}
