package com.ss.android.appcenter.idle;

/**
 * Whether the app centre's network work is done: the home list marks it busy while its feeds load
 * and idle once they have answered, so a test can wait for it.
 */
public class NetIdleResource {

    private volatile boolean idle = true;

    public void setIdleState(boolean idle) {
        this.idle = idle;
    }

    public boolean isIdleNow() {
        return idle;
    }
}
