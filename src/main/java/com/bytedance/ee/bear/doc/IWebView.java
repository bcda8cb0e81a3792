/*
 * Contract for a web view container used by document screens. setup wires it to a bridge web view
 * and a fragment, and the container then loads pages and runs JavaScript with result callbacks. JS
 * APIs are registered under a call type name and removed later by the same name. It also forwards
 * navigation, cache, selection and scroll-bar operations, and accepts listeners for detach, URL
 * start, render and status events.
 */
package com.bytedance.ee.bear.doc;

import android.content.Context;
import android.graphics.Picture;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.jsbridge.BridgeWebView;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;

public interface IWebView {
    void setup(DocBridgeWebView container, BaseFragment docFragment);

    void attachFragment(BaseFragment docFragment);

    void loadUrl(String url);

    void evaluateJs(String jsCode, ValueCallback<String> callback);

    <T> void registerJsApi(String callType, IBearJSApiHandler<T> callHandler);

    boolean canGoBack();

    void reload();

    void postJsMessage(String messageJson);

    WebBackForwardList getBackForwardList();

    void unregisterJsApi(String apiName);

    /**
     * Only available from Android 7.0 (API 24), so callers must check the SDK level before calling
     * it.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    void pauseWebView();

    /**
     * May return null, so callers must check before using the underlying view.
     */
    @Nullable
    WebView getWebView();

    boolean isPageLoaded();

    void stopLoading();

    void clearCache();

    Context getContext();

    int getHeight();

    float getScale();

    String getUrl();

    void destroyWebView();

    Picture capturePicture();

    boolean isVerticalScrollBarEnabled();

    void clearSelection();

    void setOnDetachListener(OnWebViewReuseListener listener);

    void setOnUrlStartListener(BridgeWebView.OnUrlStartListener listener);

    void setRenderCallback(DocWebService.RenderCallback callback);

    /**
     * Also limited to API 24 and above.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    void setSelectionScrollEndRate(float rate);

    void setVerticalScrollBarEnabled(boolean enabled);

    void setWebViewStatusListener(IWebStatusListener listener);

    /**
     * Lets a caller be told through onReuse when the container is reused.
     */
    interface OnWebViewReuseListener {
        void onReuse();
    }
}
