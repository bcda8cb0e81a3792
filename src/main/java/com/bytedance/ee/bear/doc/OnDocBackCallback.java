package com.bytedance.ee.bear.doc;

/**
 * Notified on going back, with the key of the doc.
 */
public interface OnDocBackCallback {
    void onDocGoBack(String docKey);
}
