/*
 * Keeps one process-wide instance in a static field. initClient builds it under the class lock on
 * the first call, and getClient reads it without locking. The instance holds the protocol
 * switches, the user agent, the executor and the app details from that first call.
 */
package com.ss.video.rtc.engine.net;

import android.content.Context;

import com.ttnet.org.chromium.net.TTAppInfoProvider;

import java.util.concurrent.Executor;

/**
 * The one network client the signalling uses when the configuration asks for the Cronet
 * transports: made once by initClient with the app's details, then handed out by getClient.
 */
public final class CronetClientWrapper {
    /**
     * volatile, so a thread calling getClient sees the fully built instance once initClient has
     * stored it.
     */
    private static volatile CronetClientWrapper client;

    private final Context context;
    private final boolean http2;
    private final boolean quic;
    private final boolean brotli;
    private final boolean verboseLog;
    private final String userAgent;
    private final Executor executor;
    private final TTAppInfoProvider.AppInfo appInfo;

    private CronetClientWrapper(Context context, boolean http2, boolean quic, boolean brotli, boolean verboseLog,
                                String userAgent, Executor executor, TTAppInfoProvider.AppInfo appInfo) {
        this.context = context;
        this.http2 = http2;
        this.quic = quic;
        this.brotli = brotli;
        this.verboseLog = verboseLog;
        this.userAgent = userAgent;
        this.executor = executor;
        this.appInfo = appInfo;
    }

    public static CronetClientWrapper getClient() {
        // Returns null until initClient has run.
        return client;
    }

    public static synchronized void initClient(Context context, boolean http2, boolean quic, boolean brotli,
                                               boolean verboseLog, String userAgent, Executor executor,
                                               TTAppInfoProvider provider) {
        // Only the first call builds the client; later calls change nothing, even when they pass
        // other arguments.
        if (client == null) {
            // The provider is asked for its app info only here, once; a null provider leaves
            // appInfo null.
            client = new CronetClientWrapper(context, http2, quic, brotli, verboseLog, userAgent, executor,
                    provider == null ? null : provider.getAppInfo());
        }
    }

    public TTAppInfoProvider.AppInfo getAppInfo() {
        return appInfo;
    }

    public Executor getExecutor() {
        return executor;
    }
}
