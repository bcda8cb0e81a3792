// Stands in for the maker's event bus runtime (com.ss.android.eventbus): the thread a handler runs on.
package com.ss.android.eventbus;

public enum ThreadMode {
    /** on the thread that triggers the event */
    POSTING,
    /** on the main thread */
    MAIN,
    /** on a background thread (the spelling is the one the callers use) */
    BACKGROUDN
}
