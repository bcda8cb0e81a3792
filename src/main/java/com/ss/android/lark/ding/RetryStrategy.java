/*
 * Holds retry flags as a bit set; for example, after addFlags(1|4), hasFlags(4) is true, and
 * hasFlags is true when any bit asked for is set.
 */
package com.ss.android.lark.ding;

public class RetryStrategy {

    private volatile int flags;

    public RetryStrategy() {
        this.flags = 0;
    }

    public synchronized void addFlags(int flags2) {
        flags |= flags2;
    }

    public synchronized void removeFlags(int flags2){
        flags &= ~flags2;
    }

    public synchronized boolean hasFlags(int flags2) {
        return (flags & flags2) != 0;
    }

}
