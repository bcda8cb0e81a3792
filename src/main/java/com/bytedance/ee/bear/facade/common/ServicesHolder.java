package com.bytedance.ee.bear.facade.common;

/**
 * A component (application, activity, fragment, service) that looks services up through its own
 * ServiceContext.
 */
public interface ServicesHolder {
    <T> T getService(Class<T> clazz);
}
