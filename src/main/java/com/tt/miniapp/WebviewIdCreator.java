package com.tt.miniapp;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids of the runtime's page web views, unique in the process.
 */
public class WebviewIdCreator {
    private static final AtomicInteger sId = new AtomicInteger(0);

    public static int createWebviewId() {
        return sId.incrementAndGet();
    }
}
