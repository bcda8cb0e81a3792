/*
 * Describes one fetch request: its key, target, method, headers, body, priority and retry budget,
 * held in public mutable fields and serializable.
 */
package com.bytedance.ee.bear.doc.offline.base;

import java.io.Serializable;
import java.util.Map;

public class FetchModel implements Serializable {
    public String key;
    public String url;
    public boolean isProxy;
    public String method;
    public Map<String, String> headers;
    public String body;
    /**
     * FetchDispatcher feeds larger values first.
     */
    public int priority;

    // by default
    public int retryCount = 3;

    /**
     * Prints every field, headers and body included.
     */
    @Override
    public String toString() {
        return "{key='" + key + '\'' +
                ", url='" + url + '\'' +
                "isProxy='" + isProxy + '\'' +
                ", method='" + method + '\'' +
                ", headers=" + headers +
                ", body='" + body + '\'' +
                ", priority='" + priority + '\'' +
                ", retryCount=" + retryCount + '\'' + '}';
    }
}
