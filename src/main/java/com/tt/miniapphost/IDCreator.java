package com.tt.miniapphost;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids for calls that wait for the host, unique in the process.
 */
public class IDCreator {
    private static final AtomicInteger sId = new AtomicInteger(0);

    public static int create() {
        return sId.incrementAndGet();
    }
}
