package com.bytedance.ee.bear.doc.plugin;

/**
 * How long the opening of a document may take before the page counts as timed out, in ms.
 */
public interface DocOpenConfig {
    int getTimeout();
}
