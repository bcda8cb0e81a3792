/*
 * Single method returning an int; implementers decide what values mean.
 */
package com.bytedance.ee.bear.commonservices.config;

public interface FlavorChecker {
    int getFlavor();
}
