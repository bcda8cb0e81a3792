package com.tt.miniapp.monitor;

/**
 * A check the runtime's monitor runs again and again (fps, memory, traffic, ...).
 */
public abstract class BaseMonitorTask implements Runnable {
    @Override
    public void run() {
        executeActual();
    }

    public abstract void executeActual();
}
