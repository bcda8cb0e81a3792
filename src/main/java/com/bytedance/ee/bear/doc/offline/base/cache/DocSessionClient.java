/*
 * Hands a WebView URL interception to the attached session, and returns null until attachClient
 * sets one.
 */
package com.bytedance.ee.bear.doc.offline.base.cache;

import android.webkit.WebResourceResponse;

public abstract class DocSessionClient {

    protected DocSession session;

    public WebResourceResponse interceptRequest(String url) {
        return session != null ? session.interceptRequest(url) : null;
    }

    public void setSession(DocSession session) {
        this.session = session;
    }
}
