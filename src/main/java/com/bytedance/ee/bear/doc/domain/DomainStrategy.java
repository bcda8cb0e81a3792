/*
 * Defines how docs urls and hosts are worked out under a domain setup, with two implementations.
 * The path-prefix strategy moves urls from the fixed file hosts onto a target main domain and puts
 * a route prefix in front of unknown paths; the default one leaves urls unchanged and maps
 * environment indices to fixed hosts. Each strategy's parseUrl goes through a UrlParser built with
 * its path prefix.
 */
package com.bytedance.ee.bear.doc.domain;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.List;

public interface DomainStrategy {

    /**
     * 改写传入链接的域名
     * @param originUrl origin url
     * @return new url
     */
    String rewriteHost(String originUrl);

    /**
     * 解析 url
     * @param url url
     * @return parse result
     */
    IBearUrl parseUrl(String url);

    /**
     * 将传入的简单 path 转化为全路径
     * @param fileUrl simple path
     * @return full path
     */
    String toFullPath(String fileUrl);

    /**
     * 取得主环境对应的 host
     * @param mainEnv like 0、1、2、3
     * @return host
     */
    String getHostByIndex(int mainEnv);

    /**
     * 根据环境获取后端域名
     * @param mainEnv env
     * @return host
     */
    String getApiHost(int mainEnv);

    /**
     * 返回域名对应的 path
     * @return path
     */
    String getDomain();


    /**
     * 基于 path 前缀的域名策略
     */
    class FeishuDomain implements DomainStrategy {
        /** The docs server's gateway of the main environment, settable (the host points it at the docs server it has). */
        public static String apiHost = "gateway.beta-office.example";
        private String host;              // 路由的 path 前缀，如 "space"
        /**
         * First path segments that need no prefix; rewriteHost and toFullPath test against them.
         */
        private List<String> knownPaths;
        private String targetHost;        // 主域名
        private UrlParser urlParser;

        public FeishuDomain(String host, List<String> knownPaths, String targetHost) {
            this.knownPaths = knownPaths;
            this.host = host;
            this.targetHost = targetHost;
            urlParser = new UrlParser(host);
        }

        @Override
        public String rewriteHost(String url) {
            // check host
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            Uri uri = Uri.parse(url);
            String curHost = uri.getHost();
            if (TextUtils.isEmpty(curHost)) {
                return url;
            }
            // Only these three fixed hosts are swapped for targetHost, and url.replace swaps every
            // occurrence of the host text, not only the one in the authority.
            if (TextUtils.equals(curHost, "files.corp-main.example")
                    || TextUtils.equals(curHost, "files-preprod.corp-main.example")
                    || TextUtils.equals(curHost, "files-qa.corp-main.example")) {
                // replace host
                url = url.replace(curHost, targetHost);
            }

            // check path
            List<String> paths = uri.getPathSegments();
            if (paths.size() > 0) {
                String path = paths.get(0);
                // Example: with host "space" and knownPaths {"space"}, the path /doc/1 has the
                // unknown first segment "doc", so the new path is "space" followed by "/doc/1".
                if (!knownPaths.contains(path)) {
                    // 当 path 未知的时候需要在路径前加上模版的路由 path
                    url = Uri.parse(url).buildUpon().path(host + uri.getPath()).build().toString();
                }
            }
            return url;
        }

        @Override
        public IBearUrl parseUrl(String url) {
            return urlParser.parseUrl(url);
        }

        @Override
        public String toFullPath(String fileUrl) {
            // check pattern
            String fullPath = fileUrl;
            for (String path : knownPaths) {
                if (fileUrl.startsWith(path + "/")) {
                    fullPath = fileUrl.substring(path.length() + 1);
                    break;
                } else if (fileUrl.startsWith("/" + path + "/")) {
                    // The leading slash adds one character, so the same substring offset keeps the
                    // "/" in front of the rest, e.g. "/wiki/abc" gives "/abc".
                    fullPath = fileUrl.substring(path.length() + 1);
                    break;
                }
            }

            // 是否以 "/" 开头取决于传入的原始路径
            if (fileUrl.startsWith("/")) {
                return "/" + host + fullPath;
            }
            return host + "/" + fullPath;
        }

        @Override
        public String getHostByIndex(int mainEnv) {
            // Every environment index gives the main domain.
            return targetHost;
        }

        @Override
        public String getApiHost(int mainEnv) {
            // Indices 0 and 3 pick a fixed gateway when targetHost contains its domain and the
            // settable apiHost otherwise; 1 and 2 give fixed file hosts, and any other index falls
            // back to the fixed gateway.
            switch (mainEnv) {
                case 0:
                case 3:
                    return targetHost != null && targetHost.contains("alpha-office.example") ? "gateway.alpha-office.example" : apiHost;
                case 1:
                    return "files-qa.corp-main.example";
                case 2:
                    return "files-preprod.corp-main.example";
                default:
                    return "gateway.alpha-office.example";
            }
        }

        @Override
        public String getDomain() {
            return host;
        }
    }

    /**
     * 默认的域名策略
     */
    class BytedanceDomain implements DomainStrategy {
        /** The docs server of the main environment, settable (the host points it at the docs server it has). */
        public static String apiHost = "files.corp-main.example";
        /**
         * The path given here goes only to the parser; getDomain still returns an empty string.
         */
        private UrlParser urlParser;

        public BytedanceDomain(@Nullable String path) {
            urlParser = new UrlParser(path);
        }

        @Override
        public String rewriteHost(String originUrl) {
            return originUrl;
        }

        @Override
        public IBearUrl parseUrl(String url) {
            return urlParser.parseUrl(url);
        }

        @Override
        public String toFullPath(String fileUrl) {
            return fileUrl;
        }

        @Override
        public String getHostByIndex(int mainEnv) {
            // Indices 0, 3 and any unknown value share one host; only 1 and 2 differ.
            switch (mainEnv) {
                case 0:
                    return "files.corp-main.example";
                case 1:
                    return "files-qa.corp-main.example";
                case 2:
                    return "files-preprod.corp-main.example";
                case 3:
                    return "files.corp-main.example";
                default:
                    return "files.corp-main.example";
            }
        }

        @Override
        public String getApiHost(int mainEnv) {
            // Example: index 2 returns getHostByIndex(2); 0, 3 or any other value return the
            // static apiHost, which can be reassigned at runtime.
            return mainEnv == 1 || mainEnv == 2 ? getHostByIndex(mainEnv) : apiHost;
        }

        @Override
        public String getDomain() {
            return "";
        }
    }
}
