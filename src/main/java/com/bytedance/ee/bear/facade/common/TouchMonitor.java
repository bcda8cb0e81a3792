package com.bytedance.ee.bear.facade.common;

/**
 * A view or screen that lets others take a gesture at its start.
 */
public interface TouchMonitor {
    void registerTouchStartIntercept(TouchStartIntercept intercept);

    void unregisterTouchStartIntercept(TouchStartIntercept intercept);
}
