package com.bytedance.ee.bear.facade.common;

/**
 * A screen that says whether it is still alive, so late results can be dropped.
 */
public interface LifeCycleAware {
    boolean isActive();
}
