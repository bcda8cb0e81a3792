package com.bytedance.ee.bitable.common.services.config;

/**
 * What the sort screen offers, as the page's settings give it.
 */
public class SortConfig {
}
