package com.ss.lark.signinsdk.http.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ss.android.lark.openapi.webcore.LarkWebView;
import com.ss.android.lark.openapi.webcore.interfaces.AbstractLarkWebChromeClient;
import com.ss.android.lark.openapi.webcore.interfaces.AbstractLarkWebViewClient;
import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.http.ParamsUtil;
import com.ss.lark.signinsdk.util.UIUtils;

/**
 * 加载WebView的容器
 */
class WebViewHolder {
    private static final String TAG = "WebViewHolder";
    private static LarkWebView sWebView;
    /**
     * Assigned only in init, which runs when the view is created, so it is non-null whenever
     * sWebView is; destroy clears both together.
     */
    private static LarkWebViewClient sWebViewClient;

    public static LarkWebView getWebView(Context context, IPageFinishCallback pageFinishCallback,
                                         IGetCaptChaIdCallback callback) {

        // The Context is used only when creating the view; later calls ignore their context and
        // reuse the existing view.
        if (sWebView == null) {
            sWebView = new LarkWebView(context);
            init(sWebView);
            // destroy() pauses timers process-wide, so a new view starts them again.
            sWebView.resumeTimers();
        }

        // Callbacks are overwritten rather than added, so the previous item's callbacks stop
        // receiving events after this call.
        sWebViewClient.setPageFinishCallback(pageFinishCallback);
        sWebViewClient.setCaptChaIdCallback(callback);

        return sWebView;
    }

    public static void destroy() {
        if (null == sWebView) {
            return;
        }

        sWebView.onPause();
        sWebView.pauseTimers();
        sWebView.destroy();
        // Clearing both statics makes the next getWebView create and configure a new view and
        // client.
        sWebView = null;

        sWebViewClient = null;
    }

    private static void init(LarkWebView webView) {

        sWebViewClient = new LarkWebViewClient();
        webView.setLarkWebViewClient(sWebViewClient);
        webView.setLarkWebChromeClient(new LarkWebChromeClient());
        WebSettings settings = webView.getSettings();
        // The fetcher loads the page from a data string, so no file URLs are needed.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        webView.setMixedContentMode(2);
        initUA(webView);
    }

    /**
     * 修改userAgent
     */
    private static void initUA(LarkWebView webView) {
        android.webkit.WebSettings settings = webView.getSettings();
        String userAgentString = SigninManager.getInstance().getSignInConfig().getAppInfo().getUserAgent();
        settings.setUserAgentString(userAgentString);
    }

    /** 落地页webview的结果回调 */
    static class LarkWebViewClient extends AbstractLarkWebViewClient {

        private IGetCaptChaIdCallback mCallback;
        private IPageFinishCallback mPageFinishCallback;

        public LarkWebViewClient() {
            super();
        }

        public void setCaptChaIdCallback(IGetCaptChaIdCallback callback) {
            mCallback = callback;
        }

        public void setPageFinishCallback(IPageFinishCallback pageFinishCallback) {
            mPageFinishCallback = pageFinishCallback;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String h5Protocol) {
            if (h5Protocol.startsWith("signin://secure")) {
                String captchaId = ParamsUtil.getQueryParameter(h5Protocol, "captchaid");
                String error = ParamsUtil.getQueryParameter(h5Protocol, "error");
                if (mCallback != null) {
                    if (TextUtils.isEmpty(captchaId)) {
                        mCallback.onFailed(
                                UIUtils.getString(SigninManager.getInstance().getContext(), R.string.Lark_Login_ErrorMessageOfInternet));
                        Log.e(TAG, "captchaId:" + captchaId + ", error:" + error);
                    } else {
                        mCallback.onSuccess(captchaId);
                    }
                }
                // Returning true consumes the custom-scheme URL even when no callback is set, so
                // the WebView never tries to load it.
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, h5Protocol);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // The fetcher uses this hook to inject its script after the filled template has
            // finished loading.
            if (mPageFinishCallback != null) {
                mPageFinishCallback.onPageFinished(webView, s);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e("SigninSDK", "WebViewHolder onReceivedErrpr errorCode:" + errorCode + ", description:" + description + ", failingUrl:" + failingUrl);
            // A load error ends the current request through onFailed, which in the fetcher's
            // wrapper also advances its queue.
            if (mCallback != null) {
                mCallback.onFailed(description);
            }
        }
    }

    static class LarkWebChromeClient extends AbstractLarkWebChromeClient {

        public LarkWebChromeClient() {
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output, including output from the injected script, goes to the SDK log
            // at info level.
            Log.i("SigninSDK", "WebViewHolder onConsoleMessage:" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }

    public interface IPageFinishCallback {
        void onPageFinished(WebView webView, String url);
    }
}
