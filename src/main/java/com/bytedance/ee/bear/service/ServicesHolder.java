package com.bytedance.ee.bear.service;

/**
 * A service implementation that keeps its own ServiceContext to reach the other services.
 */
public interface ServicesHolder {
}
