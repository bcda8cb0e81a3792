/*
 * Acts as the WebView client for document pages: it forwards page lifecycle and error callbacks to
 * an optional status listener and decides where each clicked link goes. Links the domain service
 * does not whitelist leave the WebView, either as a view intent carrying the encoded link or as a
 * route to a common web page, depending on the config service. Whitelisted links are rehosted and
 * parsed; doc and sheet links reload or re-render in the same view, bitable links open through
 * DocUtil, and others route to a simple web page. The services must be set through the setters
 * before navigation begins.
 */
package com.bytedance.ee.bear.doc;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.contract.domain.BearUrl;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.jsbridge.BridgeWebViewClient;
import com.bytedance.ee.log.Log;

import java.net.URLDecoder;

public class DocWebViewClient extends BridgeWebViewClient {
    private DomainService domainService;
    private IWebStatusListener webStatusListener;
    private NetConfigService netConfigService;
    private RouteService routeService;
    /**
     * Last error seen for the current page: 0 after a page start, the HTTP status after an HTTP
     * error (404 stays 404), or 10000 plus the SSL primary error (a primary error of 3 gives
     * 10003). The two network-error callbacks leave it untouched.
     */
    private int errorCode;
    private ConfigService configService;

    public void setDomainService(DomainService domainService) {
        this.domainService = domainService;
    }

    public void setRouteService(RouteService routeService) {
        this.routeService = routeService;
    }

    public void setNetConfigService(NetConfigService netConfigService) {
        this.netConfigService = netConfigService;
    }

    public void setConfigService(ConfigService configService) {
        this.configService = configService;
    }

    public void setWebStatusListener(IWebStatusListener listener) {
        this.webStatusListener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d("DocWebViewClient", "start page load, " + url);
        // Cleared before the listener is told, so a code from the previous page does not carry
        // over to this one.
        errorCode = 0;
        if (webStatusListener != null) {
            webStatusListener.onPageStarted(view, url, favicon);
        } else {
            Log.logInfo("DocWebViewClient", "onPageStarted mListener is null");
        }
        // Skips the clear script that the re-render path in shouldOverrideUrlLoading loads, so a
        // start event for that script leaves the view's visibility as it is.
        if (!TextUtils.equals(url, "javascript:clear()")) {
            Log.d("DocWebViewClient", "set webview visible");
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d("DocWebViewClient", "finish page load, " + url);
        if (webStatusListener != null) {
            webStatusListener.onPageFinished(view, url);
        } else {
            Log.logInfo("DocWebViewClient", "onPageFinished mListener is null");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        Log.d("DocWebViewClient", "shouldOverrideUrlLoading: " + url);
        String decodedUrl = url;
        try {
            // The decoded form is only logged; the raw URL is routed as is.
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (Throwable throwable) {
            Log.logError("DocWebViewClient", throwable);
        }
        Log.d("DocWebViewClient", "shouldOverrideUrlLoading: decoded as utf-8: " + decodedUrl);
        // 外部链接不在当前页面中打开
        if (!domainService.isInWhiteList(url)) {
            Log.d("DocWebViewClient", "browser_open_url_>>>>_" + url);
            if (configService.isEnabled()) {
                try {
                    Intent goToWeb = new Intent(Intent.ACTION_VIEW);
                    goToWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String larkUrl = String
                            .format("lark://client/web?url=%s", Uri.encode(url));
                    goToWeb.setData(Uri.parse(larkUrl));
                    goToWeb.putExtra("internal", true);
                    view.getContext().startActivity(goToWeb);
                } catch (Exception e) {
                    Log.logError("DocWebViewClient", e);
                }
            } else {
                // With the config switch off, the link opens in the in-app common web page, so
                // this branch needs routeService to be set.
                routeService.createPostCard("/doc/common_web")
                        .withCharSequence("web_url", (CharSequence) url)
                        .navigate();
            }
        } else {
            // 按文档类型路由内部链接
            url = domainService.replaceHost(url);
            BearUrl bearUrl = domainService.parseUrl(url);
            if (TextUtils.equals(bearUrl.type, "doc")
                    || TextUtils.equals(bearUrl.type, "sheet")) {
                // A view that can re-render is first cleared by script and then asked to render
                // the new document in place, tagged "redirect"; any other view does a full load.
                if (view instanceof DocBridgeWebView
                        && ((DocBridgeWebView) view).canReRender()) {
                    Log.d("DocWebViewClient", "reRender_url_>>>>_" + url + ", call clear");
                    view.loadUrl("javascript:clear()");
                    DocBridgeWebView bridgeWebView = (DocBridgeWebView) view;
                    bridgeWebView.reRender(url, bridgeWebView.parseDocInfo(url), "redirect");
                } else {
                    // Clears the WebView's back/forward list before the full load of the new
                    // document.
                    view.clearHistory();
                    view.loadUrl(url);
                }
            } else if (TextUtils.equals(bearUrl.type, "bitable")
                    && netConfigService.getBooleanConfig("bitable_enabled", true)) {
                DocUtil.openBitable(domainService, url, "", "", false, routeService);
            } else if (routeService != null) {
                routeService.createPostCard("/doc/simple_web")
                        .withCharSequence("web_url", (CharSequence) url)
                        .navigate();
            }
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.e("DocWebViewClient", "onReceivedError: errorCode = " + errorCode + ", url = " + failingUrl);
        if (webStatusListener != null) {
            webStatusListener.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            Log.logInfo("DocWebViewClient", "onReceivedError mListener is null");
        }
    }

    /**
     * This overload exists only from Lollipop on. It reports to onReceivedResourceError, a
     * different listener method from the one the older overload calls.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Log.e("DocWebViewClient", "onReceivedError: received error, " +
                "error = " + error +
                ", url = " + request.getUrl().toString());
        if (webStatusListener != null) {
            webStatusListener.onReceivedResourceError(view, request, error);
        } else {
            Log.logInfo("DocWebViewClient", "onReceivedError mListener is null");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Records the status code before the listener runs, so the listener can read a value that
        // matches this response.
        errorCode = errorResponse.getStatusCode();
        Log.e("DocWebViewClient", "onReceivedHttpError: received error, " +
                "error = " + errorCode +
                ", url = " + request.getUrl().toString());
        if (webStatusListener != null) {
            webStatusListener.onReceivedHttpError(view, request, errorResponse);
        } else {
            Log.logInfo("DocWebViewClient", "onReceivedHttpError mListener is null");
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // SSL errors are offset so they don't collide with HTTP status codes
        errorCode = 10000 + error.getPrimaryError();
        Log.e("DocWebViewClient", "onReceivedSslError: received error, " +
                "error = " + errorCode + "， url = " + view.getUrl());
        if (webStatusListener != null) {
            webStatusListener.onReceivedSslError(view, handler, error);
        } else {
            Log.logInfo("DocWebViewClient", "onReceivedSslError mListener is null");
        }
    }

}
