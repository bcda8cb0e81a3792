package com.bytedance.ee.bear.doc;

/**
 * Listener told when the document enters edit mode.
 */
public interface BeginEditListener {

    /**
     * Called when edit mode begins.
     */
    void beginEdit();
}
