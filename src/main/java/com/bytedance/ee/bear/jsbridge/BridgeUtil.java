/*
 * Turns a bridge return URL into its payload text, handling the queue-fetch URL separately from
 * other return URLs.
 */
package com.bytedance.ee.bear.jsbridge;

public class BridgeUtil {
    /**
     * Strips the bridge scheme from the url and returns the payload, or null if there is none.
     */
    public static String extractPayload(String url) {
        String json;
        if (url.startsWith("bear://return/_fetchQueue")) {
            json = url.replace("bear://return/_fetchQueue", "");
            int separtorIndex = json.indexOf('/');
            // Drops text up to and including the first '/', so "/[{}]" becomes "[{}]"; with no
            // '/', indexOf gives -1 and all text is kept.
            json = json.substring(separtorIndex + 1, json.length());
        } else {
            json = url.replace("bear://return/", "");
            String[] result = json.split("/");
            // Drops the first path segment and rejoins the rest, so "name/a/b" gives "a/b"; a
            // single segment yields null.
            if (result.length >= 2) {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i < result.length; i++) {
                    if (i > 1) {
                        sb.append('/');
                    }
                    sb.append(result[i]);
                }
                json = sb.toString();
            } else {
                return null;
            }
        }
        return json;
    }
}
