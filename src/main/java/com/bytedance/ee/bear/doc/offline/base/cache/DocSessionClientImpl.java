/*
 * A session client that also stores a DocBridgeWebView; interception is handled entirely by the
 * base class.
 */
package com.bytedance.ee.bear.doc.offline.base.cache;

import com.bytedance.ee.bear.doc.DocBridgeWebView;

public class DocSessionClientImpl extends DocSessionClient {

    private DocBridgeWebView webView;

    public void setWebView(DocBridgeWebView webView) {
        this.webView = webView;
    }
}
