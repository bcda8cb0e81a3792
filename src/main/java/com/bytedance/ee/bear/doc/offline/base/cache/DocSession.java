/*
 * Routes WebView request URLs either to buildResponse or to buildResponseFor, which subclasses
 * implement, and keeps a preloading flag. Each URL is sorted into one of three kinds: a blank page
 * in the domain, a "doc"-type page, or a "javascript:render" script. A blank page sets the flag,
 * and the other two kinds clear it. The session holds at most one client and one connection;
 * attachClient also points the client back at this session.
 */
package com.bytedance.ee.bear.doc.offline.base.cache;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.log.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DocSession {

    private String logTag = "DocSession";
    /**
     * Set only by updatePreloadState on a blank page. Cleared by doc pages or render scripts in
     * either public method, and by clearPreload.
     */
    protected final AtomicBoolean preloading = new AtomicBoolean(false); //标识正在进行 预加载
    protected DocSessionClient client;
    protected DocSessionConnection connection;

    protected NetService netService;

    protected DocConfig config;
    private DomainService domainService;

    public DocSession(DocConfig config, DomainService domainService) {
        this.domainService = domainService;
        this.config = config;
    }

    public final WebResourceResponse interceptRequest(String url) {
        WebResourceResponse response;
        boolean isBlankPage = isBlankPage(url);
        boolean isDocPage = isDocDomain(url);
        boolean isRenderScript = isRenderScript(url);
        // Reaching a doc page or render script means real content is loading, so any pending
        // preload state is dropped before the response is built.
        if (isDocPage || isRenderScript) { // 一旦access 文档域名的，强制重置
            preloading.set(false);
        }

        // Doc and blank pages get the session's own response. Every other URL goes to
        // buildResponseFor, with this session passed in.
        if (isDocPage || isBlankPage) {
            response = buildResponse(url);
        } else {
            response = buildResponseFor(url, this);
        }
        return response;
    }

    public void updatePreloadState(String url) {
        boolean isBlankPage = isBlankPage(url);
        boolean isDocPage = isDocDomain(url) || isRenderScript(url);

        if (isBlankPage) {
            Log.logInfo(logTag, "setIsPreload: true");
            this.preloading.set(true);
        }
        // If a URL counts as both blank and doc, the flag ends false, because this clear runs
        // after the set.
        if (isDocPage) {
            Log.logInfo(logTag, "setIsPreload: false");
            this.preloading.set(false);
        }
    }

    protected abstract WebResourceResponse buildResponse(String url);

    protected abstract WebResourceResponse buildResponseFor(String url, DocSession session);

    public void clearPreload() {
        preloading.set(false);
    }

    /**
     * DocSession 与 DocClient 总是一对一
     */
    public boolean attachClient(DocSessionClient client) {
        if (this.client == null) {
            this.client = client;
            client.setSession(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * DocSession 与 DocConnection 总是一对一
     */
    public boolean attachConnection(DocSessionConnection connection) {
        if (this.connection == null) {
            this.connection = connection;
            return true;
        } else {
            return false;
        }
    }


    public void setNetService(NetService netService) {
        this.netService = netService;
    }

    /**
     * Calls add up: appending "A" and then "B" gives "DocSessionAB".
     */
    public void appendLogTag(String tag) {
        logTag = logTag + tag;
    }

    /**
     * 是否是docDomain 域名
     */
    private boolean isDocDomain(String url) {
        if (!domainService.matchesDomain(url)) {
            return false;
        }
        // The URL counts as a doc page only when the domain service parses its type as exactly
        // "doc".
        return TextUtils.equals(domainService.parseUrl(url).type, "doc");
    }

    private boolean isRenderScript(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The check ignores case, so "JavaScript:Render(...)" matches just as
            // "javascript:render(...)" does.
            url = url.toLowerCase();
            return url.startsWith("javascript:render");
        } else {
            return false;
        }
    }

    private boolean isBlankPage(String url) {
        if (!domainService.matchesDomain(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String lastPath = uri.getLastPathSegment();
        return TextUtils.equals(lastPath, "blank");
    }
}
