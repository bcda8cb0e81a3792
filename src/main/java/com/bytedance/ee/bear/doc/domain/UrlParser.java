/*
 * Turns an absolute URL into a BaseUrl by sorting its path and copying its query. The first path
 * segment picks the host, read after an optional configured prefix. For home, the document types
 * and native, the next segment can become a CDN or static host. Every query parameter goes into
 * the extra params, and three keys are also copied into the api, asset and image hosts. A null or
 * javascript: URL is returned as built from the raw string, with no setter called.
 */
package com.bytedance.ee.bear.doc.domain;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.ee.log.Log;

import java.util.List;
import java.util.Set;

public class UrlParser {
    /**
     * Path segment that is skipped before the path is sorted, but only when it is the first of at
     * least two segments; null or empty turns the skip off.
     */
    @Nullable
    private String pathPrefix;

    public UrlParser(@Nullable String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public IBearUrl parseUrl(String absoluteUrl) {
        Log.logInfo("UrlParser", "parseUrl: " + absoluteUrl);

        BaseUrl baseUrl = new BaseUrl(absoluteUrl);

        // Checked after the BaseUrl is built, so these inputs still return a non-null result; no
        // parsing is attempted for them.
        if (absoluteUrl == null || absoluteUrl.startsWith("javascript:")) {
            return baseUrl;
        }

        Uri uri = Uri.parse(absoluteUrl);
        List<String> pathSegments = uri.getPathSegments();

        // A URL with no path segments, such as a bare host, maps to the tab host.
        if (pathSegments.isEmpty()) {
            baseUrl.setHost("tab");
        } else {
            // 路径可能以配置的前缀开头，此时跳过该前缀
            boolean hasPrefix = false;
            if (!TextUtils.isEmpty(pathPrefix)) {
                // The size check keeps a lone prefix segment from being skipped. With prefix
                // "space", "/space" is sorted by "space" itself and ends up unknown.
                // "/space/doc/abc" is read from "doc", with "abc" as its sub-path.
                if (TextUtils.equals(pathSegments.get(0), pathPrefix) && pathSegments.size() > 1) {
                    hasPrefix = true;
                }
            }

            int pathIndex = 0;  // 第一个path的位置
            int subPathIndex = 1;   // subhost的位置

            if (hasPrefix) {
                pathIndex = 1;
                subPathIndex = 2;
            }

            int size = pathSegments.size();

            String temp = pathSegments.get(pathIndex);

            // Each branch sets the host to the matched segment. Only home, the document types and
            // native read the following segment, and a missing one just leaves that field unset.
            if (TextUtils.equals(temp, "help")) {
                baseUrl.setHost(temp);
            } else if (TextUtils.equals(temp, "home")) {
                baseUrl.setHost(temp);
                if (size > subPathIndex) {
                    baseUrl.setStaticHost(pathSegments.get(subPathIndex));
                }
            } else if (TextUtils.equals(temp, "share") || TextUtils.equals(temp, "recents")
                    || TextUtils.equals(temp, "trash")) {
                baseUrl.setHost(temp);
            } else if (TextUtils.equals(temp, "doc")
                    || TextUtils.equals(temp, "sheet")
                    || TextUtils.equals(temp, "bitable")
                    || TextUtils.equals(temp, "folder")) {
                baseUrl.setHost(temp);
                if (size > subPathIndex) {
                    baseUrl.setCdnHost(pathSegments.get(subPathIndex));
                }
            } else if (TextUtils.equals(temp, "native")) {
                baseUrl.setHost(temp);
                if (size > subPathIndex) {
                    String staticHtml = pathSegments.get(subPathIndex);
                    // Under native the sub-path is kept only when it is exactly newyearsurvey; any
                    // other value leaves the static host unset.
                    if (TextUtils.equals(staticHtml, "newyearsurvey")) {
                        baseUrl.setStaticHost(staticHtml);
                    }
                }
            } else {
                baseUrl.setHost("unknown");
            }
        }

        // getQueryParameterNames yields each name once, and getQueryParameter returns the first
        // decoded value, so a repeated key contributes only its first value.
        Set<String> paramKeys = uri.getQueryParameterNames();

        if (paramKeys != null) {
            for (String paramKey : paramKeys) {
                String value = uri.getQueryParameter(paramKey);

                baseUrl.putExtraParam(paramKey, value);

                if (TextUtils.equals(paramKey, "sourceType")) {
                    baseUrl.setApiHost(value);
                } else if (TextUtils.equals(paramKey, "docId")) {
                    baseUrl.setAssetHost(value);
                } else if (TextUtils.equals(paramKey, "open_type")) {
                    baseUrl.setImageHost(value);
                }
            }
        }
        return baseUrl;
    }
}
