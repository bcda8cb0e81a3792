/*
 * Read-only view of one parsed docs url: its base url, hosts for pages, static files, CDN, images,
 * API and assets, and extra parameters.
 */
package com.bytedance.ee.bear.doc.domain;

import java.util.Map;

/**
 * 一份完整的Url的所有信息
 */

public interface IBearUrl {
    /**
     * 取得这个Url的Host
     *
     * @return host
     */
    String getHost();

    String getStaticHost();

    String getCdnHost();

    String getImageHost();

    String getApiHost();

    /**
     * 在链接上的多余的参数
     *
     * @return Params
     */
    Map<String, String> getExtraParams();

    String getBaseUrl();

    String getAssetHost();
}
