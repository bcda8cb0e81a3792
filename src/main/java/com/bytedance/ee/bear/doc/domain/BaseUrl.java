/*
 * Mutable IBearUrl value: the base url is fixed at construction, while the page, static, CDN,
 * image, API and asset hosts and the extra parameters are filled in afterwards through setters and
 * putExtraParam. Each host getter returns null until its setter has been called.
 */
package com.bytedance.ee.bear.doc.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本的一份Url
 */
public class BaseUrl implements IBearUrl {

    private String host;
    private String staticHost;
    private String cdnHost;
    private String imageHost;
    private String apiHost;
    private String assetHost;
    /**
     * Starts empty; putExtraParam overwrites an existing key, and getExtraParams hands out a fresh
     * copy, so edits to the returned map never reach this object.
     */
    private Map<String, String> extraParams = new HashMap<>();

    private String baseUrl;

    public BaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String getStaticHost() {
        return staticHost;
    }

    public void setStaticHost(String staticHost) {
        this.staticHost = staticHost;
    }

    @Override
    public String getCdnHost() {
        return cdnHost;
    }

    @Override
    public String getImageHost() {
        return imageHost;
    }

    @Override
    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return new HashMap<>(extraParams);
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setCdnHost(String cdnHost) {
        this.cdnHost = cdnHost;
    }

    public void setImageHost(String imageHost) {
        this.imageHost = imageHost;
    }

    public void putExtraParam(String key, String value) {
        extraParams.put(key, value);
    }

    @Override
    public String getAssetHost() {
        return assetHost;
    }

    public void setAssetHost(String assetHost) {
        this.assetHost = assetHost;
    }
}
