package com.bytedance.ee.bear.contract.domain;

import java.util.Map;

/**
 * The hosts a docs url resolves to.
 */
public class BearUrl {
    public final String host;
    public final String staticHost;
    public final String cdnHost;
    public final String imageHost;
    public final String baseUrl;
    public final String apiHost;
    public final String assetHost;
    public final Map<String, String> extraParams;
    /**
     * The document's kind as the url's first path segment names it ("doc", "sheet", "bitable",
     * "folder"...), its token, and the token of the object it opens (the same token here).
     */
    public String type;
    public String token;
    public String objToken;
    /**
     * The page under the kind, for the docs home: recents, share or star.
     */
    public String subType;
    /**
     * Where the link was opened from (its sourceType parameter).
     */
    public String sourceType;

    public BearUrl(String host, String staticHost, String cdnHost, String imageHost, String baseUrl, String apiHost,
                   String assetHost, Map<String, String> extraParams) {
        this.host = host;
        this.staticHost = staticHost;
        this.cdnHost = cdnHost;
        this.imageHost = imageHost;
        this.baseUrl = baseUrl;
        this.apiHost = apiHost;
        this.assetHost = assetHost;
        this.extraParams = extraParams;
    }
}
