package com.bytedance.ee.bear.facade.common;

/**
 * Work was asked of a screen that is gone or no longer active.
 */
public class DoWhenInActiveException extends Exception {
    public DoWhenInActiveException() {
        super("owner is not active");
    }
}
