package com.tt.miniapp.net;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids of the runtime's network tasks, unique in the process.
 */
public class RequestIDCreator {
    private static final AtomicInteger sId = new AtomicInteger(0);

    public static int create() {
        return sId.incrementAndGet();
    }
}
