/*
 * Variant of BrowserFragment for docs pages. It shifts the web view down by 60.5 dp and reloads
 * the JS bridge injection url on each resume. It appends the Lark tab suffix to the user agent
 * once. It also installs a web view client that hands external doc links to the docs module
 * instead of loading them in place.
 */
package com.ss.android.lark.larkweb;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.IDocs;
import com.ss.android.lark.jsbridge.BridgeUtil;
import com.ss.android.lark.larkweb.handlers.IWebTitleListener;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.AppUrls;

public class DocsWebFragment extends BrowserFragment {

    @Override
    protected void onContentViewCreated(@Nullable View view) {
        super.onContentViewCreated(view);
        // Called after super, so the base content view is set up before its margin is changed.
        setWebViewMarginTopInDp(60.5f);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
    }

    @Override
    public void onResume() {
        //注入接口
        super.onResume();
        if (mWebView != null) {
            // Loaded on every resume, so the bridge is injected again after the fragment returns
            // to the foreground.
            mWebView.loadUrl(BridgeUtil.INJECT_JS_URL);
        }
    }

    @Override
    protected void initUA() {
        super.initUA();
        WebSettings settings = mWebView.getSettings();
        String ua = settings.getUserAgentString();
        String suffix = AppUrls.getLarkTabSuffix();
        // The contains check keeps repeated initUA calls from appending the suffix twice.
        if (!ua.contains(suffix)) {
            settings.setUserAgentString(ua + suffix);
        }
    }

    @Override
    protected LarkWebViewClient createWebViewClient(IWebTitleListener titleListener) {
        return new DocsWebViewClient(titleListener);
    }

    /**
     * Docs Web View Client
     */
    static class DocsWebViewClient extends LarkWebViewClient {

        public DocsWebViewClient(IWebTitleListener titleListener) {
            super(titleListener);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            IDocs docs = LarkModuleManager.getModule(IDocModule.class).getDocs();
            if (docs != null && docs.isExternalDocUrl(url)) {
                // Only a web view that already has an original url, meaning it has loaded a page,
                // diverts the link to tryOpenDoc and cancels the load. Otherwise the url goes
                // through the base client's checks.
                if (webView.getOriginalUrl() != null) {
                    docs.tryOpenDoc(url);
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
