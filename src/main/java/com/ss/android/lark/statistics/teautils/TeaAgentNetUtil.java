package com.ss.android.lark.statistics.teautils;

/**
 * The urls the statistics client sends to: with preferHttps, a plain http url goes over https.
 */
public class TeaAgentNetUtil {
    public static String buildUrl(String url, boolean preferHttps) {
        if (url != null && preferHttps && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }
}
