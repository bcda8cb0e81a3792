/*
 * Abstract source of a session's file data. Subclasses supply init, streams, size and version. The
 * base class keeps a header map and caches the version string.
 */
package com.bytedance.ee.bear.doc.offline.base.cache;

import android.text.TextUtils;

import com.bytedance.ee.bear.service.ServiceContext;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DocSessionConnection {

    /**
     * This lock is static, so size and version lookups are serialized across all connection
     * instances, not only within one.
     */
    private static final byte[] lock = new byte[0];

    protected ConcurrentHashMap<String, String> headers;

    protected DocSession session;

    protected String cachedVersion;

    public DocSessionConnection(DocSession session) {
        this.session = session;
        this.headers = new ConcurrentHashMap<>();
    }
    /**
     * 初始化
     */
    public abstract void init(ServiceContext docSessionConfig);
    /**
     * 请求文件流
     */
    public abstract InputStream openStream(String url);

    /**
     * 获取大小
     */
    public abstract int computeSize();

    /**
     * 获取版本号
     */
    public abstract String computeVersion();

    public int getSize() {
        synchronized (lock) {
            return computeSize();
        }
    }

    public String getVersion() {
        synchronized (lock) {
            // The version is computed at most once per instance. It is computed again only while
            // the cached value is null or empty.
            if (TextUtils.isEmpty(cachedVersion)) {
                cachedVersion = computeVersion();
            }
            return cachedVersion;
        }
    }

}
